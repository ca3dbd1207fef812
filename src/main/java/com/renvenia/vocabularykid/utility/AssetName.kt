/*
 * MusicUtility opens these names with assets.openFd. It loops MUSIC_BACKGROUND, while SoundButton
 * plays MUSIC_CLICK_BUTTON once.
 */
package com.renvenia.vocabularykid.utility

// Sound files in assets/
object AssetName {
    const val MUSIC_BACKGROUND = "background.wav"
    const val MUSIC_CLICK_BUTTON = "click_button.wav"
    const val MUSIC_TOUCH = "touch.wav"
    const val MUSIC_READY = "ready.wav"
    const val MUSIC_COUNT_DOWN = "count_down.wav"
    const val MUSIC_PLAY = "play.wav"
    const val MUSIC_CORRECT = "correct.wav"
    const val MUSIC_IN_CORRECT = "in_correct.wav"
    const val MUSIC_BUZZER = "buzzer.wav"
    const val MUSIC_END = "end.wav"
}
