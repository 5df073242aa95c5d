/*
 * Runs the earnings screen. On start it asks the presenter whether an Alipay account is bound and
 * for the account balances. The presenter answers through queryPayBindSuccess,
 * queryAccountSuccess, unBindSuccess, extractSuccess or onFailed, and these update the views. The
 * latest account result is kept in mEntity, which the withdrawal dialog and onExtract read. With
 * no result yet, onExtract sees a balance of 0 and only shows a toast. Unbinding, a finished
 * withdrawal, or an OK result from the binding screen each start a fresh query, so the views
 * follow the server's new state.
 */
package com.normerex.kiki.ui.activity.me

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.bean.AliPayEntity
import com.normerex.kiki.bean.GetAccountInfoBean
import com.normerex.kiki.mvp.contract.EarningsContract
import com.normerex.kiki.mvp.presenter.EarningsPresenter
import com.normerex.kiki.request.GetAccountRequest
import com.normerex.kiki.utils.UserDataUtils
import com.normerex.kiki.view.CircleImageView
import com.priroria.baselibs.ext.showToast
import java.math.BigDecimal

class EarningsActivity : KiKiBaseMvpActivity<EarningsContract.View, EarningsContract.Presenter>(), EarningsContract.View, View.OnClickListener {
    /**
     * Request code for opening BindAliAccountActivity; onActivityResult compares against it to
     * know the result came from that screen.
     */
    private val BIND_ALI_PAY_CODE = 1
    /**
     * Last account info delivered by queryAccountSuccess; it stays null until the first successful
     * query.
     */
    private var mEntity: GetAccountInfoBean? = null
    override fun getCreatePresenter(): EarningsContract.Presenter
        = EarningsPresenter()

    override fun attachLayoutRes(): Int {
        return R.layout.activity_earnings
    }

    override fun initView() {
        super.initView()
        val title = getString(R.string.me_earnings)
        val txt = getString(R.string.earnings_detail)
        // The text action on the title bar opens IncomeActivity.
        setTitleAndTxtBack(title, txt, View.OnClickListener { next(IncomeActivity::class.java) })
        val textView: TextView = findViewById(R.id.tv_unbind)
        val textPaint = textView.paint
        textPaint.flags = Paint.UNDERLINE_TEXT_FLAG
        val nickname: TextView = findViewById(R.id.tv_nickname)
        nickname.setText(UserDataUtils.getUserBean().nickName)
        // The stored portrait path is appended to a fixed upload base URL and loaded into the
        // circular avatar.
        Glide
                .with(this)
                .load("http://uploads.cos.example/" + UserDataUtils.getUserBean().portrait)
                .into(findViewById<CircleImageView>(R.id.civ_icon))
        initListener()
    }

