/*
 * Shows the result words as a list, colouring each word by whether its card was answered right,
 * highlighting one selected row in white and sliding rows in the first time they appear. A tap
 * passes the position to the callback, plays a touch sound, tells the hosting ResultActivity which
 * word is selected and redraws every row. The activity is taken from the parent context in
 * onCreateViewHolder, so binding depends on that having run first, and the cast fails if the list
 * is not hosted by a ResultActivity.
 */
package com.renvenia.vocabularykid.presentation.result

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.renvenia.vocabularykid.R
import com.renvenia.vocabularykid.api.Model.Card
import com.renvenia.vocabularykid.utility.AssetName
import com.renvenia.vocabularykid.utility.ColorUtility
import com.renvenia.vocabularykid.utility.MusicUtility
import com.renvenia.vocabularykid.utility.firstWordCapitalize

class WordAdapter(
    private val listResultWords: List<Card>,
    val onItemClick: (position: Int) -> Unit
) : RecyclerView.Adapter<WordViewHolder>() {
    lateinit var resultActivity: ResultActivity
    /**
     * Starts at 0, so the first row is highlighted before any tap.
     */
    var selectedPosition = 0
    /**
     * Holds the highest position animated so far; starting at -1 lets row 0 animate.
     */
    var lastPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WordViewHolder {
        resultActivity = parent.context as ResultActivity
        return WordViewHolder(
            LayoutInflater.from(
                resultActivity
            ).inflate(R.layout.item_word, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return listResultWords.size
    }

    override fun onBindViewHolder(holder: WordViewHolder, position: Int) {
        if (selectedPosition != position) {
            holder.itemView.setBackgroundColor(
                ContextCompat.getColor(
                    resultActivity,
                    android.R.color.transparent
                )
            )
        } else {
            holder.itemView.setBackgroundColor(
                ContextCompat.getColor(
                    resultActivity,
                    android.R.color.white
                )
            )
        }

        holder.itemView.setOnClickListener {
            // The position is fixed when the row is bound; the full refresh below rebinds every
            // row, so each listener gets its current position again.
            onItemClick.invoke(position)
            MusicUtility.playMusicFromAsset(
                AssetName.MUSIC_TOUCH,
                false,
                resultActivity
            )
            selectedPosition = position
            resultActivity.setSelectedWord(position)
            // A full refresh repaints both the previously selected row and the new one.
            notifyDataSetChanged()
        }

        val word = listResultWords[position]
        holder.tvWord.text = word.WordInCard.firstWordCapitalize()
        if (word.isRight) {
            holder.tvWord.setTextColor(
                ContextCompat.getColor(
                    resultActivity,
                    ColorUtility.CORRECT_COLOR
                )
            )
            holder.tvWord.setBackgroundResource(R.drawable.btn_available_medium)
        } else {
            holder.tvWord.setTextColor(
                ContextCompat.getColor(
                    resultActivity,
                    ColorUtility.SKIP_COLOR
                )
            )
            holder.tvWord.setBackgroundResource(R.drawable.btn_disable_medium)
        }
        setAnimation(holder.itemView, position)
    }

    private fun setAnimation(viewToAnimate: View, position: Int) {
        // For example, after rows 0 to 5 have appeared, lastPosition is 5: scrolling back to row 3
        // or refreshing after a tap shows no animation, while row 6 still slides in.
        if (position > lastPosition) {
            val animation: Animation =
                AnimationUtils.loadAnimation(resultActivity, android.R.anim.slide_in_left)
            viewToAnimate.startAnimation(animation)
            lastPosition = position
        }
    }

    override fun onViewDetachedFromWindow(holder: WordViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.clearAnimation()
    }
}
