/*
 * Shows a deck's cards as a scrolling list of small rows, each with a rounded image, the word and
 * its phonetics. Tapping a row opens the card detail screen for this deck at that row's index. The
 * sound button hands the word to the host activity to be spoken.
 */
package com.renvenia.vocabularykid.presentation.card

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvenia.vocabularykid.MyApp
import com.renvenia.vocabularykid.R
import com.renvenia.vocabularykid.api.Model.Card
import com.renvenia.vocabularykid.utility.setFont

class CardAdapter(
    val activity: CardActivity,
    val cardList: List<Card>,
    val deckID: Int
) : RecyclerView.Adapter<CardAdapter.CardVH>() {
    /**
     * Set only when a view holder is first created, so reading it earlier throws.
     */
    lateinit var context: Context
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardVH {
        context = parent.context!!
        return CardVH(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_card_small,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return cardList.size
    }

    /**
     * Listeners are replaced on every bind, so a recycled row always acts on the card it currently
     * shows.
     */
    override fun onBindViewHolder(holder: CardVH, position: Int) {
        val card = cardList[position]
        holder.render(card)
        holder.itemView.setOnClickListener {
            // Passes the list index rather than a card identifier, so the detail screen must see
            // the deck in the same order.
            CardDetailActivity.show(activity, deckID, position)
        }

        holder.btnSound.setOnClickListener {
            activity.speakWords(card.WordInCard)
        }
    }

    class CardVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvWord: TextView = itemView.findViewById(R.id.tvTitle)
        var tvPhonetic: TextView = itemView.findViewById(R.id.tv_title_2)
        var ivBackground: ImageView = itemView.findViewById(R.id.ivThumbnail)
        var btnSound: Button = itemView.findViewById(R.id.btnSound)

        var context: Context = itemView.context
        fun render(card: Card) {
            // The image loader rounds the corners, using 6 as the corner value.
            MyApp.getInstance().imageLoader.loadRoundCorner(ivBackground, card.Image, 6)
            tvWord.text = card.WordInCard
            tvPhonetic.text = card.Phonetics
            // Re-applied on every bind.
            setFont(tvPhonetic, R.font.lucia_san_unicode)
        }
    }
}
