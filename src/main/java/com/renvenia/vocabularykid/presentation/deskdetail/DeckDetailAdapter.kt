/*
 * Builds one ViewPager page per deck, showing its title, description and rounded thumbnail. It
 * also wires the page's "view cards" and "play" buttons. Clicks report only the page index to
 * listener, and the owner maps that index back to a deck. Each page view is tagged with its index
 * and returned as its own key. That key is what isViewFromObject and destroyItem compare against
 * and remove.
 */
package com.renvenia.vocabularykid.presentation.deskdetail

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.renvenia.vocabularykid.MyApp
import com.renvenia.vocabularykid.R
import com.renvenia.vocabularykid.api.Model.Deck
import com.renvenia.vocabularykid.utility.setFont
import com.renvenia.vocabularykid.utility.TextUtils

class DeckDetailAdapter(val activity: Activity, val data: List<Deck>) : PagerAdapter() {
    /**
     * While this is null, button taps on pages are silently ignored. Because each click reads the
     * field at tap time, setting it after pages are built still takes effect.
     */
    var listener: DeskDetailListener? = null
    /**
     * instantiateItem returns the page view as the key, so identity comparison is enough here.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`;
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun instantiateItem(containerView: ViewGroup, pos: Int): Any {
        // Inflating against containerView with attachToRoot false applies the container's layout
        // params. The view is still added manually further down.
        val itemView = LayoutInflater.from(activity).inflate(R.layout.item_desk_detail, containerView, false);
        val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
        val tvDescription = itemView.findViewById<TextView>(R.id.tv_description)
        val thumbnail = itemView.findViewById<ImageView>(R.id.thumbnail)
        val btnViewCard = itemView.findViewById<Button>(R.id.btn_view_cards)
        val btnPlay = itemView.findViewById<Button>(R.id.btnPlay)
        val textView2 = itemView.findViewById<TextView>(R.id.textView2)

        btnPlay.setFont(R.font.grandstander_clean)
        btnViewCard.setFont(R.font.grandstander_clean)
        textView2.setFont(R.font.kb_stick_to_the_plan)
        tvTitle.setFont(R.font.kb_stick_to_the_plan)

        val deck = data[pos]
        // The title goes through TextUtils.formatText, unlike the description, which is shown as
        // stored.
        tvTitle.text = TextUtils.formatText(deck.Title)
        tvDescription.text = deck.Description
        val imageLoader = MyApp.getInstance().imageLoader
        imageLoader.loadRoundCorner(thumbnail, deck.Image)

        // The captured pos is the page index and not a deck, so the listener must index the same
        // list this adapter was given.
        btnViewCard.setOnClickListener {
            listener?.onViewCards(pos)
        }

        btnPlay.setOnClickListener {
            listener?.onClickPlay(pos)
        }
        // DeckDetailActivity finds this page through this tag during the tutorial.
        itemView.tag = pos
        containerView.addView(itemView)
        return itemView
    }
    /**
     * Implemented by the owning screen to act on a page's buttons; both methods receive the index
     * of the page whose button was tapped.
     */
    interface DeskDetailListener {
        fun onViewCards(position: Int)
        fun onClickPlay(position: Int)
    }
}
