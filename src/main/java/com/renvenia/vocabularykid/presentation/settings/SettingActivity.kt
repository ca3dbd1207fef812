/*
 * Shows the settings screen: the sound and music toggles read their stored flags, restyle
 * themselves from those flags, and save each change on tap. Each toggle button's tag holds its
 * current flag, so the load methods must set the tag before any click reads it. The other buttons
 * open the mode, time and language screens, and the logout area restarts the app. While the
 * tutorial is active, hints highlight music, sound and time in turn. The time screen is then
 * opened for a result, and when it returns a last hint highlights game mode.
 */
package com.renvenia.vocabularykid.presentation.settings

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.renvenia.vocabularykid.R
import com.renvenia.vocabularykid.activity.BaseActivity
import com.renvenia.vocabularykid.tutorial.showTutorialWithRectangle
import com.renvenia.vocabularykid.utility.AssetName
import com.renvenia.vocabularykid.utility.MusicUtility
import com.renvenia.vocabularykid.utility.SettingManager
import com.renvenia.vocabularykid.utility.filterEmpty
import com.renvenia.vocabularykid.utility.isQuickLogin
import com.renvenia.vocabularykid.utility.isStartTutorial
import com.renvenia.vocabularykid.utility.setFont
import kotlinx.android.synthetic.main.activity_settings.*

