/*
 * Holds the word text view of one result row and can clear any animation running on the row's
 * view.
 */
package com.renvenia.vocabularykid.presentation.result

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvenia.vocabularykid.R

class WordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var tvWord: TextView = itemView.findViewById(R.id.tvWord)

    fun clearAnimation() {
        itemView.clearAnimation()
    }
}
