/*
 * Shows a paged how-to-play guide that starts as three GIF pages and switches to five static pages
 * when the demo game returns while the third page is showing. A pager listener keeps the
 * description text, indicator dots, guide arrow and next button in step with the selected page. It
 * reads the shared selectedImages list, which the result handler replaces along with the adapter.
 * The tutorial flag read through isStartTutorial decides whether the next button can close the
 * screen and whether the arrow appears; the start-tutorial button sets that flag before opening
 * settings.
 */
package com.renvenia.vocabularykid.presentation.howtoplay

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.renvenia.vocabularykid.R
import com.renvenia.vocabularykid.activity.BaseActivity
import com.renvenia.vocabularykid.presentation.game.DemoGameActivity
import com.renvenia.vocabularykid.presentation.settings.SettingActivity
import com.renvenia.vocabularykid.utility.isStartTutorial
import com.renvenia.vocabularykid.utility.setStartTutorial
import com.renvenia.vocabularykid.view.PagerIndicator
import kotlinx.android.synthetic.main.fragment_guide.*

class HowToPlayActivity : BaseActivity() {
    // Five static pages; its size also sets the indicator's dot count, even while only three GIF
    // pages are in the pager.
    private val howToPlayImages: List<Int> = listOf(
            R.drawable.bg_how_sacreen_1,
            R.drawable.bg_how_sacreen_2,
            R.drawable.bg_how_sacreen_3,
            R.drawable.bg_how_sacreen_4,
            R.drawable.bg_how_sacreen_5
    )

    private val howToPlay3Images: List<Int> = listOf(
            R.drawable.bg_how_sacreen_1,
            R.drawable.bg_how_sacreen_2,
            R.drawable.bg_how_sacreen_3
    )

    // Indexed by page position in both page sets, so it needs at least as many entries as the
    // longer set, which has five.
    private val howToPlayStrings: List<Int> = listOf(
            R.string.demo_htp_1,
            R.string.demo_htp_2,
            R.string.demo_htp_3,
            R.string.demo_htp_4,
            R.string.demo_htp_5
    )

    private val howToPlayGif: List<Int> = listOf(
            R.drawable.first_htp,
            R.drawable.second_htp,
            R.drawable.third_htp
    )

    // Starts on the GIF set and is replaced by howToPlayImages in onActivityResult; the listener
    // and loadGif read it at call time, so they follow the switch.
    private var selectedImages = howToPlayGif
    var pagerIndicator: PagerIndicator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_guide)
        btnNext.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Closing is allowed only outside tutorial mode; with the flag set, the button
                // does nothing.
                if (!isStartTutorial(this@HowToPlayActivity)) {
                    finish()
                }
            }
        })
        btnStartTutorial.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The flag is stored before settings opens, so later isStartTutorial checks in
                // this screen see tutorial mode.
                setStartTutorial(this@HowToPlayActivity, true)
                startActivity(Intent(this@HowToPlayActivity, SettingActivity::class.java))
            }
        })
        setUpListCategory()
        prepareDemo()
        // The listener is added after the pager is placed on page 0, so the text for page 0 is set
        // here.
        tvDescription.text = getString(howToPlayStrings[0])
    }

    private fun setUpListCategory() {
        viewpager.adapter = HowToAdapter(this@HowToPlayActivity, selectedImages)
        viewpager.setCurrentItem(0, false)

        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            var isShowcaseView = true

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Runs on every scroll frame, so the image of the page at position is set again
                // while dragging; the page view is looked up by a tag expected to equal its
                // position.
                loadGif(position)
            }

            override fun onPageSelected(position: Int) {
                tvDescription.text = getString(howToPlayStrings[position])
                // With the GIF set (size 3) the last page is position 2; after the switch to five
                // pages it is position 4.
                if (position == selectedImages.size - 1 && !isStartTutorial(this@HowToPlayActivity)) {
                    btnNext.visibility = View.VISIBLE
                }
                pagerIndicator?.highlightDots(position)
                // In tutorial mode the arrow is shown on each page but hidden again at positions 2
                // and 4.
                if (isStartTutorial(this@HowToPlayActivity)) {
                    icArrowGuide.visibility = View.VISIBLE
                    if (position == 2) {
                        if (isShowcaseView) {
                            isShowcaseView = false
                        }
                        icArrowGuide.visibility = View.GONE
                    }
                    if (position == 4) {
                        showShowCase()
                    }
                }
            }

            private fun loadGif(position: Int) {
                val itemView = viewpager.findViewWithTag<View>(position)
                val gifImageView = itemView.findViewById<pl.droidsonroids.gif.GifImageView>(R.id.ivGif)
                gifImageView.setImageResource(selectedImages[position])
            }

            private fun showShowCase() {
                icArrowGuide.visibility = View.GONE
            }

        })
        // Five dots are made from howToPlayImages whichever set is loaded; the two callbacks jump
        // to the first page and to index 5.
        pagerIndicator = PagerIndicator(this@HowToPlayActivity, indicator, howToPlayImages.size, 0,
                { viewpager.setCurrentItem(0) },
                { viewpager.setCurrentItem(howToPlayImages.size) })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == DemoGameActivity.DEMO_REQUEST_CODE) {
            // After the demo on the third page, switch to the full set of static pages
            if (viewpager.currentItem == 2) {
                // Both the shared list and the adapter are replaced so the listener and the pager
                // agree on five pages; moving to page 3 continues past the demo page.
                selectedImages = howToPlayImages
                viewpager.adapter = HowToAdapter(this@HowToPlayActivity, howToPlayImages)
                viewpager.setCurrentItem(3, true)
            }
            // When the result arrives on the last static page, both buttons appear so the user can
            // close the guide or start the tutorial.
            if (viewpager.currentItem == 4) {
                btnNext.visibility = View.VISIBLE
                btnStartTutorial.visibility = View.VISIBLE
            }
        }
    }

    private fun prepareDemo() {

    }

}
