/*
 * Builds pages on demand from the images list and removes them in destroyItem. Each page's try
 * button opens DemoGameActivity with that page's text.
 */
package com.renvenia.vocabularykid.presentation.howtoplay

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.renvenia.vocabularykid.R
import com.renvenia.vocabularykid.presentation.game.DemoGameActivity
import pl.droidsonroids.gif.GifImageView

// The how-to-play pages; each offers to try its move in the demo game
class HowToAdapter(val activity: Activity, val images: List<Int>) : PagerAdapter() {
    /**
     * These texts pair with images by index: page 0 uses demo_htp_1 and page 4 uses demo_htp_5.
     */
    private val demoTexts = listOf(
        R.string.demo_htp_1, R.string.demo_htp_2, R.string.demo_htp_3, R.string.demo_htp_4, R.string.demo_htp_5
    )

    /**
     * The page View is its own key object, because instantiateItem returns the View itself.
     */
    override fun isViewFromObject(view: View, obj: Any) = view == obj

    override fun getCount() = images.size

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView = LayoutInflater.from(activity).inflate(R.layout.item_how_to_play, container, false)
        itemView.tag = position
        itemView.findViewById<GifImageView>(R.id.ivGif).setImageResource(images[position])
        // The third page shows tilting up, which passes; the others answer correctly
        itemView.findViewById<View>(R.id.btnTry).setOnClickListener {
            DemoGameActivity.display(activity, activity.getString(demoTexts[position]), position != 2)
        }
        // A PagerAdapter must add each page to the container itself; the ViewPager does not add
        // it.
        container.addView(itemView)
        return itemView
    }
}
