/*
 * Reports whether the active network is connected, and false when no network is active; Java
 * callers see the second form as isInternetConnectedOf(context).
 */
package com.renvenia.vocabularykid.activity

import android.content.Context
import android.net.ConnectivityManager

fun Context.isInternetConnected(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return connectivityManager.activeNetworkInfo?.isConnected == true
}

@JvmName("isInternetConnectedOf")
fun isInternetConnected(context: Context): Boolean = context.isInternetConnected()
