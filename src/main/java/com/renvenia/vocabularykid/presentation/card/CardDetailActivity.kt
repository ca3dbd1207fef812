/*
 * show packs a deck id and a start position into the Intent. onCreate reads them back, loads that
 * deck's cards and opens the pager at that position.
 */
package com.renvenia.vocabularykid.presentation.card

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.renvenia.vocabularykid.R
import com.renvenia.vocabularykid.activity.BaseActivity
import com.renvenia.vocabularykid.presentation.deskdetail.CardDetailAdapter
import com.renvenia.vocabularykid.view.SoundImageButton

// A pager over a deck's cards, starting at the tapped one
class CardDetailActivity : BaseActivity() {
    companion object {
        const val REQUEST_CODE = 1
        private const val KEY_DECK_ID = "deckID"
        private const val KEY_POSITION = "position"

        fun show(activity: Activity, deckID: Int, position: Int) {
            val intent = Intent(activity, CardDetailActivity::class.java)
            intent.putExtra(KEY_DECK_ID, deckID)
            intent.putExtra(KEY_POSITION, position)
            // The activity is started for a result, so the caller's onActivityResult sees
            // REQUEST_CODE when this screen finishes.
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_card_detail)
        // Without the extra, the deck id defaults to 0.
        val cards = db.cardDao().loadAllCardByDeckId(intent.getIntExtra(KEY_DECK_ID, 0))
        val viewpager = findViewById<ViewPager>(R.id.viewpager)
        viewpager.adapter = CardDetailAdapter(this, cards)
        // false jumps straight to the starting page without a scroll animation.
        viewpager.setCurrentItem(intent.getIntExtra(KEY_POSITION, 0), false)
        findViewById<SoundImageButton>(R.id.imgBtnBack).setOnClickListener { finish() }
    }
}
