/*
 * Checks that BaseViewModel.launch runs its block on a Dispatchers.IO worker thread. It also
 * checks that a thrown error's message is posted to exception, or a fixed fallback text when the
 * error has no message.
 */
package com.lanvenix.core.base

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseViewModelTest {

    private fun failureOf(error: Throwable): Pair<String, String?> {
        val model = BaseViewModel()
        var thread = ""
        model.launch {
            thread = Thread.currentThread().name
            throw error
        }
        val end = System.currentTimeMillis() + 5_000
        // Waits up to 5 seconds for exception to be set, then returns the block's thread name and
        // the posted text.
        while (model.exception.value == null && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            // The posted value only lands once the main looper is idled here.
            shadowOf(Looper.getMainLooper()).idle()
        }
        return thread to model.exception.value
    }

    @Test
    fun launchRunsOnIoAndPostsTheErrorOrTheFallback() {
        val (thread, message) = failureOf(IllegalStateException("timeout"))
        assertTrue(thread, thread.startsWith("DefaultDispatcher-worker"))
        assertEquals("timeout", message)
        // Error() has a null message, so the fallback text is expected.
        assertEquals("操作异常", failureOf(Error()).second)
    }
}
