/*
 * Keeps three values in the same private preferences file that SettingManager names. Each getter
 * falls back to a default when the value is unset: false, null or false.
 */
package com.renvenia.vocabularykid.app

import android.content.Context
import com.renvenia.vocabularykid.utility.SettingManager

// Notification settings: the user's answer to the first-start question and the push token.
object AppSettings {
    private const val KEY_IS_RECEIVED_NOTIFICATION = "key_is_received_notification"
    private const val KEY_NOTIFICATION_KEY = "key_notification_key"
    private const val KEY_CONFIRM_NOTIFICATION_POPUP = "key_confirm_notification_popup"

    /**
     * Each call looks the file up again; Android hands back one cached instance per file name
     * within a process.
     */
    private fun prefs(context: Context) =
        context.getSharedPreferences(SettingManager.SHARE_NAME, Context.MODE_PRIVATE)

    fun getIsReceivedNotification(context: Context): Boolean =
        prefs(context).getBoolean(KEY_IS_RECEIVED_NOTIFICATION, false)

    fun setIsReceivedNotification(context: Context, isReceived: Boolean) =
        prefs(context).edit().putBoolean(KEY_IS_RECEIVED_NOTIFICATION, isReceived).apply()

    /**
     * Null until setNotificationKey stores a token, so callers must treat null as no token yet.
     */
    fun getNotificationKey(context: Context): String? =
        prefs(context).getString(KEY_NOTIFICATION_KEY, null)

    fun setNotificationKey(context: Context, key: String) =
        prefs(context).edit().putString(KEY_NOTIFICATION_KEY, key).apply()

    fun isShowingConfirmNotificationPopup(context: Context): Boolean =
        prefs(context).getBoolean(KEY_CONFIRM_NOTIFICATION_POPUP, false)

    /**
     * apply writes to disk in the background, but a read made straight afterwards already sees the
     * new value.
     */
    fun setConfirmNotificationPopupIsShowed(context: Context, isShowed: Boolean) =
        prefs(context).edit().putBoolean(KEY_CONFIRM_NOTIFICATION_POPUP, isShowed).apply()
}
