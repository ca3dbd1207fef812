/*
 * Robolectric tests of the guided tutorial, whose hints are GuideView overlays added to each
 * activity's content view. The helpers find the newest overlay and wait for one that shows a given
 * string. They touch it either at a corner to dismiss it or over a target view's center to tap
 * that view through it. Each screen is followed by asserting the next started activity and
 * starting it with the same intent. That lets one test walk from HowToPlay through settings, game
 * mode, decks, deck detail and cards to the first game. Other tests cover skipping, scrolling the
 * card list and the home screen's demo guide.
 */
package com.renvenia.vocabularykid

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.renvenia.vocabularykid.api.Model.Card
import com.renvenia.vocabularykid.api.Model.Deck
import com.renvenia.vocabularykid.presentation.card.CardActivity
import com.renvenia.vocabularykid.presentation.card.CardDetailActivity
import com.renvenia.vocabularykid.presentation.category.DeckActivity
import com.renvenia.vocabularykid.presentation.deskdetail.DeckDetailActivity
import com.renvenia.vocabularykid.presentation.game.NewGameActivity
import com.renvenia.vocabularykid.presentation.home.HomeActivity
import com.renvenia.vocabularykid.presentation.howtoplay.HowToPlayActivity
import com.renvenia.vocabularykid.presentation.settings.GameModeActivity
import com.renvenia.vocabularykid.presentation.settings.GameTimeActivity
import com.renvenia.vocabularykid.presentation.settings.SettingActivity
import com.renvenia.vocabularykid.utility.isDemo
import com.renvenia.vocabularykid.utility.isStartTutorial
import com.renvenia.vocabularykid.utility.setIsDemo
import com.renvenia.vocabularykid.utility.setStartTutorial
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import smartdevelop.ir.eram.showcaseviewlib.GuideView
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TutorialTest : AppTest() {
    private fun Activity.guide(): GuideView? {
        val content = findViewById<ViewGroup>(android.R.id.content)
        // Takes the last GuideView among the content's children, which is the one added most
        // recently, or null when none is shown.
        return (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<GuideView>().lastOrNull()
    }

    private fun Activity.waitForGuide(text: Int) = waitUntil {
        val guide = guide()
        // A guide matches only if one of its direct TextView children shows exactly the given
        // string.
        guide != null && (0 until guide.childCount).any { (guide.getChildAt(it) as? TextView)?.text == getString(text) }
    }

    private fun Activity.touchGuide(x: Float, y: Float) {
        val guide = guide()!!
        // A down and an up at the same point make a tap, and the looper then runs whatever the tap
        // posted.
        guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0))
        ShadowLooper.idleMainLooper()
    }

    private fun Activity.tapGuideOn(target: View) {
        val at = IntArray(2).also { target.getLocationInWindow(it) }
        val origin = IntArray(2).also { guide()!!.getLocationInWindow(it) }
        // Converts the target's center into the guide's coordinates. For example, a 200 by 80 view
        // at window (100, 300) under a guide at (0, 50) is tapped at (200, 290).
        touchGuide(at[0] - origin[0] + target.width / 2f, at[1] - origin[1] + target.height / 2f)
    }

    private fun <T : Activity> Activity.next(type: Class<T>): T {
        val intent = shadowOf(this).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        // Asserts the class and starts that activity with the very intent that was sent, extras
        // included.
        return start(type, intent)
    }

    @Test
    fun tutorialWalksFromTheSettingsToTheFirstGame() {
        downloadDecks()
        val howTo = start(HowToPlayActivity::class.java)
        howTo.findViewById<View>(R.id.btnStartTutorial).performClick()
        // The button sets the tutorial flag that the later screens check.
        assertTrue(isStartTutorial(app))
        val settings = howTo.next(SettingActivity::class.java)
        settings.waitForGuide(R.string.demo_music)
        settings.tapGuideOn(settings.findViewById(R.id.btnMusic))
        settings.waitForGuide(R.string.demo_sound)
        settings.tapGuideOn(settings.findViewById(R.id.btnSound))
        settings.waitForGuide(R.string.demo_time)
        settings.tapGuideOn(settings.findViewById(R.id.btnGameTime))
        val time = shadowOf(settings).nextStartedActivityForResult
        assertEquals(GameTimeActivity::class.java.name, time.intent.component!!.className)
        // Game time is opened for a result, and cancelling it lets settings go on to its next
        // guide.
        shadowOf(settings).receiveResult(time.intent, Activity.RESULT_CANCELED, null)
        settings.waitForGuide(R.string.demo_game_mode)
        settings.tapGuideOn(settings.findViewById(R.id.btnGameMode))
        // Tapping the game mode guide closes settings and opens the mode screen.
        assertTrue(settings.isFinishing)

        val mode = settings.next(GameModeActivity::class.java)
        // The mode screen shows three hints in turn; the test waits for each and dismisses it with
        // a corner touch.
        repeat(3) { waitUntil { mode.guide() != null }; mode.touchGuide(1f, 1f) }
        mode.waitForGuide(R.string.demo_to_deck)
        mode.tapGuideOn(mode.findViewById(R.id.btnNext))
        val decks = mode.next(DeckActivity::class.java)
        decks.findViewById<RecyclerView>(R.id.rv).itemAt(0).performClick()

        val detail = decks.next(DeckDetailActivity::class.java)
        detail.waitForGuide(R.string.demo_swipe_next_deck)
        detail.touchGuide(1f, 1f)
        val pager = detail.findViewById<ViewPager>(R.id.viewpager)
        // Dismissing the swipe hint has already moved the pager to the second deck.
        assertEquals(1, pager.currentItem)
        repeat(10) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); pager.computeScroll() } // the swipe's frames
        detail.waitForGuide(R.string.demo_view_card)
        // The view-cards button belongs to the page at position 1.
        detail.tapGuideOn(pager.findViewWithTag<View>(1).findViewById(R.id.btn_view_cards))

        val cards = detail.next(CardActivity::class.java)
        cards.waitForGuide(R.string.demo_swipe_deck)
        cards.touchGuide(1f, 1f)
        cards.waitForGuide(R.string.demo_card_detail)
        val rv = cards.findViewById<RecyclerView>(R.id.rv)
        // The card hint points at the second-to-last card in the list.
        cards.tapGuideOn(rv.findViewHolderForAdapterPosition(rv.adapter!!.itemCount - 2)!!.itemView)
        val cardDetail = shadowOf(cards).nextStartedActivityForResult
        assertEquals(CardDetailActivity::class.java.name, cardDetail.intent.component!!.className)
        shadowOf(cards).receiveResult(cardDetail.intent, Activity.RESULT_CANCELED, null)
        cards.waitForGuide(R.string.demo_play_game)
        cards.tapGuideOn(cards.findViewById(R.id.btnPlay))
        // Tapping play ends the tutorial before the game starts.
        assertFalse(isStartTutorial(app))
        assertEquals(NewGameActivity::class.java.name, shadowOf(cards).nextStartedActivity.component!!.className)
    }

    @Test
    fun scrollingBackFromTheLastCardsKeepsTheCardList() {
        // One deck with six cards, ids 91 to 96, gives a list long enough to scroll.
        app.db.deckDao().insertAll(Deck().apply { ID = 9; Title = "six" })
        (1..6).forEach { app.db.cardDao().insertAll(Card().apply { ID = 90 + it; IdDeck = 9 }) }
        // The tutorial flag alone makes the card screen show its hints.
        setStartTutorial(app, true)
        val cards = start(CardActivity::class.java, Intent().putExtra("deckID", 9))
        cards.waitForGuide(R.string.demo_swipe_deck)
        cards.touchGuide(1f, 1f)
        cards.waitForGuide(R.string.demo_card_detail)
        val rv = cards.findViewById<RecyclerView>(R.id.rv)
        rv.smoothScrollToPosition(0) // the second-to-last card leaves the screen
        // Position 4 is the second-to-last of the six cards, and the wait ends once it is off
        // screen and scrolling has stopped.
        waitUntil { rv.findViewHolderForAdapterPosition(4) == null && rv.scrollState == RecyclerView.SCROLL_STATE_IDLE }
        // The screen must stay open when that card leaves the view.
        assertFalse(cards.isFinishing)
        rv.smoothScrollToPosition(5) // and to the end again: the card guide stays the one shown
        waitUntil { rv.findViewHolderForAdapterPosition(4) != null && rv.scrollState == RecyclerView.SCROLL_STATE_IDLE }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val content = cards.findViewById<ViewGroup>(android.R.id.content)
        // Exactly one overlay remains, so coming back did not stack a second guide.
        assertEquals(1, (0 until content.childCount).count { content.getChildAt(it) is GuideView })
    }

    @Test
    fun skipEndsTheTutorial() {
        setStartTutorial(app, true)
        val settings = start(SettingActivity::class.java)
        settings.waitForGuide(R.string.demo_music)
        val guide = settings.guide()!!
        (0 until guide.childCount).map { guide.getChildAt(it) }.filterIsInstance<Button>().single().performClick()
        assertFalse(isStartTutorial(app))
        assertNull(settings.guide())
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The guide is still absent a second later, so no queued guide comes back.
        assertNull(settings.guide())
    }

    @Test
    fun homeShowsTheHowToPlayGuideWhenItIsTheDemo() {
        downloadDecks()
        setStartTutorial(app, true)
        val first = start(HomeActivity::class.java)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The tutorial flag alone is not enough: home shows no guide while the demo flag is off.
        assertNull(first.guide())
        setIsDemo(first, true)
        assertTrue(isDemo(first))
        val home = start(HomeActivity::class.java)
        home.waitForGuide(R.string.demo_how_to_play)
        home.tapGuideOn(home.findViewById(R.id.imgBtnHowToPlay))
        // Tapping how-to-play through the guide clears the demo flag and opens HowToPlay.
        assertFalse(isDemo(home))
        assertEquals(HowToPlayActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }
}