class SettingActivity : BaseActivity() {
    // Request code that tells onActivityResult the time screen was opened during the tutorial.
    private val REQUEST_GAME_TIME = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        loadSound()
        loadMusic()
        btnBack.setOnClickListener {
            this.finish()
        }
        setupFont()
        prepareMode()
        prepareTime()
        prepareLanguage()
        prepareLogout()
        prepareDemo()
    }

    // Tutorial steps: music, then sound, then game time
    private fun prepareDemo() {
        // Each hint is started from the block passed to the previous call, so the three show in
        // sequence. The last block is empty because the chain continues from onActivityResult
        // after the time screen returns.
        if (isStartTutorial(this))
            showTutorialWithRectangle(btnMusic, R.string.demo_music) {
                showTutorialWithRectangle(btnSound, R.string.demo_sound) {
                    showTutorialWithRectangle(btnGameTime, R.string.demo_time) {
                    }
                }
            }
    }


    private fun setupFont() {
        tvTitle.setFont(R.font.kb_stick_to_the_plan)
        btnMusic.setFont(R.font.grandstander_clean)
        btnSound.setFont(R.font.grandstander_clean)
        btnGameMode.setFont(R.font.grandstander_clean)
        btnGameLanguage.setFont(R.font.grandstander_clean)
        btnGameTime.setFont(R.font.grandstander_clean)
    }

    private fun loadSound() {
        val isSound = SettingManager.getSound(this)
        setSoundState(isSound)
        // The tag is the source of truth for clicks. For example, with a stored true, a tap flips
        // the tag to false, shows the sound_off look and saves false.
        btnSound.tag = isSound
        btnSound.setOnClickListener {
            val sound = !(btnSound.tag as Boolean)
            btnSound.tag = sound
            setSoundState(sound)
            SettingManager.saveSound(sound, this)
        }
    }

    private fun loadMusic() {
        val isMusic = SettingManager.getMusic(this)
        setMusicState(isMusic)
        btnMusic.tag = isMusic
        btnMusic.setOnClickListener{
            val music = !(btnMusic.tag as Boolean)
            btnMusic.tag = music
            setMusicState(music)
            SettingManager.saveMusic(music, this)
            // Music changes take effect right away: turning on starts the background music asset,
            // and turning off stops playback.
            if (music) {
                MusicUtility.playMusicFromAsset(AssetName.MUSIC_BACKGROUND, true, this)
            } else {
                MusicUtility.stopMusic()
            }
        }
    }

    // Chooses four resources from one flag. On gives the enabled background, the sound_on icon and
    // text, and red text. Off gives the disabled background, the sound_off icon and text, and
    // brown text.
    private fun setSoundState(isSound: Boolean) {
        val background = 
            if (isSound) {
                R.drawable.ic_btn_enable_square
            } else {
                R.drawable.ic_btn_disable_square
            }
        
        val icon =
            if (isSound) {
                R.drawable.ic_sound_on
            } else {
                R.drawable.ic_sound_off
            }
        
        val textColor = if (isSound) {
                R.color.red_text_color
            } else {
                R.color.brown_text_color
            }
        
        val text = if (isSound) {
                R.string.sound_on
            } else {
                R.string.sound_off
            }
        btnSound.setText(text)
        btnSound.setBackgroundResource(background)
        // Only the top slot gets a drawable; a 0 id leaves the left, right and bottom slots empty.
        btnSound.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0)
        btnSound.setTextColor(ContextCompat.getColor(this, textColor))

    }

    // Same mapping as setSoundState, using the music icons and strings for the music button.
    private fun setMusicState(isMusic: Boolean) {
        val background =
            if (isMusic) {
                R.drawable.ic_btn_enable_square
            } else {
                R.drawable.ic_btn_disable_square
            }

        val icon =
            if (isMusic) {
                R.drawable.ic_music_on
            } else {
                R.drawable.ic_music_off
            }


        val textColor = if (isMusic) {
            R.color.red_text_color
        } else {
            R.color.brown_text_color
        }

        val text = if (isMusic) {
                R.string.music_on
            } else {
                R.string.music_off
            }
        btnMusic.setText(text)
        btnMusic.setBackgroundResource(background)
        btnMusic.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0)
        btnMusic.setTextColor(ContextCompat.getColor(this, textColor))

    }

    private fun prepareMode() {
        btnGameMode.setOnClickListener {
            // During the tutorial this screen closes before game mode opens, so going back from
            // game mode skips settings.
            if (isStartTutorial(this)) {
                finish()
            }
            val intent = Intent(this, GameModeActivity::class.java)
            startActivity(intent)
        }
    }

    private fun prepareTime() {
        btnGameTime.setOnClickListener {
            // The result is awaited only in tutorial mode, so the game mode hint appears only
            // then.
            if (isStartTutorial(this)) {
                startActivityForResult(
                    Intent(
                        this,
                        GameTimeActivity::class.java
                    ), REQUEST_GAME_TIME
                )
            } else {
                startActivity(Intent(this, GameTimeActivity::class.java))
            }
        }
    }

    private fun prepareLanguage() {
        btnGameLanguage.setOnClickListener {
            val intent = Intent(this, GameLanguageActivity::class.java)
            startActivity(intent)
        }
    }

    private fun prepareLogout() {
        val login = db.loginDao().get()
        // Uses full_name when present; otherwise it falls back to the login email passed through
        // filterEmpty.
        val name = login?.full_name ?: db.loginDao().get()?.email.filterEmpty()
        val param = btnLogout.layoutParams as RelativeLayout.LayoutParams
        // There are three layouts. Quick login centers the button and relabels it as login. A
        // known name pins the button to the top, shows the name and moves the guideline to 0.76.
        // Any other case just centers the button.
        if (isQuickLogin(this)) {
            param.addRule(RelativeLayout.CENTER_VERTICAL)
            btnLogout.text = getString(R.string.login)
        } else if (name.isNotEmpty()){
            param.addRule(RelativeLayout.ALIGN_PARENT_TOP)

            tvDisdplayName.text = name

            guideline22.setGuidelinePercent(0.76f)
        } else {
            param.addRule(RelativeLayout.CENTER_VERTICAL)

        }

        layoutBtnLogout.setOnClickListener {
            restartApplication()
        }

        // Plays the click sound on release and returns false so the touch is not consumed, which
        // lets the click listener still fire.
        layoutBtnLogout.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                MusicUtility.playMusicFromAsset(
                    AssetName.MUSIC_CLICK_BUTTON,
                    false,
                    this
                )
            }
            false
        }
    }

    // resultCode is not checked, so the hint shows however the time screen closed.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_GAME_TIME) {
            // Final tutorial hint; tapping game mode during the tutorial then finishes this
            // screen.
            showTutorialWithRectangle(btnGameMode, R.string.demo_game_mode) {}
        }
    }
}
