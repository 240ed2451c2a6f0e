/*
 * Runs ExampleActivity end to end under Robolectric against an HttpServer on the loopback address.
 * The server holds back its answer until the test has seen the loading dialog. The test then pumps
 * the main looper until the list has an adapter, and checks the rows, a click and the logged
 * lines. HttpService and Utils are set up before the activity is built, because onCreate starts
 * the load that calls HttpService.getApi. shown flattens the view tree into one string for
 * comparison.
 */
package com.lanvenix.example

import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.lanvenix.core.data.net.HttpService
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/** Runs the example app against a server on this machine and prints what its screen shows. */
@RunWith(RobolectricTestRunner::class)
class ExampleTest {

    /**
     * Works depth first: a TextView gives its text, and any other view must be a ViewGroup whose
     * children's texts are joined by newlines. Here that gives "2 items\n1. apple\n2. pear".
     */
    private fun shown(view: View): String =
        if (view is TextView) view.text.toString()
        else (0 until (view as ViewGroup).childCount).joinToString("\n") { shown(view.getChildAt(it)) }

    @Test
    fun run() {
        // Port 0 lets the system pick a free port, and the real port is read back from
        // server.address.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        val answer = CountDownLatch(1) // the server answers once the loading dialog was seen
        server.createContext("/items") {
            // Waits up to 10 seconds for the latch, so a quick answer cannot end the loading
            // before the test checks the dialog.
            answer.await(10, TimeUnit.SECONDS)
            val body = """[{"name":"apple"},{"name":"pear"}]""".toByteArray()
            it.sendResponseHeaders(200, body.size.toLong())
            it.responseBody.use { out -> out.write(body) }
        }
        server.start()
        try {
            // The app's start-up: its setting, the server's base URL, and utilcode on the main thread.
            val baseUrl = "http://${server.address.hostString}:${server.address.port}/"
            HttpService.init(baseUrl, "1.0", "")
            Utils.init(RuntimeEnvironment.getApplication())
            val controller = Robolectric.buildActivity(ExampleActivity::class.java).setup()
            val activity = controller.get()
            // The test expects BaseActivity to lock the screen to portrait and hide the action
            // bar.
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
            assertFalse(activity.supportActionBar!!.isShowing)
            val dialog = ShadowDialog.getLatestDialog()
            println("loading: ${dialog.isShowing}")
            assertTrue(dialog.isShowing)
            // Releases the server's handler so the response goes out.
            answer.countDown()

            val end = System.currentTimeMillis() + 10_000
            // Each pass sleeps and then idles the main looper so the posted items reach the
            // observer, which ends loading and sets the adapter. The loop gives up after 10
            // seconds.
            while (activity.list.adapter == null && System.currentTimeMillis() < end) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertFalse(dialog.isShowing)
            // One more idle lets the list's pending layout run, so its rows exist before they are
            // read.
            shadowOf(Looper.getMainLooper()).idle()
            println(shown(activity.list))
            assertEquals("2 items\n1. apple\n2. pear", shown(activity.list))

            // Child 0 is the header, so child 2 is the second item; the click handler subtracts 1
            // and picks items[1], "pear".
            activity.list.getChildAt(2).performClick()
            println(activity.status.text)
            assertEquals("picked pear", activity.status.text)
            controller.destroy()

            // The GET and 200 lines match LoggingInterceptor's format, and the 200 line carries
            // the body read with peekBody.
            val logs = ShadowLog.getLogs().map { it.msg }
            assertTrue(logs.containsAll(listOf("ExampleActivity创建", "ExampleActivity销毁", "GET ${baseUrl}items")))
            assertTrue(logs.contains("""200 ${baseUrl}items [{"name":"apple"},{"name":"pear"}]"""))
        } finally {
            // Stopping with no delay frees the port even when an assertion above failed.
            server.stop(0)
        }
    }
}
