/*
 * Glide.with(imageView) ties each request to the view's lifecycle.
 */
package com.renvenia.vocabularykid.utility.imageloader

import android.content.Context
import android.util.TypedValue
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

// Loads images from their URLs with Glide, corners rounded by a radius in dp.
class GlideImageLoader(private val context: Context) : ImageLoader {
    override fun loadRoundCorner(imageView: ImageView, url: String, radius: Int) {
        // The default 8 dp at density 2.0 gives 16 px; toInt drops any fraction.
        val radiusPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, radius.toFloat(), context.resources.displayMetrics
        ).toInt()
        // Cropping comes first, so the corners are rounded on the cropped image. RoundedCorners
        // rejects a radius of 0, which is why the minimum is 1 px.
        Glide.with(imageView)
            .load(url)
            .transform(CenterCrop(), RoundedCorners(maxOf(radiusPx, 1)))
            .into(imageView)
    }
}
