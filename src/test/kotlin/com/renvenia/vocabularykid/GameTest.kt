/*
 * Plays the tilt game, the result screen, the ad and the survey end to end. accelerometer
 * registers a shadow accelerometer and returns a tilt function that sends one z reading and then
 * lets 800 ms pass on the main looper, so the game acts on each tilt before the next. UPRIGHT
 * holds the phone, DOWN answers a word and UP passes it. playTo holds the phone upright, checks
 * the countdown and returns the word view, which is null in image mode. shows searches the
 * activity's view tree for visible text.
 */
package com.renvenia.vocabularykid

import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.renvenia.vocabularykid.activity.AdActivity
import com.renvenia.vocabularykid.activity.WebActivity
import com.renvenia.vocabularykid.app.Constants
import com.renvenia.vocabularykid.presentation.category.DeckActivity
import com.renvenia.vocabularykid.presentation.game.NewGameActivity
import com.renvenia.vocabularykid.presentation.result.ResultActivity
import com.renvenia.vocabularykid.utility.GAME_TYPE
import com.renvenia.vocabularykid.utility.SettingManager
import com.renvenia.vocabularykid.utility.firstWordCapitalize
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

// The phone's accelerometer, whose z value says how the phone is held
fun AppTest.accelerometer(): (Float) -> Unit {
    val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
    val sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
    // Adding the sensor lets the game find an accelerometer when it registers its listener.
    sensors.addSensor(sensor)
    return { z ->
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(floatArrayOf(0f, 0f, z)).build())
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS)
    }
}

fun android.app.Activity.shows(text: String): Boolean {
    // Matches only shown TextViews with exactly that text, recursing from the activity's decor
    // view, so dialogs, which have their own windows, are not searched.
    fun find(view: View): Boolean = (view is TextView && view.isShown && view.text.toString() == text) ||
        (view is android.view.ViewGroup && (0 until view.childCount).any { find(view.getChildAt(it)) })
    return find(window.decorView)
}

/**
 * A z near 0 means the phone stands upright; DOWN and UP lie close to gravity's 9.8 on either
 * side.
 */
const val UPRIGHT = 0f
const val DOWN = -8f
const val UP = 8f

