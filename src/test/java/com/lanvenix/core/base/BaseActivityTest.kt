/*
 * Checks under Robolectric how BaseActivity handles its loading dialog. A second showPopDialog
 * call adds no dialog, the dialog holds a ProgressBar, stopping the activity dismisses it, and
 * nothing is shown once the activity is finishing.
 */
package com.lanvenix.core.base

import android.os.Bundle
import android.view.ViewGroup
import android.widget.ProgressBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    class AppActivity : BaseActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The AppCompat theme must be set before super.onCreate, because an AppCompat activity
            // needs one by the time its window is made.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            super.onCreate(savedInstanceState)
        }
    }

    @Test
    fun showsOneLoadingDialogThatStoppingCancels() {
        val controller = Robolectric.buildActivity(AppActivity::class.java).setup()
        controller.get().showPopDialog()
        // This second call comes while the first dialog is still up, so the count below must stay
        // 1.
        controller.get().showPopDialog()
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) is ProgressBar)
        // The activity goes through pause and then stop, in lifecycle order, and the test expects
        // that to hide the dialog.
        controller.pause().stop()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun showsNoDialogWhileFinishing() {
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        // finish comes first, so showPopDialog is called while the activity is finishing and must
        // show nothing.
        activity.finish()
        activity.showPopDialog()
        assertNull(ShadowDialog.getLatestDialog())
    }
}
