/*
 * Shows picked local image files as thumbnail items, with an optional trailing footer view that
 * acts as an add tile while fewer than nine images are held. The footer is one stored view: when
 * it is set, it counts as one extra last position, and item count, view type and binding all
 * depend on that. addAll and removeItem change the path list and add or drop the footer so that it
 * matches the new count. Holder sends clicks to a listener set with setOnItemClick, and passes the
 * clicked item view rather than a position.
 */
package com.normerex.kiki.ui.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.normerex.kiki.R
import com.normerex.kiki.utils.ToastUtil
import com.luck.picture.lib.entity.LocalMedia

class ReleaseActiveImageAdapter(private val mContext: Context,
                                private val mImageList: ArrayList<String>) : RecyclerView.Adapter<ReleaseActiveImageAdapter.Holder>() {

    /**
     * View type ids that getItemViewType returns and onCreateViewHolder reads to pick the footer
     * or the image layout.
     */
    val FOOTER_TYPE = 100001
    private val NORMAL_TYPE = 100000
    /**
     * The only footer instance; while it is non-null, the adapter has one more position than there
     * are paths.
     */
    private var VIEW_FOOTER: View? = null
    private var mListener: FooterRecyclerItemListener? = null

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var draweeView: SimpleDraweeView? = null
        var remove: ImageView? = null

        init {
            draweeView = itemView.findViewById(R.id.draweeView)
            remove = itemView.findViewById(R.id.iv_remove)
            remove?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Only the item view is passed, so the listener has to work out which image
                    // was meant.
                    mListener?.onItemRemoveClick(itemView)
                }
            })
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Uses the type of this holder's last bind to tell the footer tile apart from
                    // an image item.
                    if (getItemViewType() === FOOTER_TYPE) {
                        mListener?.onFooterClick(itemView)
                    } else {
                        mListener?.onItemClick(itemView)
                    }
                }
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        var holder: Holder? = null
        if (viewType === FOOTER_TYPE) {
            // Safe to force here because FOOTER_TYPE is only returned while a footer exists; the
            // holder wraps the stored view itself.
            holder = Holder(VIEW_FOOTER!!)
        } else {
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_release_active_image, parent, false)
            holder = Holder(view)
        }
        return holder
    }

    override fun getItemCount(): Int {
        val i = mImageList.size
        // For example, three paths plus a footer give four items, and the footer sits at position
        // 3.
        return if (VIEW_FOOTER != null) i + 1 else i // 有尾部View时多一项
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        if (isFooterView(position)) {
            // The footer has no path to show, so it is left as inflated.
            return
        }
        // Entries are local file paths, so a file scheme is added to make a URI that the drawee
        // can load.
        val uri = Uri.parse("file://" + mImageList[position])
        holder.draweeView!!.setImageURI(uri)
    }

    override fun getItemViewType(position: Int): Int {
        return if (isFooterView(position)) {
            FOOTER_TYPE
        } else NORMAL_TYPE
    }


    private fun isFooterView(position: Int): Boolean {
        // The footer is always the last position, which is itemCount minus one.
        return haveFooterView() && position == itemCount - 1
    }

    /**
     * 是否添加了尾部View
     */
    private fun haveFooterView(): Boolean {
        return VIEW_FOOTER != null
    }

    fun addFooterView(footerView: View) {
        // A second call throws IllegalStateException, so callers test haveFooterView first.
        check(!haveFooterView()) { "请勿重复添加!" }
        // The footer is inflated without a parent, so it gets full-width, wrap-content params
        // here.
        footerView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        VIEW_FOOTER = footerView
        // itemCount already includes the new footer, so its index is the last one.
        notifyItemInserted(itemCount - 1)
    }

    private fun removeFooterView() {
        VIEW_FOOTER = null
        notifyDataSetChanged()
    }

    fun setOnItemClick(listener: FooterRecyclerItemListener) {
        mListener = listener
    }

    interface FooterRecyclerItemListener {
        fun onItemClick(view: View?)
        fun onItemRemoveClick(view: View?)
        fun onFooterClick(view: View?)
    }

    fun addAll(obtainMultipleResult: List<LocalMedia>) {
        // Caps the total at nine. For example, 6 held plus 3 picked gives exactly 9, so the footer
        // is dropped and all 3 are added. 6 plus 4 shows a toast and adds nothing. Totals below
        // nine make sure a footer exists.
        if (mImageList!!.size + obtainMultipleResult.size == 9) {
            removeFooterView()
        } else if (mImageList!!.size + obtainMultipleResult.size > 9) {
            ToastUtil.showShortMessage(mContext,mContext.getString(R.string.max_upload_image))
            return
        } else if (mImageList!!.size + obtainMultipleResult.size < 9) {
            if (!haveFooterView()) {
                var view = LayoutInflater.from(mContext).inflate(R.layout.item_active_image_head, null)
                addFooterView(view)
            }
        }
        for (index in 0 until obtainMultipleResult.size) {
            // The compressed file path of each picked item is what gets stored and later shown.
            mImageList!!.add(obtainMultipleResult[index].compressPath)
        }

        notifyDataSetChanged()
    }

    fun removeItem(position: Int) {
        // position indexes the path list, not the adapter, so the footer position must not be
        // passed here.
        mImageList!!.removeAt(position)
        // Dropping from nine to eight brings the add tile back.
        if (mImageList!!.size < 9 && !haveFooterView()) {
            var view = LayoutInflater.from(mContext).inflate(R.layout.item_active_image_head, null)
            addFooterView(view)
        }
        notifyDataSetChanged()


    }
}
