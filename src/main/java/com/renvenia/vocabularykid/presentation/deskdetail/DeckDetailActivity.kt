/*
 * Shows every deck from the local database as a swipeable ViewPager. It opens on the page given by
 * the "position" extra, and a PagerIndicator's dots follow the selected page. DeckDetailAdapter
 * reports button clicks by page index. deskDetailListener turns that index into a deck and opens
 * its cards or a new game. In tutorial mode, an arrow prompt moves the pager to the next deck when
 * it is dismissed. onPageScrolled then points at that page's "view cards" button. decks must be
 * loaded before setUpListCategory, and the pager must be set up before prepareDemo can move it.
 */
package com.renvenia.vocabularykid.presentation.deskdetail

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.renvenia.vocabularykid.R
import com.renvenia.vocabularykid.activity.BaseActivity
import com.renvenia.vocabularykid.api.Model.Deck
import com.renvenia.vocabularykid.presentation.card.CardActivity
import com.renvenia.vocabularykid.presentation.game.NewGameActivity
import com.renvenia.vocabularykid.presentation.settings.SettingActivity
import com.renvenia.vocabularykid.tutorial.showTutorialWithRectangle
import com.renvenia.vocabularykid.utility.isStartTutorial
import com.renvenia.vocabularykid.view.GifImageView
import com.renvenia.vocabularykid.view.PagerIndicator
import com.renvenia.vocabularykid.view.SoundImageButton

class DeckDetailActivity: BaseActivity() {
    companion object {
        val TAG = DeckDetailActivity::class.java.simpleName
        /**
         * The index is stored under "position", which onCreate reads to choose the first page.
         */
        fun show(activity: AppCompatActivity, position: Int) {
            val i = Intent(activity, DeckDetailActivity::class.java)
            i.putExtra("position", position)
            activity.startActivity(i)
        }
    }

    /**
     * Both the adapter and the listener index into this same list, so a page index always maps to
     * the deck shown on that page.
     */
    lateinit var decks: List<Deck>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)
        decks = db.deckDao().getAll()
        // Falls back to the first deck when the extra is missing.
        val curPosition = intent.extras.getInt("position", 0)
        setUpListCategory(curPosition)
        findViewById<SoundImageButton>(R.id.imgBtnBack).setOnClickListener {
            onBackPressed()
        }
        findViewById<SoundImageButton>(R.id.imgBtnSettings).setOnClickListener {
            startActivity(Intent(this@DeckDetailActivity, SettingActivity::class.java))
        }
        // This runs after setUpListCategory, so the pager already has its adapter when the
        // tutorial callback moves it.
        prepareDemo(curPosition)
    }

    private fun prepareDemo(position: Int) {
        if (this.isStartTutorial()) {
            findViewById<GifImageView>(R.id.icArrowGuide).visibility = View.VISIBLE
            findViewById<GifImageView>(R.id.icArrowGuide).setGifImageResource(R.drawable.ic_arrow_right)
            // On dismissal, the pager animates to position+1. ViewPager clamps that to the last
            // page, so starting on the last of 5 decks (index 4) stays on index 4.
            showTutorialWithRectangle(findViewById<GifImageView>(R.id.icArrowGuide), R.string.demo_swipe_next_deck, dispatchTouchOutside = true) {
                findViewById<GifImageView>(R.id.icArrowGuide).visibility = View.GONE
                findViewById<ViewPager>(R.id.viewpager).setCurrentItem(position+1, true)
            }
        }
    }


    private fun setUpListCategory(currentPos: Int) {
        // "Next" requests index decks.size. ViewPager clamps that to the last page, so with 5
        // decks it lands on index 4, while "prev" always jumps to the first page.
        val indicator =
            PagerIndicator(this, layout = findViewById(R.id.indicator), count = decks.size, startingPosition = currentPos, onPrevClicked = {
                findViewById<ViewPager>(R.id.viewpager).setCurrentItem(0)
            }, onNextClicked = {
                findViewById<ViewPager>(R.id.viewpager).setCurrentItem(decks.size)
            })

        val viewpager: ViewPager = findViewById(R.id.viewpager)
        val adapter = DeckDetailAdapter(this, decks)
        adapter.listener = deskDetailListener
        viewpager.adapter = adapter
        // Passing false jumps straight to the requested deck without a scroll animation.
        viewpager.setCurrentItem(currentPos, false)

        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // During the tutorial, once the next deck is reached, point at its "view cards" button
                if (this@DeckDetailActivity.isStartTutorial() && position == currentPos + 1) {
                    // The page is found through the position tag that DeckDetailAdapter sets. It
                    // can be null if that page has not been instantiated, so the safe call skips
                    // the prompt.
                    val view = viewpager.findViewWithTag<View>(position)
                    view?.postDelayed({
                        this@DeckDetailActivity.showTutorialWithRectangle(view.findViewById<Button>(R.id.btn_view_cards), R.string.demo_view_card) {

                        }
                    }, 500)
                }
            }

            override fun onPageSelected(position: Int) {
                // Keeps the indicator dots on the selected page, whether the user swiped or a
                // button moved the pager.
                indicator.highlightDots(position)
            }

        })
    }



    /**
     * The adapter passes page indexes that come from the same decks list, so decks[position] is
     * the deck whose button was tapped.
     */
    private val deskDetailListener = object : DeckDetailAdapter.DeskDetailListener {
        override fun onViewCards(position: Int) {
            Log.e(TAG, "view card $position")
            val deck = decks[position]
            CardActivity.show(this@DeckDetailActivity, deck.ID)
        }

        override fun onClickPlay(position: Int) {
            Log.e(TAG, "click card $position")
            val deck = decks[position]
            val i = Intent(this@DeckDetailActivity, NewGameActivity::class.java)
            // The new game receives only the deck ID, under NewGameActivity's own key.
            i.putExtra(NewGameActivity.KEY_DECK_ID, deck.ID)
            startActivity(i)
        }
    }
}
