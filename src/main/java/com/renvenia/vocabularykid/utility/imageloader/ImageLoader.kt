/*
 * Callers that leave out radius get 8, which GlideImageLoader reads as dp.
 */
package com.renvenia.vocabularykid.utility.imageloader

import android.widget.ImageView

interface ImageLoader {
    fun loadRoundCorner(imageView: ImageView, url: String, radius: Int = 8)
}
