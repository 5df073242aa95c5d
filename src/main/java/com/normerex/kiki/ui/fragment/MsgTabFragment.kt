/*
 * Builds a two-tab header for a messages screen. initView turns two string resources into tab
 * entries and hands them to the CommonTabLayout in the fragment_msg_tab layout, which
 * attachLayoutRes names. The presenter comes from createPresenter, and the tab select and reselect
 * callbacks take no action.
 */
package com.normerex.kiki.ui.fragment

import android.view.View

import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.normerex.kiki.R
import com.normerex.kiki.mvp.contract.MsgTabContract
import com.normerex.kiki.mvp.presenter.MsgTabPresenter
import com.flyco.tablayout.CommonTabLayout
import com.priroria.baselibs.base.BaseMvpFragment

class MsgTabFragment :
    BaseMvpFragment<MsgTabContract.View, MsgTabContract.Presenter>(), MsgTabContract.View {

    /**
     * Filled in initView with one entry per title, in the order the titles are declared.
     */
    private val msgTabTitles = ArrayList<CustomTabEntity>()

    override fun createPresenter(): MsgTabContract.Presenter {
        return MsgTabPresenter()
    }

    override fun initView(view: View) {
        super.initView(view)

        val titles = arrayOf(
            getString(R.string.tab_msg), getString(R.string.tab_notification),
        )
        val mFragments = ArrayList<Any>()
        mFragments.add(MsgFragment())
        mFragments.add(NotificationFragment())
        for (title in titles) {
            msgTabTitles.add(object : CustomTabEntity {
                override fun getTabTitle(): String {
                    return title
                }

                // Returning 0 for both the selected and unselected icon ids leaves each entry with
                // no icon resource, only a title.
                override fun getTabSelectedIcon(): Int {
                    return 0
                }

                override fun getTabUnselectedIcon(): Int {
                    return 0
                }

            })
        }

        // requireView() throws IllegalStateException if the fragment's view has not been created
        // yet.
        requireView().findViewById<CommonTabLayout>(R.id.msg_tabLayout).setTabData(msgTabTitles)
        requireView().findViewById<CommonTabLayout>(R.id.msg_tabLayout).setOnTabSelectListener(object :
            OnTabSelectListener {
            override fun onTabReselect(position: Int) {
            }

            override fun onTabSelect(position: Int) {
            }
        })

    }

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_msg_tab
    }

    override fun lazyLoad() {
    }
}
