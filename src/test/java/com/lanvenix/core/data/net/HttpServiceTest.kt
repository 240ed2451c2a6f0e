package com.lanvenix.core.data.net

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** Plain JUnit, outside Robolectric's sandbox, where HttpService has not been set up yet. */
class HttpServiceTest {

    interface Api

    @Test
    fun getApiNeedsInitAndOnlyTheFirstInitCounts() {
        assertThrows(Exception::class.java) { HttpService.getApi(Api::class.java) }
        HttpService.init("http://localhost:1/", "1", "a")
        HttpService.init("http://localhost:2/", "2", "b")
        assertEquals("http://localhost:1/", HttpService.getBaseUrl())
        assertEquals("1", HttpService.getVersion())
    }
}
