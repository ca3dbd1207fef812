/*
 * Lets the user choose the game mode and stores the choice at once through SettingManager. The
 * radio group first shows the saved mode, then writes every new selection back. When the tutorial
 * flag is set, it also swaps the Next button's image and runs a chain of highlight steps over the
 * three mode options and then the Next button. Next then moves on to DeckActivity instead of only
 * closing this screen.
 */
package com.renvenia.vocabularykid.presentation.settings

import android.content.Intent
import android.os.Bundle
import android.widget.RadioGroup
import android.widget.TextView
import com.renvenia.vocabularykid.R
import com.renvenia.vocabularykid.activity.BaseActivity
import com.renvenia.vocabularykid.presentation.category.DeckActivity
import com.renvenia.vocabularykid.tutorial.showTutorialImageWithRectangle
import com.renvenia.vocabularykid.tutorial.showTutorialWithRectangle
import com.renvenia.vocabularykid.utility.GAME_TYPE
import com.renvenia.vocabularykid.utility.SettingManager
import com.renvenia.vocabularykid.utility.isStartTutorial
import com.renvenia.vocabularykid.utility.setFont
import com.renvenia.vocabularykid.utility.setIsDemo
import com.renvenia.vocabularykid.view.SoundImageButton
import com.renvenia.vocabularykid.view.SoundRadioButton

class GameModeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.screen_setting_game_mode)
        prepareRadioGroup()
        // With the tutorial running, Next clears the demo flag and opens the deck screen. It
        // finishes this one so Back does not return here. Outside the tutorial it only closes the
        // screen.
        findViewById<SoundImageButton>(R.id.btnNext).setOnClickListener {
            if (isStartTutorial(this)) {
                setIsDemo(this, false)
                startActivity(Intent(this, DeckActivity::class.java))
                finish()
            } else {
                finish()
            }
        }

        val tvTitle: TextView = findViewById(R.id.tvTitle)
        tvTitle.setFont(R.font.kb_stick_to_the_plan)
        // Called after the layout and listeners are set up, because the tutorial steps look up
        // views from the inflated layout.
        prepareDemo()
    }

    private fun prepareDemo() {
        if (isStartTutorial(this)) {
            // Only the tutorial flow gets this Next image; otherwise the layout's own image stays.
            findViewById<SoundImageButton>(R.id.btnNext).setImageResource(R.drawable.ic_btn_next)
            // Each step's trailing lambda starts the next step, so the highlights run in order:
            // text option, image option, image-text option, then the Next button. The last
            // callback does nothing, ending the chain.
            showTutorialImageWithRectangle(
                findViewById<SoundRadioButton>(R.id.btnModeText),
                R.drawable.bg_text
            ) {
                showTutorialImageWithRectangle(
                    findViewById<SoundRadioButton>(R.id.btnModeImage),
                    R.drawable.bg_image
                ) {
                    showTutorialImageWithRectangle(
                        findViewById<SoundRadioButton>(R.id.btnModeImageText),
                        R.drawable.bg_text_image
                    ) {
                        showTutorialWithRectangle(
                            findViewById<SoundImageButton>(R.id.btnNext),
                            R.string.demo_to_deck
                        ) {
                        }
                    }
                }
            }
        }
    }

    private fun prepareRadioGroup() {
        val radioGroup = findViewById<RadioGroup>(R.id.radioGroup_mode)
        val gameType = SettingManager.getGameType(this)
        // Preselects the saved mode. Any other GAME_TYPE value leaves no option checked.
        when (gameType) {
            GAME_TYPE.Image -> {
                radioGroup.check(R.id.btnModeImage)
            }
            GAME_TYPE.ImageWord -> {
                radioGroup.check(R.id.btnModeImageText)
            }

            GAME_TYPE.Word -> {
                radioGroup.check(R.id.btnModeText)
            }
            else -> {}
        }

        // The listener is attached after the preselection above, so that initial check() does not
        // save anything. After that, every user change is saved right away, and an unmatched id is
        // ignored.
        radioGroup.setOnCheckedChangeListener { radioGroup, checkedId ->
            when (checkedId) {
                R.id.btnModeImage -> {
                    SettingManager.saveGameType(GAME_TYPE.Image, this)
                }

                R.id.btnModeImageText -> {
                    SettingManager.saveGameType(GAME_TYPE.ImageWord, this)
                }

                R.id.btnModeText -> {
                    SettingManager.saveGameType(GAME_TYPE.Word, this)
                }
                else -> {}
            }
        }
    }
}
