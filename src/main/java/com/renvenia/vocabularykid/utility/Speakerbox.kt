/*
 * Speaks text through one TextToSpeech engine, which starts up asynchronously, so words played
 * before onInit wait in pendingText and only the latest is kept. They are spoken once the engine
 * reports success. Each play reads the language setting again, and QUEUE_FLUSH cuts off any speech
 * still running.
 */
package com.renvenia.vocabularykid.utility

import android.app.Application
import android.speech.tts.TextToSpeech
import java.util.Locale

// Speaks words with Android's text to speech, in the language chosen in the settings.
class Speakerbox(private val application: Application) : TextToSpeech.OnInitListener {
    private val textToSpeech = TextToSpeech(application, this)
    private var isReady = false
    private var pendingText: String? = null

    override fun onInit(status: Int) {
        isReady = status == TextToSpeech.SUCCESS
        // If the engine failed, the waiting text is dropped and every later play only waits again.
        pendingText?.let { if (isReady) play(it) }
        pendingText = null
    }

    fun play(text: String) {
        if (!isReady) {
            pendingText = text
            return
        }
        val isVietnamese = SettingManager.getLanguage(application) == SettingManager.LANGUAGE_VN
        textToSpeech.language = if (isVietnamese) Locale("vi", "VN") else Locale.US
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, text)
    }
}
