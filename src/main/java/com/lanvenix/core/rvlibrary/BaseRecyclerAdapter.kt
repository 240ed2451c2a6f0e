/*
 * RecyclerView adapter that shows a list of items under an optional header row. Subclasses
 * implement convert to bind one item, and the adapter maps adapter positions to data indices. When
 * a header exists it sits at position 0, so data index = position - getHeaderViewCount(). Click
 * and long-click listeners are attached in onCreateViewHolder, so holders created before a
 * listener is set do not get it.
 */
package com.lanvenix.core.rvlibrary

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.lanvenix.core.rvlibrary.listener.OnItemClickListener
import com.lanvenix.core.rvlibrary.listener.OnItemLongClickListener

abstract class BaseRecyclerAdapter<T>(
    val context: Context,
    val data: List<T>,
    private val layoutResId: Int = 0
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    protected open fun getItemView(layoutResId: Int, parent: ViewGroup): View {
        return layoutInflater.inflate(layoutResId, parent, false)
    }

    /**
     * The default ignores viewType and inflates layoutResId for every content row; subclasses
     * override this to use different layouts.
     */
    protected open fun onBaseViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return createBaseViewHolder(parent, layoutResId)
    }


    protected open fun createBaseViewHolder(parent: ViewGroup, layoutResId: Int): BaseViewHolder {
        return BaseViewHolder(getItemView(layoutResId, parent))
    }

    protected abstract fun convert(helper: BaseViewHolder, item: T, position: Int)

    private var layoutInflater: LayoutInflater = LayoutInflater.from(context)

    private var mHeaderLayout: LinearLayout? = null

    // 自定义View类型
    private val viewTypeHeader = 0x1111
    private val viewTypeContent = 0x2222

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {

        // Only reachable after addHeaderView, because getItemViewType returns viewTypeHeader only
        // while mHeaderLayout is set. The one header layout is wrapped as it is, not inflated.
        if (viewType == viewTypeHeader) {
            return BaseViewHolder(mHeaderLayout!!)
        }

        val baseViewHolder = onBaseViewHolder(parent, viewType)

        // layoutPosition is read at click time, so it includes the header offset: with a header,
        // the first data item reports 1, not 0.
        onItemClickListener?.let {
            baseViewHolder.itemView.setOnClickListener {
                onItemClickListener!!.onItemClick(
                    it,
                    baseViewHolder.layoutPosition
                )
            }
        }
        onItemLongClickListener?.let {
            baseViewHolder.itemView.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View?): Boolean {
                    return onItemLongClickListener!!.onItemLongClick(
                        v!!,
                        baseViewHolder.layoutPosition
                    )
                }
            })
        }
        return baseViewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // With a header, position 1 binds data[0] as index 0. Any exception thrown during binding
        // is printed and swallowed, and the row keeps whatever convert had set before the failure.
        try {
            convert(
                holder as BaseViewHolder,
                data[position - getHeaderViewCount()],
                position - getHeaderViewCount()
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (mHeaderLayout != null && position == 0) {
            return viewTypeHeader
        }

        return if (position - getHeaderViewCount() >= 0) {
            viewTypeContent
        } else {
            super.getItemViewType(position - getHeaderViewCount())
        }
    }

    override fun getItemCount(): Int {
        // For example, 5 items plus a header gives 6.
        return data.count() + getHeaderViewCount()
    }

    open fun getHeaderViewCount(): Int {
        return if (mHeaderLayout == null) {
            0
        } else {
            1
        }
    }

    /**
     * There is only ever one header row, so repeated calls stack views vertically inside the same
     * LinearLayout.
     */
    open fun addHeaderView(header: View) {
        if (mHeaderLayout == null) {
            mHeaderLayout = LinearLayout(context)
            mHeaderLayout!!.orientation = LinearLayout.VERTICAL
            mHeaderLayout!!.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        try {
            mHeaderLayout!!.addView(header)
        } catch (e: RuntimeException) {
            // addView throws if the view already has a parent. In that case all current header
            // views are cleared and the add is retried, so earlier headers are dropped.
            mHeaderLayout!!.removeAllViews()
            mHeaderLayout!!.addView(header)
        }

        // A full refresh is needed because adding the first header shifts every data position by
        // one.
        notifyDataSetChanged()
    }


    private var onItemClickListener: OnItemClickListener? = null

    /**
     * Only holders created after this call get the click handler.
     */
    open fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    private var onItemLongClickListener: OnItemLongClickListener? = null

    open fun setOnItemLongClickListener(onItemLongClickListener: OnItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener
    }
}
