/*
 * Builds the Retrofit service: an OkHttp client with 10-second connect and read timeouts, the
 * token interceptor, logging and Gson conversion against the live base URL.
 */
package com.renvenia.vocabularykid.api

import android.content.Context

import com.renvenia.vocabularykid.app.Constants

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

fun Context.getService(): VomeKidService {
    val loggingInterceptor = HttpLoggingInterceptor()
    // The token interceptor is added first, so the logging interceptor sees the Authorization
    // header.
    val httpClient = OkHttpClient().newBuilder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS).addInterceptor(ServiceInterceptor(this))
        .addInterceptor(loggingInterceptor)

    val retrofit = Retrofit.Builder()
        .baseUrl(getBaseURL()).callFactory(httpClient.build())
        .addConverterFactory(GsonConverterFactory.create()).build()
    return retrofit.create(VomeKidService::class.java)
}

/**
 * Gives Java callers a distinct name, since the extension above also compiles to a static
 * getService(Context).
 */
@JvmName("getServiceOf")
fun getService(context: Context): VomeKidService = context.getService()

fun getBaseURL():String {
    return Constants.BASE_LIVE_URL
}
