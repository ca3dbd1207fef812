/*
 * Lets the user pick a play time of 60, 90 or 120 seconds. The radio group is first checked to
 * match the value in SettingManager, and then every new selection is saved immediately. Next only
 * closes the screen.
 */
package com.renvenia.vocabularykid.presentation.settings

import android.os.Bundle
import android.widget.RadioGroup
import com.renvenia.vocabularykid.R
import com.renvenia.vocabularykid.activity.BaseActivity
import com.renvenia.vocabularykid.utility.PLAY_TIME
import com.renvenia.vocabularykid.utility.SettingManager
import com.renvenia.vocabularykid.view.SoundImageButton

class GameTimeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.screen_setting_time)
        prepareRadioGroup()
        findViewById<SoundImageButton>(R.id.btnNext).setOnClickListener {
            finish()
        }
    }

    private fun prepareRadioGroup() {
        val radioGroup = findViewById<RadioGroup>(R.id.radioGroup_time)
        val playTime = SettingManager.getPlayTime(this)
        // Compares the stored number with each PLAY_TIME entry's time. A stored value that matches
        // none of the three leaves the group unchecked.
        if (playTime == PLAY_TIME.TIME_60S.time) {
            radioGroup.check(R.id.btn_60s)
        } else if (playTime == PLAY_TIME.TIME_90S.time) {
            radioGroup.check(R.id.btn_90s)
        } else if (playTime == PLAY_TIME.TIME_120S.time) {
            radioGroup.check(R.id.btn_120s)
        }

        // Attached after the preselection so the initial check() is not saved again. Each later
        // selection writes that option's time at once.
        radioGroup.setOnCheckedChangeListener { radioGroup, checkedId ->
            when (checkedId) {
                R.id.btn_60s -> SettingManager.savePlayTime(PLAY_TIME.TIME_60S.time, this)
                R.id.btn_90s -> SettingManager.savePlayTime(PLAY_TIME.TIME_90S.time, this)
                R.id.btn_120s -> SettingManager.savePlayTime(PLAY_TIME.TIME_120S.time, this)
                else -> {}
            }
        }
    }
}