    private fun initListener() {
        findViewById<Button>(R.id.btn_extract).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_unbind).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_not_bind).setOnClickListener(this)
    }

    /**
     * The two queries are sent independently, and each callback updates only its own views, so
     * their order does not matter.
     */
    override fun start() {
        queryAliPayBind()
        queryAccountInfo()
    }

    /**
     * 查询账户信息
     */
    private fun queryAccountInfo() {
        val userId = UserDataUtils.getUserBean().userId
        val accountRequest = GetAccountRequest(userId)
        mPresenter?.queryAccountInfo(accountRequest)
    }

    /**
     * 查询是否已经绑定支付宝
     */
    private fun queryAliPayBind() {
        val params = JSONObject()
        params["userId"] = UserDataUtils.getUserBean().userId
        mPresenter?.queryAliPayBind(params)

    }

    override fun onFailed(message: String) {
        showToast(message)
    }

    /**
     * A null entity means no binding: the bound row and unbind link are hidden, the bind link is
     * shown and the withdraw button is disabled. A non-null entity shows the account id and
     * re-enables withdraw and unbind. The withdraw button is therefore usable only after a
     * non-null bind result.
     */
    override fun queryPayBindSuccess(entity: AliPayEntity?) {
        if (entity == null) {
            findViewById<LinearLayout>(R.id.ll_bind).visibility = View.GONE
            findViewById<TextView>(R.id.tv_not_bind).visibility = View.VISIBLE
            findViewById<Button>(R.id.btn_extract).isEnabled = false
            findViewById<TextView>(R.id.tv_ali_account).text = "未绑定: ${entity?.alipayId}"
            findViewById<TextView>(R.id.tv_unbind).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_ali_account).text = "已绑定: ${entity.alipayId}"
            findViewById<LinearLayout>(R.id.ll_bind).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_not_bind).visibility = View.GONE
            findViewById<Button>(R.id.btn_extract).isEnabled = true
            findViewById<TextView>(R.id.tv_unbind).visibility = View.VISIBLE
        }
    }

    /**
     * 查询账户信息回调
     */
    override fun queryAccountSuccess(entity: GetAccountInfoBean) {
        mEntity = entity
        // The displayed values are scaled down by dividing the raw balances: incomeBalance by 10
        // and sureIncomeBalance by 100. For example, 1234 becomes 123.4 and 2550 becomes 25.5.
        // Exact BigDecimal division by 10 or 100 always terminates, so no rounding mode is needed.
        findViewById<TextView>(R.id.tv_charm).text = "魅力值: ${entity.incomeBalance.divide(BigDecimal(10))}"
        findViewById<TextView>(R.id.tv_extract).text = "${entity.sureIncomeBalance.divide(BigDecimal(100))}"
    }

    /**
     * 解绑成功
     */
    override fun unBindSuccess() {
        // After unbinding, the bind state is re-queried so the views switch to the unbound layout.
        queryAliPayBind()
    }

    /**
     * 提现成功
     */
    override fun extractSuccess() {
        // After a withdrawal, the balances are re-queried so the displayed amounts reflect it.
        queryAccountInfo()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_unbind -> unBindAliAccount()
            R.id.tv_not_bind -> next(BindAliAccountActivity::class.java, BIND_ALI_PAY_CODE)
            R.id.btn_extract -> {
                showExtractDialog()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showExtractDialog() {
        val myDialog = Dialog(this)
        val inflater = LayoutInflater.from(this)
        val dialogView = inflater.inflate(R.layout.layout_extract_dialog, null)
        val mTvSum: TextView = dialogView.findViewById(R.id.tv_extract_sum)
        // Uses the same division by 100 as tv_extract, so the dialog matches the amount on screen.
        mTvSum.text = getString(R.string.extract_sum, mEntity?.sureIncomeBalance?.divide(BigDecimal(100)).toString())
        val mTvCancel: TextView = dialogView.findViewById(R.id.tv_cancel)
        mTvCancel.setOnClickListener { myDialog.dismiss() }
        val mTvSure: TextView = dialogView.findViewById(R.id.tv_sure)
        mTvSure.setOnClickListener {
            // onExtract does its own balance check, so the dialog closes whether or not a request
            // was sent.
            onExtract()
            myDialog.dismiss()
        }
        myDialog.setContentView(dialogView)
        val window = myDialog.window!!
        window.setGravity(Gravity.CENTER)
        val params = window.attributes
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        // A transparent window background lets only the inflated layout's own drawing show.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.attributes = params
        myDialog.setCancelable(true)
        myDialog.setCanceledOnTouchOutside(true)
        myDialog.show()
    }

    /**
     * 申请提现
     */
    private fun onExtract() {
        // toInt drops the fraction, so a balance of 0.5 counts as 0 and only shows the toast, as
        // does a null mEntity.
        if ((mEntity?.sureIncomeBalance?.toInt() ?: 0) > 0) {
            val params = JSONObject()
            params["userId"] = UserDataUtils.getUserBean().userId
            // diamonds carries the raw balance and money carries it divided by 100 as a string;
            // for example, 2550 gives diamonds 2550 and money "25.5".
            params["diamonds"] = mEntity?.sureIncomeBalance
            params["money"] = mEntity?.sureIncomeBalance!!.divide(BigDecimal(100)).toString()
            mPresenter?.applyExtractSum(params)
        } else {
            showToast(getString(R.string.not_extract))
        }
    }

    /**
     * 解绑支付宝
     */
    private fun unBindAliAccount() {
        val params = JSONObject()
        params["userId"] = UserDataUtils.getUserBean().userId
        mPresenter?.unBindAliAccount(params)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the binding screen triggers a re-query; a cancelled bind leaves
        // the views unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == BIND_ALI_PAY_CODE) {
            queryAliPayBind()
        }
    }
}
