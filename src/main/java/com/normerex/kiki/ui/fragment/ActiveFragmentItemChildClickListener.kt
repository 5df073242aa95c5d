/*
 * Routes taps on the child views of an activity-list item to ActiveFragment actions: opening the
 * poster's home page, reporting, enrolling, opening the details screen, or toggling a like. Each
 * branch reads the item at position from fragment.activeList. Network work goes through the
 * fragment or its presenter.
 */
package com.normerex.kiki.ui.fragment

import android.content.Intent
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.normerex.kiki.R
import com.normerex.kiki.interfaces.ReportListener
import com.normerex.kiki.request.ReportActiveRequest
import com.normerex.kiki.ui.activity.ActiveDetailActivity
import com.normerex.kiki.utils.UserDataUtils
import com.normerex.kiki.view.ReportActiveDialog
import com.priroria.baselibs.ext.showToast

class ActiveFragmentItemChildClickListener(private val fragment: ActiveFragment) :
    BaseQuickAdapter.OnItemChildClickListener {

    override fun onItemChildClick(
        adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
        view: View?,
        position: Int
    ) {
        // This is stored on the fragment before the view id is checked, so it changes even for
        // taps that match no branch.
        fragment.position = position
        when (view?.id) {
            //头像
            R.id.iv_active_img -> {
                fragment.skipHisHome(fragment.activeList[position], view!!)
            }
            // 举报
            R.id.rl_report ->
                ReportActiveDialog(fragment.context!!, object : ReportListener {
                    // This runs when the dialog reports, and the request carries only the current
                    // user's id and the item's id.
                    override fun onReport(reportType: String, reportContent: String) {
                        val userId = UserDataUtils.getUserBean().userId
                        val activeId = fragment.activeList[position].id
                        val map = ReportActiveRequest(userId, activeId)
                        fragment.mPresenter?.reportActive(map)
                    }
                }).show()


            /*
            *报名参加
             */
            R.id.ll_action_active -> {
                // The checks run in order, and the first match ends the tap: already enrolled
                // (enrollState 1), then the user's own activity, then the gender rules. A gender-1
                // user with authentication 1 reaches signActive whatever their vip value. A
                // gender-0 user needs vip 1. Any other gender skips both gender checks.
                val userBean = UserDataUtils.getUserBean()
                //如果已报名则不能取消报名
                if (fragment.activeList[position].enrollState == 1) {
                    fragment.showToast(fragment.context!!.getString(R.string.apply_active_not_cancel))
                    return
                }

                //判断是不是自己发布的活动
                if (fragment.activeList[position].userId == userBean.userId) {
                    fragment.showToast(fragment.context!!.getString(R.string.not_apply_active))
                    return
                }
                /*
                *进行实名认证
                */
                if (userBean.gender == 1 && userBean.authentication != 1) {
                    // A gender-1 user who is not yet authenticated sees the face-verification hint
                    // instead of enrolling.
                    fragment.faceHintDialog()
                } else if (userBean.gender == 0 && userBean.vip != 1) {
                    /*
                    *判断用户是否是VIP，不是则跳到VIP页面
                    */
                    fragment.toVipPage()
                } else {
                    fragment.signActive(position)
                }
            }

            R.id.ll_root -> {
                // The detail screen receives the item's id under the extra key activeId.
                val intent = Intent(fragment.context!!, ActiveDetailActivity::class.java)
                intent.putExtra(
                    "activeId",
                    fragment.activeList[position].id
                )
                fragment.startActivity(intent)
            }

            /*
            * 活动点赞
             */
            R.id.iv_give_like -> {
                val likeState = fragment.activeList[position].likeState
                val userId = UserDataUtils.getUserBean().userId
                val id = fragment.activeList[position].id
                val request = ReportActiveRequest(userId, id)
                // A likeState of 1 means the item is already liked, so the tap unlikes it; 0 or
                // any other value sends a like. Both calls use the same user-and-activity request.
                if (likeState == 1) {
                    fragment.mPresenter?.removeLikeActive(request)
                } else {
                    fragment.mPresenter?.addLikeActive(request)
                }
            }
            else -> {
            }
        }
    }
}
