/*
 * Runs the pre-game countdown. It plays countdown music and shows the remaining whole seconds from
 * the shared readyTime in tvInfo each second. It then announces play and, one second later, hands
 * control back to the activity to start the game.
 */
package com.renvenia.vocabularykid.presentation.game

import android.os.CountDownTimer
import com.renvenia.vocabularykid.R
import com.renvenia.vocabularykid.utility.AssetName
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

internal class NewGameActivityReadyToPlayGameClosure(
    private val activity: NewGameActivity,
    private val readyTime: AtomicReference<Double?>
) : Runnable {
    override fun run() {
        activity.playMusic(AssetName.MUSIC_COUNT_DOWN)
        // Timer length is readyTime in seconds, so 3.0 gives 3000 ms. Every !! here throws if
        // readyTime holds null.
        object : CountDownTimer((readyTime.get()!! * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (readyTime.get()!!.toInt() > 0) {
                    activity.tvInfo.text = readyTime.get()!!.toInt().toString()
                }
                // Decrementing after display means a start of 3.0 shows 3 and stores 2.0. The
                // shared reference keeps the reduced value.
                readyTime.set(readyTime.get()!! - 1)
            }

            override fun onFinish() {
                activity.tvInfo.setText(activity.getString(R.string.play).uppercase(Locale.getDefault()))
                activity.playMusic(AssetName.MUSIC_PLAY)
                activity.handler.postDelayed(object : Runnable{
                    override fun run() {
                        // The flag is cleared only after the one-second play pause, right before
                        // the mode is loaded and the game started.
                        activity.isCountDownTime = false
                        activity.tvInfo.text = ""
                        activity.loadGameMode()
                        activity.startGame()
                    }

                }, 1000)
            }

        }.start()
    }
}
