/*
 * Stores each showcase's tutorial status in private shared preferences; an unset status reads as
 * never-started, and setFired records it as finished.
 */
package com.renvenia.vocabularykid.tutorial

import android.content.Context

class PrefsSettings(var context: Context, var showcaseID: String) {
    companion object {
        //not fired yet
        const val SEQUENCE_NEVER_STARTED = 0
        //fired before
        const val SEQUENCE_FINISHED = -1
    }
    private val PREFS_NAME = "tutorials_prefs"
    private val STATUS = "status_"
    private val IS_FIRST_TIME = "first_time"
    /**
     * Nothing is cached: every get and set goes to storage under the key status_ plus showcaseID.
     */
    var sequenceStatus: Int
        get() = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(STATUS + showcaseID, SEQUENCE_NEVER_STARTED)
        /**
         * apply saves asynchronously, so the setter returns before the write reaches disk.
         */
        internal set(status) = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(STATUS + showcaseID, status).apply()

    fun setFired() {
        sequenceStatus = SEQUENCE_FINISHED
    }


}
