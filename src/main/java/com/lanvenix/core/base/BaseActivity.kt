/*
 * Base screen for subclasses: on creation it logs the class name, locks portrait orientation and
 * hides the support action bar. It also holds one loading dialog, which showPopDialog opens,
 * endLoading dismisses and onStop cancels.
 */
package com.lanvenix.core.base

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.os.Bundle
import android.util.Log
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import com.lanvenix.core.R

open class BaseActivity : AppCompatActivity() {

    private var dialog: Dialog? = null

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e("活动", "${javaClass.simpleName}创建")
        requestedOrientation = SCREEN_ORIENTATION_PORTRAIT // 强制竖屏
        supportActionBar?.hide()
    }

    override fun onStop() {
        super.onStop()
        // Cancelling here keeps a loading dialog from staying open while the activity is stopped,
        // so showPopDialog must be called again after a restart.
        dialog?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e("活动", "${javaClass.simpleName}销毁")
    }

    open fun showPopDialog() {
        if (!this.isFinishing) {
            // While a dialog is already visible, repeat calls return without creating or stacking
            // a second one.
            if (dialog != null && dialog!!.isShowing) return
            dialog = Dialog(this, R.style.MyDialogStyle)
            dialog?.apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setContentView(R.layout.core_center_loading)
                setCancelable(true)
                show()
            }
        }
    }

    open fun endLoading() {
        dialog?.apply { if (isShowing) dismiss() }
    }
}
