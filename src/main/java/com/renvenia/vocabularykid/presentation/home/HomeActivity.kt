/*
 * Sets up the home screen: button handlers, two hidden buttons, the animated tap hint and a
 * version label. On create it makes sure deck data is stored locally. With no decks it shows a
 * loading dialog and downloads them, or offers a retry dialog when offline. With decks present it
 * refreshes in the background and shows the demo tutorial straight away. The tap-to-play handler
 * checks the deck table again and routes back into the same fetch path when it is empty.
 */
package com.renvenia.vocabularykid.presentation.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.renvenia.vocabularykid.R
import com.renvenia.vocabularykid.activity.BaseActivity
import com.renvenia.vocabularykid.activity.isInternetConnected
import com.renvenia.vocabularykid.api.fetchData
import com.renvenia.vocabularykid.presentation.category.DeckActivity
import com.renvenia.vocabularykid.presentation.howtoplay.HowToPlayActivity
import com.renvenia.vocabularykid.presentation.settings.SettingActivity
import com.renvenia.vocabularykid.tutorial.showTutorialWithRectangle
import com.renvenia.vocabularykid.utility.isDemo
import com.renvenia.vocabularykid.utility.setIsDemo
import com.renvenia.vocabularykid.utility.showDialogMessage
import com.renvenia.vocabularykid.view.SoundImageButton
import com.renvenia.vocabularykid.view.SoundImageView

class HomeActivity : BaseActivity() {

    /**
     * REQUEST_FIRST_TIME is the request code matched in onActivityResult to open settings.
     */
    companion object {
        const val REQUEST_FIRST_TIME = 100
        const val FIRST_TIME = "key_first_time"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the prepare calls, since each one looks up its views with
        // findViewById.
        setContentView(R.layout.activity_home_screen)
        prepareFavouriteBtn()
        prepareHowToPlayBtn()
        prepareSettingBtn()
        prepareStatisticBtn()
        prepareTapToPlay()
        prepareAppVersion()
        fetchDataFirstTime()
    }

    private fun prepareAppVersion() {
        val tvAppVersion = findViewById<TextView>(R.id.tvAppVersion)
        tvAppVersion.text = "Vome Kids Version 1.2.11 \n Developed by Sample Studio Co."
    }

    /**
     * The tutorial highlights the how-to-play button only while the demo flag is set; its trailing
     * lambda clears that flag.
     */
    private fun prepareDemo() {
        if (isDemo(this)) {
            val imageView = findViewById<SoundImageButton>(R.id.imgBtnHowToPlay)
            showTutorialWithRectangle(imageView, R.string.demo_how_to_play,
                dismissOnTouch = false, isLast = true
            ) { setIsDemo(this, false) }
        }
    }

    /**
     * Reached from onCreate and from the retry buttons of both dialogs, so it can run many times.
     */
    fun fetchDataFirstTime() {
        // An empty deck table means nothing has been downloaded yet, so the loading dialog stays
        // up until the fetch callback arrives.
        if (db.deckDao().getAll().isEmpty()) {
            loadingDialog.show()
            if (isInternetConnected(this)) {
                fetchData { deckSize ->
                    showLoadingDelay(deckSize)
                }
            } else {
                // When offline, the retry button calls this method again, which repeats both the
                // table check and the connection check.
                showDialogMessage(
                    this,
                    getString(R.string.no_internetc_message),
                    onClickYes = { fetchDataFirstTime() },
                    positiveText = getString(R.string.retry)
                )
            }
        } else {
            // Decks already exist, so data is refreshed without a callback or loading dialog, and
            // the tutorial is offered at once.
            fetchData()
            prepareDemo()
        }
    }

    private fun showLoadingDelay(deckSize: Int) {
        // Hides the loading dialog and offers the demo 2000 ms after the fetch reports its deck
        // count.
        handler.postDelayed(object : Runnable {
            override fun run() {
                loadingDialog.hide()
                prepareDemo()
            }

        }, 2000)
    }

    private fun prepareHowToPlayBtn() {
        val imgBtnHowToPlay = findViewById<SoundImageButton>(R.id.imgBtnHowToPlay)
        imgBtnHowToPlay.setOnClickListener {
            startActivity(Intent(this, HowToPlayActivity::class.java))
        }
    }

    private fun prepareFavouriteBtn() {
        val favouriteBtn = findViewById<SoundImageButton>(R.id.imgBtnLike)
        // The button is hidden, so its listener only matters if the view is made visible
        // elsewhere.
        favouriteBtn.visibility = View.GONE
        favouriteBtn.setOnClickListener {
            showToastMessage("Coming soon when application goes live")
        }
    }

    private fun prepareSettingBtn() {
        val settingBtn = findViewById<SoundImageButton>(R.id.imgBtnSettings)
        settingBtn.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    SettingActivity::class.java
                )
            )
        }
    }

    private fun prepareStatisticBtn() {
        val statisticBtn = findViewById<SoundImageButton>(R.id.imgBtnStatistic)
        statisticBtn.visibility = View.GONE
        statisticBtn.setOnClickListener {
            showToastMessage("Coming soon")
        }
    }

    private fun prepareTapToPlay() {
        val tapBtn = findViewById<ImageView>(R.id.imageView12)
        tapBtn.setOnClickListener {
            // The table is checked on every tap because the first download may have failed; retry
            // goes through fetchDataFirstTime.
            if (db.deckDao().getAll().isEmpty()) {
                showDialogMessage(
                    this,
                    getString(R.string.no_database),
                    onClickYes = { fetchDataFirstTime() },
                    positiveText = getString(R.string.retry)
                )
            } else {
                startActivity(Intent(this, DeckActivity::class.java))
            }
        }
        val tapBtnTutorial = findViewById<SoundImageView>(R.id.iv_tap)
        // Glide decodes the raw tap resource as an animated GIF into the tap hint view.
        Glide.with(this)
            .asGif()
            .load(R.raw.tap)
            .into(tapBtnTutorial)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Settings opens only for REQUEST_FIRST_TIME with RESULT_OK; any other request or result
        // is ignored.
        if (requestCode == REQUEST_FIRST_TIME) {
            if (resultCode == RESULT_OK) {
                startActivity(Intent(this, SettingActivity::class.java))

            }
        }
    }
}
