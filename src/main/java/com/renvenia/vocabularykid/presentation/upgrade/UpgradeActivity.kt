/*
 * Sets the upgrade layout, calls BaseActivity's showAppInPlayStore, then finishes immediately, so
 * the activity closes as soon as it opens.
 */
package com.renvenia.vocabularykid.presentation.upgrade

import android.os.Bundle
import com.renvenia.vocabularykid.R
import com.renvenia.vocabularykid.activity.BaseActivity

class UpgradeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upgrade)
        showAppInPlayStore()
        finish()
    }
}
