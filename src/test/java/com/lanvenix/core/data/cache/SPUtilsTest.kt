/*
 * Checks that SPUtils stores values by key in a named file and gives back the default for an
 * absent key. It also checks that a Serializable object round-trips and that a non-serializable
 * value is refused.
 */
package com.lanvenix.core.data.cache

import java.io.Serializable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SPUtilsTest {

    data class User(val name: String, val age: Int) : Serializable

    @Test
    fun storesPrimitivesAndObjectsPerFileWithTheDefaultWhenAbsent() {
        SPUtils.putData("count", 3L)
        assertEquals(3L, SPUtils.fetchData("count", 0L))
        // "missing" was never stored, so the default 7 comes back.
        assertEquals(7, SPUtils.fetchData("missing", 7))

        SPUtils.putData("user", User("li", 30), "accounts")
        assertEquals(User("li", 30), SPUtils.fetchData<User>("user", spName = "accounts"))
        // "user" went into "accounts", so the default file has no such key and null comes back.
        assertNull(SPUtils.fetchData<User>("user"))
    }

    @Test(expected = IllegalArgumentException::class)
    fun refusesAValueThatCannotBeSerialized() {
        // Any is not Serializable, and the test expects IllegalArgumentException.
        SPUtils.putData("lock", Any())
    }
}
