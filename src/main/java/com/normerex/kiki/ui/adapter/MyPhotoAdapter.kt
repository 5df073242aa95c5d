/*
 * Shows a user's photos as square grid cells, optionally capped at six, with an optional footer
 * cell appended after them. VIEW_FOOTER, isLimit and isShowDeleteBtn together decide the item
 * count, the view type of each position and how each cell is bound. add and addAll change the
 * photo list and add or drop the footer based on the six-photo threshold. Clicks on cells, clicks
 * on the footer and checkbox changes in delete mode are all reported through one
 * FooterRecyclerItemListener.
 */
package com.normerex.kiki.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.normerex.kiki.R
import com.normerex.kiki.bean.UserPhotoEntity
import com.normerex.kiki.utils.DensityUtil

class MyPhotoAdapter(context: Context, imageList: ArrayList<UserPhotoEntity>) : RecyclerView.Adapter<MyPhotoAdapter.Holder>() {

    private var mContext: Context = context

    /**
     * The constructor's list is stored as-is, so add and addAll change that same list.
     */
    private var mImageList: ArrayList<UserPhotoEntity>? = imageList

    /**
     * getItemViewType returns one of these two view types, and Holder's click handler compares
     * against FOOTER_TYPE.
     */
    val FOOTER_TYPE = 100001

    private val NORMAL_TYPE = 100000

    /**
     * The footer exists only while this is non-null; it then adds one to the count and takes the
     * last position.
     */
    private var VIEW_FOOTER: View? = null

    private var mListener: FooterRecyclerItemListener? = null

    private var isShowDeleteBtn = false

