package com.lanvenix.core.rvlibrary.listener

import android.view.View

/**
 * Told of a long click on a row of BaseRecyclerAdapter.
 */
fun interface OnItemLongClickListener {
    /** [position] is the holder's layout position, header included; returns whether it was consumed. */
    fun onItemLongClick(view: View, position: Int): Boolean
}
