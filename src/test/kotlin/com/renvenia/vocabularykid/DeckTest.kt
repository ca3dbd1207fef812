/*
 * Drives the home, deck and card screens end to end under Robolectric against the local server
 * that AppTest starts. downloadDecks is the shared setup that most tests run first: quick login,
 * then Home, then a wait until the card table holds 16 rows. itemAt forces a RecyclerView to lay
 * out so its view holders exist before a test reads or taps a row. Robolectric records started
 * activities without launching them, so each test starts the next screen by hand from the intent
 * the previous one recorded.
 */
package com.renvenia.vocabularykid

import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.renvenia.vocabularykid.api.Model.Deck
import com.renvenia.vocabularykid.presentation.card.CardActivity
import com.renvenia.vocabularykid.presentation.card.CardDetailActivity
import com.renvenia.vocabularykid.presentation.category.DeckActivity
import com.renvenia.vocabularykid.presentation.deskdetail.DeckDetailActivity
import com.renvenia.vocabularykid.presentation.game.NewGameActivity
import com.renvenia.vocabularykid.presentation.home.HomeActivity
import com.renvenia.vocabularykid.presentation.howtoplay.HowToPlayActivity
import com.renvenia.vocabularykid.presentation.login.LoginActivity
import com.renvenia.vocabularykid.presentation.settings.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

// Quick login, then Home downloads the decks and cards
fun AppTest.downloadDecks(): HomeActivity {
    // Quick login runs when the login screen starts; waiting for the screen it opens makes sure
    // login has finished before Home starts.
    waitForStarted(start(LoginActivity::class.java))
    val home = start(HomeActivity::class.java)
    // Polls the database, not the UI; 16 is the card count the tests expect from the server data.
    waitUntil { app.db.cardDao().getAll().size == 16 }
    return home
}

fun RecyclerView.itemAt(position: Int): View {
    // measure(0, 0) uses unspecified specs, and the fixed 1000 by 2000 layout then binds the rows
    // these tests use.
    measure(0, 0)
    layout(0, 0, 1000, 2000)
    // Throws if no row is laid out at that position.
    return findViewHolderForAdapterPosition(position)!!.itemView
}

@RunWith(RobolectricTestRunner::class)
class HomeTest : AppTest() {
    @Test
    fun firstStartDownloadsTheUsersAndTheSharedDecksWithTheirCards() {
        val home = downloadDecks()
        // The loading dialog is still up when the cards are already stored, and it closes only
        // afterwards.
        assertTrue(home.loadingDialog.isShowing)
        // The user's deck 1 and the shared decks 101 and 102; sorting keeps the check independent
        // of storage order.
        assertEquals(listOf(1, 101, 102), app.db.deckDao().getAll().map { it.ID }.sorted())
        assertEquals(6, app.db.cardDao().loadAllCardByDeckId(101).size)
        waitUntil { !home.loadingDialog.isShowing }
        // The server records each request as its method and path.
        assertTrue(server.requests.contains("GET /api/decks"))
    }

    @Test
    fun storedDecksAreRefreshedQuietlyAndChangedOnesReplaced() {
        waitForStarted(start(LoginActivity::class.java))
        // A deck stored beforehand with another title and creation date.
        app.db.deckDao().insertAll(Deck().apply { ID = 1; Title = "old"; CreatedAt = "2019-01-01" })
        val home = start(HomeActivity::class.java)
        // With decks already stored, Home refreshes without the loading dialog, and the server's
        // title later replaces the stored one.
        assertFalse(home.loadingDialog.isShowing)
        waitUntil { app.db.deckDao().findDeckByID(1)?.Title == "fruits" }
    }

    @Test
    fun storedDecksOutliveTheNextStart() {
        app.db.deckDao().insertAll(Deck().apply { ID = 1; Title = "fruits" })
        // Closing lets the file be reopened directly and then by onCreate, as a new process would.
        app.db.close()
        // the device's database is at the schema version that the app declares
        SQLiteDatabase.openDatabase(app.getDatabasePath("vomeDatabase").path, null, 0).use { it.version = 3 }
        // Running onCreate again builds app.db anew from the file on disk.
        app.onCreate()
        assertEquals("fruits", app.db.deckDao().findDeckByID(1)!!.Title)
    }

    @Test
    fun withoutConnectionAndDecksHomeOffersRetry() {
        waitForStarted(start(LoginActivity::class.java))
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // The active network is kept before being cleared so it can be given back later.
        val network = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        val home = start(HomeActivity::class.java)
        // Offline with no decks stored, Home shows the no-internet message, and tapping the decks
        // entry shows the no-database message instead of opening the list.
        waitForDialog(app.getString(R.string.no_internetc_message))
        home.findViewById<View>(R.id.imageView12).performClick()
        waitForDialog(app.getString(R.string.no_database))
        // The network comes back before the positive button is tapped, so the retry can reach the
        // server; 3 decks means it downloaded them all.
        connectivity.setActiveNetworkInfo(network)
        tapDialogButton(AlertDialog.BUTTON_POSITIVE)
        waitUntil { app.db.deckDao().getAll().size == 3 }
    }