    // 是否限制最多显示6张
    private var isLimit = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyPhotoAdapter.Holder {
        return if (viewType == FOOTER_TYPE) {
            // Reached only while VIEW_FOOTER is set, since FOOTER_TYPE is returned only then, so
            // every footer holder wraps this one view.
            Holder(VIEW_FOOTER!!)
        } else {
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_my_photo, parent, false)
            Holder(view)
        }
    }

    override fun getItemCount(): Int {
        // With the limit, 9 photos count as 6, or 7 with a footer; 4 photos plus a footer give 5,
        // and the footer sits at position 4.
        val count = if (isLimit) {
            if (mImageList?.size!! <= 6) mImageList?.size!!
            else 6
        } else {
            mImageList?.size!!
        }
        return if (VIEW_FOOTER != null) {
            count + 1
        } else {
            count
        }
    }

    override fun onBindViewHolder(holder: MyPhotoAdapter.Holder, position: Int) {
        if (isFooterView(position)) {
            return
        }
        mImageList?.let {
            val entity = mImageList?.get(position) ?: return

            // With the limit on, positions past 5 are not bound, matching the count cap of six.
            if (position > 5 && isLimit) {
                return
            }

            val layoutParams = holder.draweeView?.layoutParams
            // Makes each cell square at a third of the screen width minus 32dp; for example, on a
            // 1080px screen with dip2px(32f) giving 96, the side is 328px.
            layoutParams?.width = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(32f)) / 3
            layoutParams?.height = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(32f)) / 3

            holder.draweeView?.setImageURI("http://photo-storage.example/${mImageList!![position].url}")

            if (isShowDeleteBtn) {
                holder.remove?.visibility = View.VISIBLE
                // The listener is cleared before the checked state is restored, so the listener
                // set in an earlier bind of this recycled view does not fire for the new entity.
                holder.remove?.setOnCheckedChangeListener(null)
                holder.remove?.isChecked = entity.isChecked
            } else {
                holder.remove?.visibility = View.GONE
                holder.remove?.isChecked = false
            }

            // Captures this bind's entity, so a toggle updates the flag on that photo and then
            // tells the listener.
            holder.remove?.setOnCheckedChangeListener { _, isChecked ->
                entity.isChecked = isChecked
                mListener?.onItemRemoveClick(isChecked)
            }

            // The sixth cell gets an overlay with the hidden count; for example, 9 photos show 9 -
            // 6 = 3.
            if (position == 5 && isLimit) {
                holder.count?.text = mContext.getString(R.string.photo_count, mImageList?.size?.minus(6))
                holder.more?.visibility = View.VISIBLE
            } else holder.more?.visibility = View.GONE

        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (isFooterView(position)) FOOTER_TYPE else NORMAL_TYPE
    }

    private fun isFooterView(position: Int): Boolean {
        // The footer is always the last position, so this depends on itemCount already including
        // it.
        return haveFooterView() && position == itemCount - 1
    }

    private fun haveFooterView(): Boolean {
        return VIEW_FOOTER != null
    }

    fun addFooterView(footerView: View) {
        if (haveFooterView()) {
            // Adding a footer twice is refused with an exception rather than replacing the first
            // one.
            throw IllegalStateException("请勿重复添加!")
        }
        footerView.layoutParams = ViewGroup.LayoutParams(
            (DensityUtil.getScreenWidth() - DensityUtil.dip2px(32f)) / 3,
            (DensityUtil.getScreenWidth() - DensityUtil.dip2px(32f)) / 3
        )
        VIEW_FOOTER = footerView
        notifyItemInserted(itemCount - 1)
    }

    private fun removeFooterView() {
        VIEW_FOOTER = null
        notifyDataSetChanged()
    }

    fun setOnItemClick(listener: FooterRecyclerItemListener) {
        mListener = listener
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var remove: CheckBox? = itemView.findViewById<CheckBox>(R.id.cb_delete)

        var draweeView: SimpleDraweeView? = itemView.findViewById<SimpleDraweeView>(R.id.draweeView)

        var more: RelativeLayout? = itemView.findViewById<RelativeLayout>(R.id.rl_more)

        var count: TextView? = itemView.findViewById<TextView>(R.id.tv_photo_count)

        init {
            itemView.setOnClickListener {
                if (itemViewType == FOOTER_TYPE) {
                    mListener?.onFooterClick(itemView)
                } else {
                    mListener?.onItemClick(itemView)
                }
            }
        }
    }

    interface FooterRecyclerItemListener {
        fun onFooterClick(v: View?)

        fun onItemClick(v: View?)

        fun onItemRemoveClick(b: Boolean)
    }

    fun addAll(list: List<UserPhotoEntity>) {
        mImageList?.addAll(list)
        // Six or more photos under the limit fill the grid, so the footer is dropped; below six, a
        // footer is inflated if there is none yet.
        if (mImageList!!.size >= 6 && isLimit) {
            removeFooterView()
        } else {
            if (!haveFooterView() && isLimit) {
                // Inflated with no parent, so the inner footer view is given the same square size
                // as the photo cells.
                val footerView = LayoutInflater.from(mContext).inflate(R.layout.layout_my_photo_footer, null)
                val view = footerView.findViewById<View>(R.id.footer)
                val layoutParams = view.layoutParams
                layoutParams.width = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(32f)) / 3
                layoutParams.height = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(32f)) / 3
                addFooterView(footerView)
            }
        }
        notifyDataSetChanged()
    }

    fun add(entity: UserPhotoEntity) {
        mImageList?.add(entity)
        // add only removes the footer once six is reached and never creates one.
        if (mImageList!!.size >= 6 && isLimit) {
            removeFooterView()
        }
        notifyDataSetChanged()
    }

    fun showDeleteBtn(isShowDeleteBtn: Boolean) {
        this.isShowDeleteBtn = isShowDeleteBtn
        notifyDataSetChanged()
    }

    /**
     * 是否限制为6张
     */
    fun setLimit(isLimit: Boolean) {
        // Nothing is notified here, so a change shows only after the next refresh, such as add,
        // addAll or showDeleteBtn.
        this.isLimit = isLimit
    }

}
