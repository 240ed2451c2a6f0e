package com.lanvenix.core.rvlibrary

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The holder of every row of [BaseRecyclerAdapter], header included.
 */
open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
