/*
 * Shows one vocabulary card per page inside a ViewPager. instantiateItem inflates a page for the
 * card at that index, fills in its word, phonetics and definition, and loads a rounded image. It
 * then adds the page to the container and returns the page view itself as the page's key.
 * isViewFromObject and destroyItem depend on that view being the key.
 */
package com.renvenia.vocabularykid.presentation.deskdetail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.renvenia.vocabularykid.MyApp
import com.renvenia.vocabularykid.R
import com.renvenia.vocabularykid.activity.BaseActivity
import com.renvenia.vocabularykid.api.Model.Card
import com.renvenia.vocabularykid.utility.setFont

class CardDetailAdapter(val context: Context, val data: List<Card>) : PagerAdapter() {
    /**
     * The key returned by instantiateItem is the page view itself, so a view belongs to a key only
     * when they are the same object.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj;
    }

    override fun getCount(): Int {
        return data.size
    }

    /**
     * Because the key is the page view, removing it detaches exactly the page that ViewPager has
     * dropped.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun instantiateItem(containerView: ViewGroup, pos: Int): Any {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_card_detail, null, false);
        // The position tag lets other code find this page with findViewWithTag(position).
        itemView.tag = pos

        val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
        val tvPhonetic = itemView.findViewById<TextView>(R.id.tv_title_2)
        val thumbnail = itemView.findViewById<ImageView>(R.id.ivThumbnail)
        val btnSound = itemView.findViewById<Button>(R.id.btnSound)
        val guide = itemView.findViewById<TextView>(R.id.guide)

        tvTitle.setFont(R.font.grandstander_clean)
        tvPhonetic.setFont(R.font.lucia_san_unicode)
        guide.setFont(R.font.lucia_san_unicode)

        val card = data[pos]
        tvTitle.text = card.WordInCard
        tvPhonetic.text = card.Phonetics
        guide.text = card.Definition

        MyApp.getInstance().imageLoader.loadRoundCorner(thumbnail, card.Image)

        // The context is cast to BaseActivity only when the button is clicked. The adapter must be
        // built with a BaseActivity, or the click throws a ClassCastException.
        btnSound.setOnClickListener {
            (context as BaseActivity).speakWords(card.WordInCard)
        }
        containerView.addView(itemView)
        return itemView
    }
}
