/*
 * Binds activity-list rows for two modes. type 0 shows the report, like and sign-up actions, and
 * type 1 shows the like count and status views. type also picks which views receive the like and
 * sign-up counts. notifyItem and notifyApplyItem change the item in place and redraw only that
 * row.
 */
package com.normerex.kiki.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.normerex.kiki.R
import com.normerex.kiki.bean.ActiveListEntity.DataCollectionBean

/**
 * 活动列表: type 0 活动广场 (点赞, 报名, 举报), type 1 我的活动 (点赞, 报名人数)
 */
class ActiveAdapter(list: ArrayList<DataCollectionBean>, private val type: Int) :
    BaseQuickAdapter<DataCollectionBean, BaseViewHolder>(R.layout.item_active, list) {

    override fun convert(helper: BaseViewHolder, item: DataCollectionBean) {
        // Avatars load from a different image base than the video screens use.
        Glide.with(mContext).load("http://upload.example/" + item.portrait).into(helper.getView<ImageView>(R.id.iv_avatar))
        helper.setText(R.id.tv_name, item.nickName)
            .setText(R.id.tv_release_time, item.createTime)
            .setText(R.id.tv_active_type, item.content)
            .setText(R.id.tv_content, item.contentText)
            .setText(R.id.tv_date, mContext.getString(R.string.active_date, item.time, item.timeEnd) + "  " + item.city)
        val images = helper.getView<RecyclerView>(R.id.recyclerview)
        images.layoutManager = GridLayoutManager(mContext, 3)
        // Each bind attaches a fresh three-column grid adapter over item.backgroundUrl.
        images.adapter = ActiveImageAdapter(mContext, item.backgroundUrl)

        // type 0 writes the like count into iv_give_like, and any other type writes it into
        // tvt_like.
        val like = helper.getView<TextView>(if (type == 0) R.id.iv_give_like else R.id.tvt_like)
        like.text = mContext.getString(R.string.avtive_like_count, item.likeCount)
        like.isSelected = item.likeState == 1
        helper.setText(if (type == 0) R.id.tv_sign else R.id.tv_active_status, mContext.getString(R.string.avtive_sign_count, item.enrollCount))
        // tv_sign's selected state is set in both modes, even when the count went to
        // tv_active_status.
        helper.getView<TextView>(R.id.tv_sign).isSelected = item.enrollState == 1
        // In this adapter library setGone's second argument true means visible. So type 0 shows
        // the report, like and action views, and type 1 shows tvt_like and the status row.
        helper.setGone(R.id.rl_report, type == 0).setGone(R.id.iv_give_like, type == 0).setGone(R.id.ll_action_active, type == 0)
            .setGone(R.id.tvt_like, type == 1).setGone(R.id.rl_status, type == 1)
        helper.addOnClickListener(R.id.ll_root).addOnClickListener(R.id.iv_active_img).addOnClickListener(R.id.rl_report)
            .addOnClickListener(R.id.ll_action_active).addOnClickListener(R.id.iv_give_like)
            .addOnClickListener(R.id.tvt_like).addOnClickListener(R.id.rl_status)
    }

    fun addAll(list: List<DataCollectionBean>) {
        data.addAll(list)
        notifyDataSetChanged()
    }

    /** 点赞/取消点赞成功后切换该条的点赞状态 */
    fun notifyItem(position: Int) {
        val item = data[position]
        // Toggles the like state. Example: a liked row with 10 likes becomes unliked with 9; an
        // unliked row with 10 becomes liked with 11.
        item.likeCount += if (item.likeState == 1) -1 else 1
        item.likeState = if (item.likeState == 1) 0 else 1
        notifyItemChanged(position)
    }

    /** 报名成功后标记该条为已报名 */
    fun notifyApplyItem(position: Int) {
        val item = data[position]
        // Does not toggle, so two calls for one row add 2 to the count.
        item.enrollState = 1
        item.enrollCount++
        notifyItemChanged(position)
    }
}
