package com.lanvenix.core.rvlibrary.listener

import android.view.View

/**
 * Told of a click on a row of BaseRecyclerAdapter.
 */
fun interface OnItemClickListener {
    /** [position] is the holder's layout position, header included. */
    fun onItemClick(view: View, position: Int)
}
