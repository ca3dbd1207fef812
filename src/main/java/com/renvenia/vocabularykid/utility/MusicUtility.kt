/*
 * Holds the background loop in one shared field and keeps each effect in a list until it finishes.
 * playMusicBackground starts, resumes or pauses the loop according to the flag that
 * onResumeActivity and onPauseActivity set, so a screen calls onResumeActivity first.
 */
package com.renvenia.vocabularykid.utility

import android.content.Context
import android.media.MediaPlayer
import android.util.Log

// Plays the sounds in assets/: the looping background music when music is on in the settings,
// and the sound effects when sound is on.
object MusicUtility {
    private const val TAG = "MusicUtility"
    var mPlayerBackground: MediaPlayer? = null
    var pauseBackgroundMusic = false
    private var isActivityVisible = false
    private val effectPlayers = mutableListOf<MediaPlayer>()

    fun playMusicFromAsset(name: String, loop: Boolean, context: Context) {
        // Loops obey the music setting and one-shot effects obey the sound setting; with sound
        // off, an effect returns before any player is made.
        if (if (loop) !SettingManager.getMusic(context) else !SettingManager.getSound(context)) return
        // Releases any old loop first, so the new one replaces it instead of overlapping it.
        if (loop) stopMusicBackground()
        val player = MediaPlayer()
        try {
            context.assets.openFd(name).use {
                player.setDataSource(it.fileDescriptor, it.startOffset, it.length)
            }
            player.isLooping = loop
            player.prepare()
            player.start()
        } catch (e: Exception) {
            Log.e(TAG, "cannot play $name", e)
            // If a loop fails here, the field stays null, because the old loop was already
            // released.
            player.release()
            return
        }
        if (loop) {
            mPlayerBackground = player
        } else {
            // The effect stays referenced here until its completion listener releases it, so
            // stopMusic can release effects that were cut short.
            effectPlayers.add(player)
            player.setOnCompletionListener {
                effectPlayers.remove(it)
                it.release()
            }
        }
    }

    // Starts or resumes the background music, unless the current screen pauses it
    fun playMusicBackground(context: Context) {
        val player = mPlayerBackground
        if (pauseBackgroundMusic || !isActivityVisible || !SettingManager.getMusic(context)) {
            // The player is paused, not released, so a later call with the conditions met resumes
            // from the same spot.
            if (player != null && player.isPlaying) player.pause()
        } else if (player == null) {
            playMusicFromAsset(AssetName.MUSIC_BACKGROUND, true, context)
        } else if (!player.isPlaying) {
            player.start()
        }
    }

    fun onResumeActivity() {
        isActivityVisible = true
    }

    fun onPauseActivity() {
        isActivityVisible = false
        mPlayerBackground?.let { if (it.isPlaying) it.pause() }
    }

    fun stopMusic() {
        effectPlayers.forEach { it.release() }
        effectPlayers.clear()
        stopMusicBackground()
    }

    fun stopMusicBackground() {
        mPlayerBackground?.release()
        mPlayerBackground = null
    }
}
