package com.renvenia.vocabularykid.api

import android.content.Context

import com.renvenia.vocabularykid.utility.getToken

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class ServiceInterceptor(val context: Context) : Interceptor {
    // The token of the moment the call is made: a logout clears it right after its last call
    private val token = getToken(context)

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val url = original.url().encodedPath()
        // Login requests go out without the stored token
        val requestBuilder: Request.Builder
        requestBuilder = if (!url.contains("login")) {
            original.newBuilder()
                    .addHeader("Authorization", token)
        } else {
            original.newBuilder()
        }
        val request = requestBuilder.build()
        return chain.proceed(request)
    }
}
