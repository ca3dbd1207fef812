/*
 * Shows the cards of one deck in a RecyclerView and lets the user start a game or open settings
 * for that deck. The deck ID arrives as an int extra written by show(). onCreate loads the deck
 * and its cards from db, wires the buttons and fonts, builds the list and then, while the
 * start-tutorial flag is on, runs a guided demo. The demo points at the list, scrolls it to its
 * end and highlights a card. When a result with CardDetailActivity's request code comes back, a
 * last tip highlights the play button, and tapping it clears the flag and ends the tutorial.
 */
package com.renvenia.vocabularykid.presentation.card

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.renvenia.vocabularykid.R
import com.renvenia.vocabularykid.activity.BaseActivity
import com.renvenia.vocabularykid.api.Model.Deck
import com.renvenia.vocabularykid.presentation.game.NewGameActivity
import com.renvenia.vocabularykid.presentation.settings.SettingActivity
import com.renvenia.vocabularykid.tutorial.showTutorialWithRectangle
import com.renvenia.vocabularykid.utility.isStartTutorial
import com.renvenia.vocabularykid.utility.setFont
import com.renvenia.vocabularykid.utility.setStartTutorial
import com.renvenia.vocabularykid.utility.TextUtils
import com.renvenia.vocabularykid.view.GifImageView
import com.renvenia.vocabularykid.view.SoundButton
import com.renvenia.vocabularykid.view.SoundImageButton

class CardActivity : BaseActivity() {
    /**
     * Filled from the "deckID" extra in onCreate. getInt yields 0 when the key is absent, while a
     * null extras bundle throws at the !!.
     */
    private var deckID = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_card)
        deckID = intent.extras!!.getInt("deckID")

        // The !! makes onCreate throw if no deck has this ID, so callers must pass the ID of an
        // existing deck.
        val deck = db.deckDao().findDeckByID(deckID)!!
        val txtTitle = findViewById<TextView>(R.id.tvTitle)
        findViewById<SoundButton>(R.id.btnPlay).setOnClickListener {
            val intent = Intent(this, NewGameActivity::class.java)
            intent.putExtra(NewGameActivity.KEY_DECK_ID, deck.ID)
            startActivity(intent)
        }

        findViewById<SoundImageButton>(R.id.btnSettings).setOnClickListener {
            val intent = Intent(this, SettingActivity::class.java)
            intent.putExtra(NewGameActivity.KEY_DECK_ID, deck.ID)
            startActivity(intent)
        }

        txtTitle.text = TextUtils.formatText(deck.Title)
        setFont(txtTitle, R.font.kb_stick_to_the_plan)
        setFont(findViewById<TextView>(R.id.tvMainTitle), R.font.kb_stick_to_the_plan)
        setFont(findViewById<SoundButton>(R.id.btnPlay), R.font.grandstander_clean)

        // prepareRv runs before prepareDemo so the list already has an adapter when the demo
        // scrolls it.
        prepareRv(deck)
        setupBackButton()
        prepareDemo(deck)
    }

    private fun prepareDemo(deck: Deck) {
        if (isStartTutorial(this)) {
            findViewById<GifImageView>(R.id.icArrowGuide).visibility = View.VISIBLE
            findViewById<GifImageView>(R.id.icArrowGuide)
                .setGifImageResource(R.drawable.ic_arrow_down)

            // The cards are loaded again here only for their count, which sets the scroll targets.
            // For example, with 5 cards the demo scrolls to position 4 and later highlights
            // position 3.
            val cards = db.cardDao().loadAllCardByDeckId(deck.ID)

            activity.showTutorialWithRectangle(
                findViewById<View>(R.id.icArrowGuide),
                R.string.demo_swipe_deck, null, 0L, true, onUserClicked = {
                    findViewById<GifImageView>(R.id.icArrowGuide).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rv).smoothScrollToPosition(cards.size - 1)

                    findViewById<RecyclerView>(R.id.rv).addOnScrollListener(object :
                        RecyclerView.OnScrollListener() {
                        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                            super.onScrollStateChanged(recyclerView, newState)
                            // Waiting for SCROLL_STATE_IDLE lets the smooth scroll settle before
                            // the view holder is looked up. The flag check stops the tip once the
                            // tutorial has been switched off.
                            if (newState == RecyclerView.SCROLL_STATE_IDLE && isStartTutorial(this@CardActivity)) {
                                // If no holder at cards.size - 2 is laid out, for instance when
                                // the deck has fewer than two cards, the return leaves the
                                // callback without a tip. The listener then stays attached for the
                                // next idle state.
                                activity.showTutorialWithRectangle(
                                    findViewById<RecyclerView>(R.id.rv)
                                        .findViewHolderForAdapterPosition(cards.size - 2)?.itemView ?: return,
                                    R.string.demo_card_detail,
                                    onUserClicked = {

                                    }
                                )
                                // The listener is removed after one tip is shown so later scrolls
                                // do not repeat it.
                                recyclerView.removeOnScrollListener(this)
                            }
                        }

                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                            super.onScrolled(recyclerView, dx, dy)
                        }

                    })
                }
            )
        }
    }

    private fun setupBackButton() {
        findViewById<ImageButton>(R.id.imgBtnBack).setOnClickListener {
            finish()
        }
    }

    private fun prepareRv(deck: Deck) {
        val rv = findViewById<RecyclerView>(R.id.rv)
        val adapter = CardAdapter(
            this,
            db.cardDao().loadAllCardByDeckId(deck.ID),
            deck.ID
        )
        rv.adapter = adapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any result carrying CardDetailActivity.REQUEST_CODE shows the play-button tip, whatever
        // resultCode is. Tapping the tip turns the tutorial flag off, so prepareDemo skips the
        // demo on later launches.
        if (requestCode == CardDetailActivity.REQUEST_CODE) {
            showTutorialWithRectangle(
                findViewById<SoundButton>(R.id.btnPlay),
                R.string.demo_play_game,
                onUserClicked = {
                    setStartTutorial(
                        this,
                        false
                    )
                }
            )
        }
    }

    companion object {
        /**
         * This is the entry point for the screen. Its "deckID" key must match the key onCreate
         * reads.
         */
        fun show(activity: AppCompatActivity, deckID: Int) {
            val intent = Intent(activity, CardActivity::class.java)
            intent.putExtra("deckID", deckID)
            activity.startActivity(intent)
        }
    }
}
