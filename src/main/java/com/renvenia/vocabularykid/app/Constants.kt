package com.renvenia.vocabularykid.app

import android.content.Intent
import android.net.Uri

object Constants {
    // The backend's address: the system property vomekids.baseUrl, by default the server on this machine
    val BASE_LIVE_URL: String = System.getProperty("vomekids.baseUrl") ?: "http://127.0.0.1:8765"

    // The built-in quick-login account
    const val EMAIL = "quick@vomekids.com"
    const val PASSWORD = "quick123"
    const val PASSWORD_LIVE = "quick123"

    const val platform = "android"
    const val KEY_VERSION_CODE = "version_code"

    /**
     * The survey pages are on the same backend, so they follow vomekids.baseUrl too.
     */
    val SURVEY_URL_VN = "${BASE_LIVE_URL}/survey/vn/viewform"
    val SURVEY_URL_EN = "${BASE_LIVE_URL}/survey/en/viewform"

    private const val APP_ID = "com.renvenia.vocabularykid"
    /**
     * This is a getter, so each read builds a new Intent. NEW_TASK lets it be started from a
     * context that is not an activity.
     */
    val intentToOpenAppOnPlayStore: Intent
        get() = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$APP_ID"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    fun isDebug(): Boolean = false
}