@RunWith(RobolectricTestRunner::class)
class GameTest : AppTest() {
    private fun playTo(game: NewGameActivity, tilt: (Float) -> Unit): TextView? {
        tilt(UPRIGHT)
        assertFalse(game.shows(app.getString(R.string.guide_hold_upright)))
        val info = game.findViewById<TextView>(R.id.tvInfo)
        val counted = mutableListOf(info.text.toString())
        // Samples the info text after each of four one-second steps; distinct drops repeats, so
        // the texts must come as Ready, 3, 2, 1, PLAY in that order, whatever second each falls
        // on.
        repeat(4) { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); counted.add(info.text.toString()) }
        assertEquals(listOf("Ready", "3", "2", "1", "PLAY"), counted.distinct())
        // One more second for the first word to appear.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // findViewById returns null when the layout in use has no tvWord, as in image mode.
        return game.findViewById(R.id.tvWord)
    }

    @Test
    fun wordsComeOneByOneAndPassedOnesComeBackUntilTheResult() {
        downloadDecks()
        val tilt = accelerometer()
        val game = start(NewGameActivity::class.java, Intent().putExtra(NewGameActivity.KEY_DECK_ID, 1))
        assertTrue(game.shows(app.getString(R.string.guide_hold_upright)))
        val word = playTo(game, tilt)!!
        val first = word.text.toString()
        tilt(DOWN) // a word stands two seconds before it can be answered
        tilt(UPRIGHT)
        assertEquals(first, word.text.toString())
        val played = mutableListOf<String>()
        // Five rounds of two seconds each: round i == 1 tilts up to pass its word, the others tilt
        // down to answer, and each ends upright.
        repeat(5) { i ->
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
            played.add(word.text.toString())
            tilt(if (i == 1) UP else DOWN)
            tilt(UPRIGHT)
        }
        // The five words shown are deck 1's cards, each once, so the passed word hasn't come back
        // yet.
        assertEquals(app.db.cardDao().loadAllCardByDeckId(1).map { it.WordInCard }.sorted(), played.sorted())
        assertEquals(played[1], word.text.toString()) // the passed word comes back
        // Answering the returned word after its two seconds ends the round and opens the result
        // screen.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        tilt(DOWN)
        tilt(UPRIGHT)
        val result = waitForStarted(game)
        assertEquals(ResultActivity::class.java.name, result.component!!.className)
        assertEquals(1, result.getIntExtra(NewGameActivity.KEY_DECK_ID, 0))
        // All five words count as right, the one passed and answered later included.
        assertEquals(5, ResultActivity.listResultWords.size)
        assertTrue(ResultActivity.listResultWords.all { it.isRight })
    }

    @Test
    fun theTimerEndsTheGameInTheModeFromTheSettings() {
        downloadDecks()
        // Image mode and 90 seconds are saved before the game starts.
        SettingManager.saveGameType(GAME_TYPE.Image, app)
        SettingManager.savePlayTime(90, app)
        val tilt = accelerometer()
        val game = start(NewGameActivity::class.java, Intent().putExtra(NewGameActivity.KEY_DECK_ID, 1))
        // No word view in image mode; the thumbnail shows instead.
        assertNull(playTo(game, tilt))
        assertEquals(View.VISIBLE, game.findViewById<ImageView>(R.id.ivThumbnail).visibility)
        assertEquals("90", game.findViewById<TextView>(R.id.tv_time).text.toString())
        // 89 seconds of play don't end the game; waitForStarted's 50 ms steps then take the clock
        // past 90.
        ShadowLooper.idleMainLooper(89, TimeUnit.SECONDS)
        assertNull(shadowOf(game).nextStartedActivity)
        assertEquals(ResultActivity::class.java.name, waitForStarted(game).component!!.className)
        assertEquals(game.getString(R.string.game_over), game.findViewById<TextView>(R.id.tvInfo).text.toString())
        assertEquals(listOf(false), ResultActivity.listResultWords.map { it.isRight }) // the word shown at the end counts as passed
    }

    @Test
    fun backAsksBeforeLeavingTheGame() {
        downloadDecks()
        val tilt = accelerometer()
        val game = start(NewGameActivity::class.java, Intent().putExtra(NewGameActivity.KEY_DECK_ID, 1))
        val word = playTo(game, tilt)!!
        // The system back key is ignored during play; only the on-screen back button asks.
        game.onBackPressed()
        assertFalse(game.isFinishing)
        val time = game.findViewById<TextView>(R.id.tv_time).text.toString()
        game.findViewById<View>(R.id.btnBack).performClick()
        waitForDialog(app.getString(R.string.warning_exit_message))
        tapDialogButton(AlertDialog.BUTTON_NEGATIVE)
        assertEquals(time, game.findViewById<TextView>(R.id.tv_time).text.toString()) // no second lost to the dialog
        val first = word.text.toString()
        tilt(DOWN)
        tilt(UPRIGHT)
        // After the negative answer the game goes on, and a down tilt still answers the word.
        assertFalse(first == word.text.toString())
        game.findViewById<View>(R.id.btnBack).performClick()
        // The positive answer finishes the game.
        tapDialogButton(AlertDialog.BUTTON_POSITIVE)
        assertTrue(game.isFinishing)
    }
}

@RunWith(RobolectricTestRunner::class)
class ResultTest : AppTest() {
    private fun result(): ActivityController<ResultActivity> {
        downloadDecks()
        // Every card of deck 1 but the third is marked right and put in ResultActivity's static
        // list before the screen starts.
        ResultActivity.listResultWords = ArrayList(app.db.cardDao().loadAllCardByDeckId(1).onEachIndexed { i, c -> c.isRight = i != 2 })
        return Robolectric.buildActivity(ResultActivity::class.java, Intent(app, ResultActivity::class.java).putExtra(NewGameActivity.KEY_DECK_ID, 1)).setup()
    }

    @Test
    fun wordsArriveOneASecondWithTheScore() {
        val controller = result()
        val screen = controller.get()
        val rv = screen.findViewById<RecyclerView>(R.id.rv)
        val score = screen.findViewById<TextView>(R.id.tvScore)
        // After two seconds 3 rows are shown, and the score counts the right ones among them out
        // of all five: rows 0 and 1 are right, so 2 / 5.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(3, rv.adapter!!.itemCount)
        assertEquals("Final Score : 2 / 5", score.text.toString())
        // While stopped, the screen adds no rows even as time passes.
        controller.pause().stop()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(3, rv.adapter!!.itemCount)
        controller.restart().resume() // back on the screen, the words go on arriving
        ShadowLooper.idleMainLooper()
        // One idle after the restart adds the fourth row.
        assertEquals(4, rv.adapter!!.itemCount)
        // Tapping the root shows the remaining row at once: 5 rows, of which 4 are right.
        screen.findViewById<View>(R.id.rootLayout).performClick()
        assertEquals(5, rv.adapter!!.itemCount)
        assertEquals("Final Score : 4 / 5", score.text.toString())

        // Tapping a row shows that card's phonetics.
        rv.itemAt(2).performClick()
        val card = app.db.cardDao().loadAllCardByDeckId(1)[2]
        assertEquals(card.Phonetics, screen.findViewById<TextView>(R.id.tvPhonetic).text.toString())
        // firstWordCapitalize drops the leading underscore and capitalizes, so _apple becomes
        // Apple.
        assertEquals("Apple", "_apple".firstWordCapitalize())
        // Repeat starts a new game on the same deck.
        screen.findViewById<View>(R.id.btnRepeat).performClick()
        val repeat = shadowOf(screen).nextStartedActivity
        assertEquals(NewGameActivity::class.java.name, repeat.component!!.className)
        assertEquals(1, repeat.getIntExtra(NewGameActivity.KEY_DECK_ID, 0))
    }

