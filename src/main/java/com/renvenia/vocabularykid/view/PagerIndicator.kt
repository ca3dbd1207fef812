package com.renvenia.vocabularykid.view

import android.app.Activity
import android.view.View
import android.widget.ImageButton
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
        layout.removeAllViews()
        val size = activity.resources.getDimensionPixelSize(R.dimen.indicator_dot_size)
        layout.addView(ImageButton(activity).apply {
            setImageResource(R.drawable.ic_arrow_prev)
            setOnClickListener { onPrevClicked() }
        })
        dots = (0 until count).map {
            View(activity).apply {
                layoutParams = LinearLayout.LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) }
                layout.addView(this)
            }
        }
        layout.addView(ImageButton(activity).apply {
            setImageResource(R.drawable.ic_arrow_next)
            setOnClickListener { onNextClicked() }
        })
        highlightDots(startingPosition)
    }

    fun highlightDots(position: Int) {
        dots.forEachIndexed { index, dot ->
            dot.setBackgroundResource(if (index == position) R.drawable.dot_selected else R.drawable.dot_unselected)
        }
    }
}
