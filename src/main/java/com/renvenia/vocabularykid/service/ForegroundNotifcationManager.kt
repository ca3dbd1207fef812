/*
 * Keeps one shared set of HasReceivedNotification observers and hands each message passed to show
 * to every registered observer's showNotificationDialog.
 */
package com.renvenia.vocabularykid.service

import android.util.Log

class ForegroundNotifcationManager {

    /**
     * Because this is a set, registering the same observer twice keeps only one entry, so it gets
     * each message once.
     */
    var observers: MutableSet<HasReceivedNotification> = mutableSetOf()

    fun registerReceivedNotification(child: HasReceivedNotification) {
        observers.add(child)
        Log.e(TAG, "added size=${observers.size}")
    }

    fun unregisterReceivedNotification(child: HasReceivedNotification) {
        observers.remove(child)
        Log.e(TAG, "remove size=${observers.size}")
    }

    /**
     * With no observers registered, the message is dropped and nothing is shown.
     */
    fun show(msg: String) {
        observers.forEach {
            it.showNotificationDialog(msg)
        }
    }

    // singleton mode
    companion object {
        private val TAG = ForegroundNotifcationManager::class.java.simpleName
        val instance = ForegroundNotifcationManager()
    }
}
