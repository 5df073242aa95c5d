/*
 * Shows VIP and SVIP membership pages in a ViewPager, where even positions mean VIP and odd
 * positions mean SVIP. Changing page shows the matching panel and sets its button text from the
 * cached user's flags. It also asks the presenter for that type's equity config. When the config
 * arrives, the list for the current vipType is filled. Either button opens VipInfoActivity with a
 * source that picks its starting tab, and a PayResultEvent makes this screen react.
 */
package com.normerex.kiki.ui.activity.me

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.bean.UserBean
import com.normerex.kiki.bean.VipEquityConfigEntity
import com.normerex.kiki.constants.VipConstants
import com.normerex.kiki.event.PayResultEvent
import com.normerex.kiki.mvp.contract.VipGuideContract
import com.normerex.kiki.mvp.presenter.VipGuidePresenter
import com.normerex.kiki.request.VipConfigRequest
import com.normerex.kiki.ui.adapter.VipEquityAdapter
import com.normerex.kiki.ui.adapter.VipGuideAdapter
import com.normerex.kiki.utils.DensityUtil
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.ext.showToast
import com.priroria.baselibs.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_vip_guide.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VipGuideActivity : KiKiBaseMvpActivity<VipGuideContract.View, VipGuideContract.Presenter>(),
    VipGuideContract.View, View.OnClickListener {

    /**
     * Read once in initView. Its vip and superVip flags decide the button texts.
     */
    private var userBean: UserBean? = null
    /**
     * The same backing list is handed to both adapters below, so clearing it affects both lists.
     */
    private var equityList = ArrayList<VipEquityConfigEntity>()
    /**
     * Set to 1 for VIP and 2 for SVIP on page change. requestConfigSuccess reads it to pick which
     * adapter receives data. It starts at 1 to match page 0.
     */
    private var vipType = 1

    private var vipAdapter: VipEquityAdapter?= null
    private var svipAdapter: VipEquityAdapter?= null

    override fun getCreatePresenter(): VipGuideContract.Presenter {
        return VipGuidePresenter()
    }

    override fun attachLayoutRes(): Int {
        // The light status bar is set before the layout id is handed back.
        StatusBarUtil.setLightStatusBar(this, false)
        return R.layout.activity_vip_guide
    }

    override fun initView() {
        super.initView()
        setTitleAndWhiteBack(getString(R.string.me_privilege))
        userBean = UserDataUtils.getUserBean()
        // The 8dp page gap is converted to pixels for the device density.
        viewPager.pageMargin = DensityUtil.dip2px(8f)
        viewPager.adapter = VipGuideAdapter(this)
        viewPager.currentItem = 0
        ll_vip.visibility = View.VISIBLE
        // The page listener is only added below, so without this call page 0 would never show its
        // panel or request type 1 config.
        setVipButton()

        var onPageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Parity picks the type. For example, position 3 gives 3 % 2 = 1, which means
                // SVIP.
                if (position % 2 == 0) {
                    setVipButton()
                    vipType = 1
                } else {
                    vipType = 2
                    setSvipButton()
                }
            }
        }

        viewPager.addOnPageChangeListener(onPageChangeListener)

        recyclerview_vip.layoutManager = LinearLayoutManager(this)
        // Both adapters share equityList.
        vipAdapter = VipEquityAdapter(equityList)
        recyclerview_vip.adapter = vipAdapter

        recyclerview_svip.layoutManager = LinearLayoutManager(this)
        svipAdapter = VipEquityAdapter(equityList)
        recyclerview_svip.adapter = svipAdapter

        btn_vip.setOnClickListener(this)
        btn_svip.setOnClickListener(this)
    }

    /**
     * Shows the VIP panel and hides the SVIP one. Renewal text appears only when vip == 1, and
     * then type 1 config is requested.
     */
    private fun setVipButton() {
        ll_vip.visibility = View.VISIBLE
        ll_svip.visibility = View.GONE

        // 判断会员状态
        if (userBean != null && userBean?.vip == 1){
            btn_vip.text = "续费VIP会员"
        }else{
            btn_vip.text = "限时折扣 获取VIP会员"
        }

        queryVipConfig(1)
    }

    /**
     * There are three text cases: superVip == 1 means renew SVIP, otherwise vip == 1 means
     * upgrade, and otherwise the discount offer shows. Then type 2 config is requested.
     */
    private fun setSvipButton() {
        ll_vip.visibility = View.GONE
        ll_svip.visibility = View.VISIBLE

        // 判断会员状态
        if (userBean != null && userBean?.superVip == 1){
            btn_svip.text = "续费SVIP超级会员"
        }else{
            if (userBean != null && userBean?.vip == 1){
                btn_svip.text = "升级续费SVIP超级会员"
            }else{
                btn_svip.text = "限时0.7折扣,获取SVIP超级会员"
            }
        }
        queryVipConfig(2)
    }

    // 查询会员特权配置
    private fun queryVipConfig(vipType: Int) {
        // The type is sent as a string with a second argument of 1. VipInfoActivity's equivalent
        // request passes 2.
        val vipConfigRequest = VipConfigRequest(vipType.toString(), 1)
        getMPresenter()?.queryVipConfig(vipConfigRequest);
    }

    // 立即开通
    override fun onClick(v: View?) {
        // Both buttons open the same screen. Only VIP_SOURCE differs, and it decides which tab
        // VipInfoActivity selects first.
        when (v?.id) {
            R.id.btn_vip -> {
                var bundle = Intent()
                bundle.putExtra(VipConstants.VIP_SOURCE, VipConstants.VIP)
                next(VipInfoActivity::class.java, bundle)
            }
            R.id.btn_svip -> {
                var bundle = Intent()
                bundle.putExtra(VipConstants.VIP_SOURCE, VipConstants.SVIP)
                next(VipInfoActivity::class.java, bundle)
            }
        }
    }
    /**
     * 开通立即支付通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoChat(event: PayResultEvent) {
        // Runs initView again, which reloads userBean, resets the pager to page 0 and re-sends the
        // VIP config query.
        initView()
    }

    override fun start() {
    }

    override fun requestConfigSuccess(list: ArrayList<VipEquityConfigEntity>) {
        // The shared list is emptied before the result goes to the adapter chosen by vipType at
        // arrival time.
        equityList.clear()
        if(vipType == 1){
            vipAdapter?.addData(list)
        }else{
            svipAdapter?.addData(list)
        }
    }

    override fun requestFailed(message: String) {
        showToast(this, message)
    }

    /**
     * 开通立即支付通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayResultEvent(event: PayResultEvent) {
        // The same PayResultEvent also closes this screen.
        finish()
    }

    override fun useEventBus(): Boolean {
        return true
    }
}