    @Test
    fun homeShowsItsVersionAndOpensItsScreens() {
        val home = downloadDecks()
        assertTrue(home.findViewById<TextView>(R.id.tvAppVersion).text.startsWith("Vome Kids Version"))
        assertEquals(View.GONE, home.findViewById<View>(R.id.imgBtnLike).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.imgBtnStatistic).visibility)
        home.findViewById<View>(R.id.imgBtnHowToPlay).performClick()
        // nextStartedActivity takes the started intents in order, so each click is checked against
        // the intent it produced.
        assertEquals(HowToPlayActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        home.findViewById<View>(R.id.imgBtnSettings).performClick()
        assertEquals(SettingActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        home.findViewById<View>(R.id.imageView12).performClick()
        assertEquals(DeckActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }
}

@RunWith(RobolectricTestRunner::class)
class DeckTest : AppTest() {
    @Test
    fun deckListOpensTheDeckPagerAtTheTappedDeck() {
        downloadDecks()
        val list = start(DeckActivity::class.java)
        val rv = list.findViewById<RecyclerView>(R.id.rv)
        assertEquals(3, rv.adapter!!.itemCount)
        val first = rv.itemAt(0) // decks come ordered by level and title
        assertEquals("Animals", first.findViewById<TextView>(R.id.tvTitle).text.toString())
        rv.itemAt(1).performClick()
        // The second row is deck 1, so the pager opens at page 1, and both of its buttons pass
        // deck ID 1.
        val detail = start(DeckDetailActivity::class.java, shadowOf(list).nextStartedActivity)
        val pager = detail.findViewById<ViewPager>(R.id.viewpager)
        assertEquals(1, pager.currentItem)
        // Pages are tagged with their position, so the tag finds the page of item 1.
        val page = pager.findViewWithTag<View>(1)
        assertEquals("Fruits we eat every day", page.findViewById<TextView>(R.id.tv_description).text.toString())

        page.findViewById<View>(R.id.btn_view_cards).performClick()
        assertEquals(1, shadowOf(detail).nextStartedActivity.getIntExtra("deckID", 0))
        page.findViewById<View>(R.id.btnPlay).performClick()
        assertEquals(1, shadowOf(detail).nextStartedActivity.getIntExtra(NewGameActivity.KEY_DECK_ID, 0))
    }

    @Test
    fun pagerIndicatorFollowsThePagesAndJumpsToTheEnds() {
        downloadDecks()
        // From page 0, one click on the last child, the next button, lands on page 2, the last
        // page.
        val detail = start(DeckDetailActivity::class.java, android.content.Intent().putExtra("position", 0))
        val pager = detail.findViewById<ViewPager>(R.id.viewpager)
        val indicator = detail.findViewById<android.view.ViewGroup>(R.id.indicator)
        indicator.getChildAt(indicator.childCount - 1).performClick()
        assertEquals(2, pager.currentItem)
        // Children 1 to 3 are the dots between the two buttons; after the jump only the third is
        // selected.
        val dots = (1..3).map { indicator.getChildAt(it).background }
        assertEquals(shadowOf(dots[2]).createdFromResId, R.drawable.dot_selected)
        assertEquals(shadowOf(dots[0]).createdFromResId, R.drawable.dot_unselected)
        // Child 0, the previous button, goes back to page 0.
        indicator.getChildAt(0).performClick()
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun cardListSpeaksWordsAndOpensTheCardPager() {
        downloadDecks()
        // Deck 101 is Animals with its 6 cards.
        val cards = start(CardActivity::class.java, android.content.Intent().putExtra("deckID", 101))
        assertEquals("Animals", cards.findViewById<TextView>(R.id.tvTitle).text.toString())
        val rv = cards.findViewById<RecyclerView>(R.id.rv)
        assertEquals(6, rv.adapter!!.itemCount)
        val first = rv.itemAt(0)
        val word = first.findViewById<TextView>(R.id.tvTitle).text.toString()
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        tts.onInitListener.onInit(TextToSpeech.SUCCESS) // the device's speech engine is ready
        first.findViewById<View>(R.id.btnSound).performClick()
        // Passes once the newest engine's last spoken text is the first row's word.
        waitUntil { shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText == word }

        first.performClick()
        // The card pager is started for a result with request code 1, and its intent opens it at
        // the tapped card, page 0.
        val forResult = shadowOf(cards).nextStartedActivityForResult
        assertEquals(1, forResult.requestCode)
        val detail = start(CardDetailActivity::class.java, forResult.intent)
        val pager = detail.findViewById<ViewPager>(R.id.viewpager)
        assertEquals(0, pager.currentItem)
        val page = pager.findViewWithTag<View>(0)
        assertEquals(word, page.findViewById<TextView>(R.id.tvTitle).text.toString())
        page.findViewById<View>(R.id.btnSound).performClick()
        // The play button on the card list starts a game for the list's deck, 101.
        cards.findViewById<View>(R.id.btnPlay).performClick()
        assertEquals(101, shadowOf(cards).nextStartedActivity.getIntExtra(NewGameActivity.KEY_DECK_ID, 0))
    }
}
