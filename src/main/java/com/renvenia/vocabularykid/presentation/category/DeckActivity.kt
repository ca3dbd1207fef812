/*
 * Lists the decks from the database in a RecyclerView. Tapping a row hands DeckDetailActivity the
 * row position, not a deck id, so it relies on deckDao().getAll() returning decks in a stable
 * order.
 */
package com.renvenia.vocabularykid.presentation.category

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvenia.vocabularykid.MyApp
import com.renvenia.vocabularykid.R
import com.renvenia.vocabularykid.activity.BaseActivity
import com.renvenia.vocabularykid.api.Model.Deck
import com.renvenia.vocabularykid.presentation.deskdetail.DeckDetailActivity
import com.renvenia.vocabularykid.presentation.settings.SettingActivity
import com.renvenia.vocabularykid.utility.TextUtils
import com.renvenia.vocabularykid.utility.setFont
import com.renvenia.vocabularykid.view.SoundImageButton

// The list of stored decks; a deck opens its page in the deck pager
class DeckActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deck)
        setFont(findViewById<TextView>(R.id.tvMainTitle), R.font.kb_stick_to_the_plan)
        // The deck list is read once here, so decks changed later show only after the activity is
        // recreated.
        findViewById<RecyclerView>(R.id.rv).adapter = DeckAdapter(db.deckDao().getAll())
        findViewById<SoundImageButton>(R.id.imgBtnBack).setOnClickListener { finish() }
        // Settings opens on top, and this screen stays on the back stack beneath it.
        findViewById<SoundImageButton>(R.id.imgBtnSettings).setOnClickListener {
            startActivity(Intent(this, SettingActivity::class.java))
        }
    }

    /**
     * The adapter is an inner class so that item clicks can use this@DeckActivity as the launching
     * activity.
     */
    private inner class DeckAdapter(val decks: List<Deck>) : RecyclerView.Adapter<DeckAdapter.DeckVH>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            DeckVH(LayoutInflater.from(parent.context).inflate(R.layout.item_deck, parent, false))

        override fun getItemCount() = decks.size

        override fun onBindViewHolder(holder: DeckVH, position: Int) {
            val deck = decks[position]
            holder.tvTitle.text = TextUtils.formatText(deck.Title)
            // This call leaves out the radius, so it gets the loader's default of 8 dp.
            MyApp.getInstance().imageLoader.loadRoundCorner(holder.ivThumbnail, deck.Image)
            // The listener captures the bound position. A recycled holder gets a new listener on
            // every bind, so a click always matches the row shown.
            holder.itemView.setOnClickListener { DeckDetailActivity.show(this@DeckActivity, position) }
        }

        inner class DeckVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
            val ivThumbnail: ImageView = itemView.findViewById(R.id.ivThumbnail)
        }
    }
}
