package com.lanvenix.core.data.net

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each request (method and URL) and its response (code, URL and body).
 */
class LoggingInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        Log.e("请求", "${request.method()} ${request.url()}")
        val response = chain.proceed(request)
        // peekBody reads a copy, so the body handed on stays readable.
        Log.e("响应", "${response.code()} ${request.url()} ${response.peekBody(1024 * 1024).string()}")
        return response
    }
}
