/*
 * Stores and reads values in a named SharedPreferences file, named SPUtils unless spName is given.
 * Int, Long, Float, String and Boolean use the matching typed accessors. Any other value is
 * Java-serialized, Base64-encoded and saved as a string, then decoded back on read. Writes go
 * through apply.
 */
package com.lanvenix.core.data.cache

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import com.blankj.utilcode.util.Utils
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import kotlin.text.Charsets

object SPUtils {

    fun <Data> fetchData(key: String, o: Data? = null, spName: String = SPUtils::class.java.simpleName): Data? {
        val sharedPreferences = Utils.getApp().getSharedPreferences(spName, Context.MODE_PRIVATE)
        // The runtime type of the default o picks the accessor, so a null or non-primitive default
        // takes the deserialization branch; fetchData("age", 0) reads an Int, while
        // fetchData<Any>("user") decodes the stored string.
        val result: Any? = when (o) {
            is Int -> sharedPreferences.getInt(key, o)
            is Long -> sharedPreferences.getLong(key, o)
            is Float -> sharedPreferences.getFloat(key, o)
            is String -> sharedPreferences.getString(key, o)!!
            is Boolean -> sharedPreferences.getBoolean(key, o)
            else -> string2Object(sharedPreferences.getString(key, null))
        }
        // A null result, such as a missing or undecodable object, falls back to the default o.
        @Suppress("UNCHECKED_CAST")
        return (result ?: o) as Data?
    }

    fun <Data : Any> putData(key: String, value: Data, spName: String = SPUtils::class.java.simpleName) {
        val sharedPreferences = Utils.getApp().getSharedPreferences(spName, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        when (value) {
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> {
                // If serialization hits an IOException, object2String returns null and the value
                // is rejected with an exception rather than stored as empty.
                if (TextUtils.isEmpty(object2String(value))) throw IllegalArgumentException("$value convert to string fail, please serialize first")
                else editor.putString(key, object2String(value))
            }
        }
        editor.apply()
    }

    private fun object2String(rawData: Any?): String? {
        return try {
            val base = ByteArrayOutputStream()
            val os = ObjectOutputStream(base)
            os.writeObject(rawData)
            Base64.encode(base.toByteArray(), Base64.DEFAULT).toString(Charsets.UTF_8)
                .apply { os.close() }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    private fun string2Object(data: String?): Any? {
        // Absent or empty stored text returns null so fetchData uses its default; decode and class
        // errors are caught and also give null.
        if (TextUtils.isEmpty(data)) return null
        return try {
            val base = ByteArrayInputStream(Base64.decode(data!!.toByteArray(Charsets.UTF_8), Base64.DEFAULT))
            val inputStream = ObjectInputStream(base)
            inputStream.readObject().apply { inputStream.close() }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
