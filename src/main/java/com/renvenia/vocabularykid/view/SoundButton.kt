/*
 * Overrides performClick, so taps and accessibility clicks alike start the click effect before the
 * listeners run.
 */
package com.renvenia.vocabularykid.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.renvenia.vocabularykid.utility.AssetName
import com.renvenia.vocabularykid.utility.MusicUtility

// A button that plays the click sound when clicked
class SoundButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatButton(context, attrs) {
    override fun performClick(): Boolean {
        // The sound plays once (loop false), so only the sound setting decides whether it is
        // heard.
        MusicUtility.playMusicFromAsset(AssetName.MUSIC_CLICK_BUTTON, false, context)
        return super.performClick()
    }
}
