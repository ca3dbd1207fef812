/*
 * Glide decodes the drawable resource off the main thread and plays it as an animation on this
 * view when it is a GIF.
 */
package com.renvenia.vocabularykid.view

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide

// An image view that shows an animated GIF resource
class GifImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    fun setGifImageResource(@DrawableRes resId: Int) {
        Glide.with(this).load(resId).into(this)
    }
}
