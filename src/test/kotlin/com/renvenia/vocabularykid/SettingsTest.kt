/*
 * Tests for the settings screens and the HowToPlay demo, run under Robolectric. SettingsTest
 * checks that music, sound, game time, mode and language take effect at once and are read back
 * when a screen opens again. It also checks that the account button depends on the kind of login
 * and that it logs out fully. Every media source the app loads is captured in played, so sound
 * output can be counted. HowToPlayTest runs in landscape and answers the demo game by feeding
 * accelerometer readings through a tilt function.
 */
package com.renvenia.vocabularykid

import android.app.Activity
import android.content.Intent
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.renvenia.vocabularykid.activity.SplashScreenActivity
import com.renvenia.vocabularykid.app.AppSettings
import com.renvenia.vocabularykid.presentation.game.DemoGameActivity
import com.renvenia.vocabularykid.presentation.home.HomeActivity
import com.renvenia.vocabularykid.presentation.howtoplay.HowToPlayActivity
import com.renvenia.vocabularykid.presentation.login.LoginActivity
import com.renvenia.vocabularykid.presentation.settings.GameLanguageActivity
import com.renvenia.vocabularykid.presentation.settings.GameModeActivity
import com.renvenia.vocabularykid.presentation.settings.GameTimeActivity
import com.renvenia.vocabularykid.presentation.settings.SettingActivity
import com.renvenia.vocabularykid.utility.AssetName
import com.renvenia.vocabularykid.utility.GAME_TYPE
import com.renvenia.vocabularykid.utility.MusicUtility
import com.renvenia.vocabularykid.utility.SettingManager
import com.renvenia.vocabularykid.utility.getToken
import com.renvenia.vocabularykid.utility.isQuickLogin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.util.DataSource
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppTest() {
    /**
     * Filled by the media info provider below. JUnit builds a new test instance for each test, so
     * every test starts with an empty list.
     */
    private val played = mutableListOf<DataSource>()

    @Before
    fun soundFiles() {
        // Every data source given to a MediaPlayer is recorded and reported as a 10,000 ms track
        // with no preparation delay, so players can start without real files.
        ShadowMediaPlayer.setMediaInfoProvider { played.add(it); ShadowMediaPlayer.MediaInfo(10_000, 0) }
    }

    @Test
    fun musicAndSoundSwitchAtOnceAndAreRemembered() {
        val settings = start(SettingActivity::class.java)
        val music = settings.findViewById<TextView>(R.id.btnMusic)
        // Opening settings starts the background music player.
        assertTrue(MusicUtility.mPlayerBackground!!.isPlaying)
        music.performClick()
        // Switching music off releases the player entirely rather than pausing it.
        assertNull(MusicUtility.mPlayerBackground)
        assertEquals(app.getString(R.string.music_off), music.text.toString())
        // The off state is also shown with the brown text colour.
        assertEquals(ContextCompat.getColor(app, R.color.brown_text_color), music.currentTextColor)
        val sound = settings.findViewById<TextView>(R.id.btnSound)
        sound.performClick()
        assertEquals(app.getString(R.string.sound_off), sound.text.toString())

        // A second screen reads both states back from storage and does not restart the music.
        val again = start(SettingActivity::class.java)
        assertEquals(app.getString(R.string.music_off), again.findViewById<TextView>(R.id.btnMusic).text.toString())
        assertNull(MusicUtility.mPlayerBackground)
        played.clear()
        // With sound off, neither a button click nor a direct effect request loads any media.
        again.findViewById<View>(R.id.btnGameLanguage).performClick()
        MusicUtility.playMusicFromAsset(AssetName.MUSIC_CORRECT, false, app)
        assertEquals(0, played.size)
        again.findViewById<View>(R.id.btnSound).performClick()
        again.findViewById<View>(R.id.btnMusic).performClick()
        // Turning music back on creates a new player that is playing.
        assertTrue(MusicUtility.mPlayerBackground!!.isPlaying)
        assertEquals(2, played.size) // the click and the music
    }

    @Test
    fun gameTimeModeAndLanguageAreStoredAndShownChecked() {
        start(GameTimeActivity::class.java).findViewById<View>(R.id.btn_120s).performClick()
        // The 120 s choice is stored as the number 120.
        assertEquals(120, SettingManager.getPlayTime(app))
        // A freshly opened screen checks the button that matches the stored value.
        assertTrue(start(GameTimeActivity::class.java).findViewById<RadioButton>(R.id.btn_120s).isChecked)
        start(GameModeActivity::class.java).findViewById<View>(R.id.btnModeImageText).performClick()
        assertEquals(GAME_TYPE.ImageWord, SettingManager.getGameType(app))
        assertTrue(start(GameModeActivity::class.java).findViewById<RadioButton>(R.id.btnModeImageText).isChecked)

        val languages = start(GameLanguageActivity::class.java).findViewById<RecyclerView>(R.id.rv)
        // The second language row selects Vietnamese.
        languages.itemAt(1).findViewById<View>(R.id.button).performClick()
        assertEquals(SettingManager.LANGUAGE_VN, SettingManager.getLanguage(app))
        val selected = start(GameLanguageActivity::class.java).findViewById<RecyclerView>(R.id.rv).itemAt(1)
        // The stored language's row is drawn in red when the screen opens again.
        assertEquals(ContextCompat.getColor(app, R.color.red_text_color), selected.findViewById<TextView>(R.id.button).currentTextColor)
        val home = start(SettingActivity::class.java)
        // The init listener is called by hand with SUCCESS so that speaking can proceed.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
        home.speakWords("xin chào")
        // Speaking takes its locale from the stored language, Vietnamese.
        assertEquals(Locale("vi", "VN"), shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).currentLanguage)
    }

    @Test
    fun accountButtonReadsLoginAfterQuickLoginAndNameAfterARealOne() {
        val quick = start(LoginActivity::class.java)
        waitForStarted(quick)
        // After a quick login the account button offers to log in.
        assertEquals(app.getString(R.string.login), start(SettingActivity::class.java).findViewById<TextView>(R.id.btnLogout).text.toString())
        val login = loginScreen()
        login.emailLogin("ben@vomekids.com", "ben123")
        waitForStarted(login)
        // After an email login the screen shows the account's display name.
        assertEquals("Ben Tran", start(SettingActivity::class.java).findViewById<TextView>(R.id.tvDisdplayName).text.toString())
    }

    @Test
    fun accountButtonRestartsTheAppAndRemovesTheDevice() {
        AppSettings.setIsReceivedNotification(app, true)
        waitForStarted(start(LoginActivity::class.java))
        // Waits until the quick login has registered one device, so that its later removal can be
        // observed.
        waitUntil { server.devices[1]?.size == 1 }
        // A Firebase user is signed in so the logout can be shown to sign it out too.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("kid@gmail.com", null))
        val settings = start(SettingActivity::class.java)
        settings.findViewById<View>(R.id.layoutBtnLogout).performClick()
        // Logout restarts from Splash and clears the stored user, the token, the quick-login flag
        // and the Firebase user.
        assertEquals(SplashScreenActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        assertNull(app.db.loginDao().get())
        assertEquals("", getToken(app))
        assertFalse(isQuickLogin(app))
        assertNull(FirebaseAuth.getInstance().currentUser)
        // The device removal finishes in the background, hence the wait.
        waitUntil { server.devices[1]!!.isEmpty() }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "land")
class HowToPlayTest : AppTest() {
    /**
     * Returns the running demo and a function that feeds one tilt reading. The sensor is prepared
     * before the activity starts and set upright right after, so each test begins from a neutral
     * pose.
     */
    private fun demo(intent: Intent): Pair<DemoGameActivity, (Float) -> Unit> {
        val tilt = accelerometer()
        val demo = start(DemoGameActivity::class.java, intent)
        tilt(UPRIGHT)
        return demo to tilt
    }

    @Test
    fun demoAnswersOnlyToTheRightTilt() {
        // Correct mode is off and the prompt reads Tilt up.
        val (demo, tilt) = demo(Intent().putExtra(DemoGameActivity.PARAM_DESCRIPTION, "Tilt up").putExtra(DemoGameActivity.PARAM_IS_CORRECT_MODE, false))
        tilt(UP) // before the word shows
        tilt(UPRIGHT)
        tilt(UP) // the word has stood less than two seconds
        assertEquals("Tilt up", demo.findViewById<TextView>(R.id.tvWord).text.toString())
        assertFalse(demo.isFinishing)
        // Tilting down is not taken as an answer, even when two seconds pass afterwards.
        tilt(DOWN)
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        assertFalse(demo.isFinishing)
        // Going back upright and then up, now more than two seconds after the word appeared, ends
        // the demo with RESULT_OK within a second.
        tilt(UPRIGHT)
        tilt(UP)
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertTrue(demo.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(demo).resultCode)
    }

    @Test
    fun pagesOfferTheDemoThenTheStaticPagesEndWithNextAndTutorial() {
        val howTo = start(HowToPlayActivity::class.java)
        val pager = howTo.findViewById<ViewPager>(R.id.viewpager)
        // Only three pages exist before the first demo is passed.
        assertEquals(3, pager.adapter!!.count)
        assertEquals(app.getString(R.string.demo_htp_1), howTo.findViewById<TextView>(R.id.tvDescription).text.toString())
        pager.currentItem = 2
        // Pages are tagged with their position, so the third page's try button is found under tag
        // 2.
        pager.findViewWithTag<View>(2).findViewById<View>(R.id.btnTry).performClick()
        val tryIt = shadowOf(howTo).nextStartedActivityForResult
        assertEquals(DemoGameActivity.DEMO_REQUEST_CODE, tryIt.requestCode)
        assertEquals(app.getString(R.string.demo_htp_3), tryIt.intent.getStringExtra(DemoGameActivity.PARAM_DESCRIPTION))
        // The default passed here is true, so reading false proves the extra was set.
        assertFalse(tryIt.intent.getBooleanExtra(DemoGameActivity.PARAM_IS_CORRECT_MODE, true))
        shadowOf(howTo).receiveResult(tryIt.intent, Activity.RESULT_OK, null)
        // A second after the OK result, the pager has grown to five pages and moved on to index 3.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(5, pager.adapter!!.count)
        assertEquals(3, pager.currentItem)
        pager.currentItem = 4
        // The last page shows the next button.
        assertEquals(View.VISIBLE, howTo.findViewById<View>(R.id.btnNext).visibility)
        pager.findViewWithTag<View>(4).findViewById<View>(R.id.btnTry).performClick()
        shadowOf(howTo).receiveResult(shadowOf(howTo).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        // Passing the last page's demo reveals the tutorial button.
        assertEquals(View.VISIBLE, howTo.findViewById<View>(R.id.btnStartTutorial).visibility)
        howTo.findViewById<View>(R.id.btnNext).performClick()
        // Next on the last page closes HowToPlay.
        assertTrue(howTo.isFinishing)
    }
}
