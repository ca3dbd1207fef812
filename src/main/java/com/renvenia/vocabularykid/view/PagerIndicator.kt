/*
 * Fills a LinearLayout with a previous button, then count dots, then a next button, so child 0 is
 * previous, children 1..count are dots and the last child is next. The buttons only run the given
 * callbacks and move no pager themselves, so the caller must call highlightDots on each page
 * change.
 */
package com.renvenia.vocabularykid.view

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.renvenia.vocabularykid.R

// The dots under a pager, between a "previous" and a "next" button
class PagerIndicator(
    activity: Activity,
    layout: LinearLayout,
    count: Int,
    startingPosition: Int,
    onPrevClicked: () -> Unit,
    onNextClicked: () -> Unit
) {
    private val dots: List<View>

    init {
        // Clears earlier children so that building again on the same layout doesn't add a second
        // set.
        layout.removeAllViews()
        val size = activity.resources.getDimensionPixelSize(R.dimen.indicator_dot_size)
        layout.addView(Button(activity).apply {
            setText(R.string.previous)
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_prev, 0, 0, 0)
            setOnClickListener { onPrevClicked() }
        })
        dots = (0 until count).map {
            View(activity).apply {
                // Half a dot of margin on each side puts one dot width between neighbours, for
                // example 10 px apart for 10 px dots.
                layoutParams = LinearLayout.LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) }
                layout.addView(this)
            }
        }
        layout.addView(Button(activity).apply {
            setText(R.string.next)
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_next, 0)
            setOnClickListener { onNextClicked() }
        })
        highlightDots(startingPosition)
    }

    /**
     * A position outside 0 until count leaves every dot unselected.
     */
    fun highlightDots(position: Int) {
        dots.forEachIndexed { index, dot ->
            dot.setBackgroundResource(if (index == position) R.drawable.dot_selected else R.drawable.dot_unselected)
        }
    }
}
