/*
 * Checks three things about BaseRecyclerAdapter. Without a header, items bind from position 0. A
 * long click reaches the listener with the layout position, and the listener's return value is
 * passed back. Inside a ConcatAdapter, the position given to convert stays local while the rows
 * move down. The RecyclerView is measured and laid out by hand so that child rows exist with no
 * window.
 */
package com.lanvenix.core.rvlibrary

import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BaseRecyclerAdapterTest {

    @Test
    fun withoutHeaderDataStartAtZeroAndLongClickAnswers() {
        val context = RuntimeEnvironment.getApplication()
        val adapter = object : BaseRecyclerAdapter<String>(context, listOf("a", "b"), android.R.layout.simple_list_item_1) {
            override fun convert(helper: BaseViewHolder, item: String, position: Int) {
                (helper.itemView as TextView).text = "$position:$item"
            }
        }
        var pressed = -1
        // The listener records the position and returns true, which performLongClick must report
        // below.
        adapter.setOnItemLongClickListener { _, position -> pressed = position; true }
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        // Exact 480 by 800 specs followed by layout create the child rows; without them getChildAt
        // finds nothing.
        list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)

        assertEquals("0:a", (list.getChildAt(0) as TextView).text)
        assertEquals("1:b", (list.getChildAt(1) as TextView).text)
        // Child 1 is "b", so the listener gets layout position 1.
        assertTrue(list.getChildAt(1).performLongClick())
        assertEquals(1, pressed)

        // Behind another adapter the bind position is local to this one, the layout position is not.
        val first = object : BaseRecyclerAdapter<String>(context, listOf("x"), android.R.layout.simple_list_item_1) {
            override fun convert(helper: BaseViewHolder, item: String, position: Int) {}
        }
        // ConcatAdapter puts "x" at layout position 0, which shifts this adapter's rows to layout
        // positions 1 and 2.
        list.adapter = ConcatAdapter(first, adapter)
        list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        // Child 0 is "x", left blank by its empty convert. If convert got layout positions, these
        // rows would read "1:a" and "2:b".
        assertEquals("0:a", (list.getChildAt(1) as TextView).text)
        assertEquals("1:b", (list.getChildAt(2) as TextView).text)
    }
}