    @Test
    fun everyFifthGameShowsTheAdFirst() {
        // Three saved finishes plus the result() screen make the fourth game, which opens no ad;
        // the next result screen is the fifth game and starts AdActivity for a result.
        repeat(3) { SettingManager.saveFinishGameTime(app) }
        assertEquals(null, shadowOf(result().get()).nextStartedActivity) // the fourth game
        val fifth = start(ResultActivity::class.java, Intent().putExtra(NewGameActivity.KEY_DECK_ID, 1))
        val ad = shadowOf(fifth).nextStartedActivityForResult
        assertEquals(AdActivity::class.java.name, ad.intent.component!!.className)
        val adScreen = start(AdActivity::class.java, ad.intent)
        waitUntil { adScreen.isFinishing }
        // With no ad loaded, the ad screen finishes with its loading dialog down, a toast reports
        // the failure, and the show-ad flag ends false.
        assertFalse(adScreen.loadingDialog.isShowing)
        assertEquals("onRewardedVideoAdFailedToLoad 3", ShadowToast.getTextOfLatestToast())
        assertFalse(SettingManager.getIsShowAd(app))
        // Handing back the result with code 0 lets the result screen go on; after one idle its
        // first row appears.
        shadowOf(fifth).receiveResult(ad.intent, 0, null)
        ShadowLooper.idleMainLooper()
        assertEquals(1, fifth.findViewById<RecyclerView>(R.id.rv).adapter!!.itemCount)
    }

    @Test
    fun surveyIsAskedAfterTenGamesAndDoneOnceAnswered() {
        val screen = result().get()
        // With the result screen's own game, nine saved finishes make ten, so the next deck list
        // asks for the survey.
        repeat(9) { SettingManager.saveFinishGameTime(app) }
        screen.findViewById<View>(R.id.btnNext).performClick()
        val decks = start(DeckActivity::class.java)
        waitForDialog(app.getString(R.string.survey_message))
        tapDialogButton(AlertDialog.BUTTON_POSITIVE)
        waitForDialog(app.getString(R.string.select_language_message))
        tapDialogButton(AlertDialog.BUTTON_POSITIVE) // VN
        val webIntent = shadowOf(decks).nextStartedActivity
        // The web screen's intent carries the Vietnamese survey address.
        assertEquals(Constants.SURVEY_URL_VN, webIntent.getStringExtra(""))
        val web = start(WebActivity::class.java, webIntent)
        val webView = web.findViewById<android.webkit.WebView>(R.id.webView)
        // The request and error are built by hand; a host-lookup error on the main frame makes the
        // web screen show the no-internet dialog.
        shadowOf(webView).webViewClient.onReceivedError(webView, object : android.webkit.WebResourceRequest {
            override fun getUrl() = android.net.Uri.parse(Constants.SURVEY_URL_VN)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }, object : android.webkit.WebResourceError() {
            override fun getErrorCode() = android.webkit.WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "no connection"
        })
        waitForDialog(app.getString(R.string.no_internetc_message))
        // The page's form posts to formResponse, where the page ends
        val answer = URL(shadowOf(webView).lastLoadedUrl.replace("viewform", "formResponse")).openConnection() as HttpURLConnection
        // Posts an answer straight to the local server, as the form would; 200 means the server
        // took it.
        answer.doOutput = true
        answer.outputStream.write("answer=fun".toByteArray())
        assertEquals(200, answer.responseCode)
        // Reporting the formResponse address as finished marks the survey done, and a second later
        // the web screen closes.
        shadowOf(webView).webViewClient.onPageFinished(webView, answer.url.toString())
        assertTrue(SettingManager.getIsShowSurvey(app))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(web.isFinishing)
        // The server holds the posted body as the only survey answer.
        assertEquals(listOf("answer=fun"), server.surveyAnswers)
    }
}
