/*
 * Keeps one process-wide Retrofit client built from a base URL, and holds a version and a sign
 * string for other code to read. init must run before getApi, which creates API interfaces from
 * the shared Retrofit instance.
 */
package com.lanvenix.core.data.net

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object HttpService {
    fun init(baseUrl: String, version: String, signString: String) {
        // Later calls return early, so the first baseUrl, version and signString are kept.
        if (mIsInit) {
            return
        }
        this.mBaseUrl = baseUrl
        this.mVersion = version
        this.mSignString = signString
        // Every request passes through LoggingInterceptor and has a 5-second connect timeout.
        okHttpClient = OkHttpClient.Builder()
            .addInterceptor(LoggingInterceptor())
            .connectTimeout(5,TimeUnit.SECONDS)
            .build()

        retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        // Set only after retrofit is assigned, so getApi never reads an unassigned lateinit field.
        mIsInit = true
    }

    fun <T> getApi(serviceClass: Class<T>): T {
        if (mIsInit) {
            return retrofit.create(serviceClass)
        }
        // Reached whenever init has not yet run.
        throw Exception("HttpService未初始化")

    }


    private lateinit var okHttpClient: OkHttpClient

    private lateinit var retrofit: Retrofit

    private var mIsInit = false

    private var mBaseUrl: String = ""

    fun getBaseUrl(): String {
        return mBaseUrl
    }

    private var mVersion: String = ""

    fun getVersion(): String {
        return mVersion
    }


    private var mSignString: String = ""

    fun getSignString(): String {
        return mSignString
    }
}
