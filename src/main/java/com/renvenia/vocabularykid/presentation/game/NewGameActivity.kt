/*
 * Runs a timed tilt-to-answer vocabulary round. The cards of one deck are loaded, shuffled and
 * shown one at a time, and the device's z-axis acceleration picks the answer: holding the phone
 * upright first starts the ready countdown and later moves to the next card, tilting it
 * screen-down marks the card correct, and tilting it screen-up passes it. After the first pass
 * through the deck, passed cards come round again until none are wrong or the timer runs out, and
 * then the results go to ResultActivity. The flags isStartGame, isReady, isCountDownTime and
 * isStop gate the sensor listener, and delayed handler posts clear isStop so that one tilt is not
 * read twice.
 */
package com.renvenia.vocabularykid.presentation.game

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.renvenia.vocabularykid.MyApp
import com.renvenia.vocabularykid.R
import com.renvenia.vocabularykid.activity.BaseActivity
import com.renvenia.vocabularykid.api.Model.Card
import com.renvenia.vocabularykid.app.Constants
import com.renvenia.vocabularykid.presentation.result.ResultActivity
import com.renvenia.vocabularykid.presentation.settings.SettingActivity
import com.renvenia.vocabularykid.utility.AssetName
import com.renvenia.vocabularykid.utility.GAME_TYPE
import com.renvenia.vocabularykid.utility.MusicUtility
import com.renvenia.vocabularykid.utility.SettingManager
import com.renvenia.vocabularykid.utility.setFont
import com.renvenia.vocabularykid.utility.showDialogMessage

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicReference

class NewGameActivity : BaseActivity() {

    companion object {
        /**
         * Key for the deck id, both when it is read from the launching intent and when it is
         * passed on to ResultActivity.
         */
        const val KEY_DECK_ID = "DECK ID"
    }

    private val TAG = "GameActivity"
    private var txtWord: TextView? = null
    private var ivImage: ImageView? = null
    internal lateinit var txtTimer: TextView
    lateinit var sensorManager: SensorManager
    lateinit var accelerometerSensor: Sensor
    internal var countDownTimer: CountDownTimer? = null
    private lateinit var viewGuide: ViewStub
    private lateinit var viewPass: ViewStub
    private lateinit var viewCorrect: ViewStub
    private var viewPlayImage: ViewStub? = null
    private var viewPlayWord: ViewStub? = null
    private var viewPlayImageWord: ViewStub? = null
    /**
     * Index into listCard of the card on screen. Once replay of passed cards starts, it is set
     * with indexOf rather than incremented.
     */
    private var currentPosition: Int = 0
    /**
     * Seconds left, stored with a 0.1 offset so that toInt() yields the whole second on each tick.
     */
    private var remainingTimeGame: Double = 0.0
    var accelerometerPresent: Boolean = false
    /**
     * True while a card is on screen and waiting for a tilt. A tilt clears it, and only the
     * upright position sets it again, so the phone must return upright between answers.
     */
    private var isReady: Boolean = false
    internal var isCountDownTime: Boolean = false
    /**
     * When true, the sensor listener ignores every event. pauseGame(delay) sets it and clears it
     * again after the delay.
     */
    private var isStop: Boolean = false
    internal var isStartGame: Boolean = false
    var deckID = 0
    private val DELAY_FLIP_TIME = 700L
    private val DELAY_ONE_WORD = 2000L
    /**
     * Holds the remaining whole seconds at the moment the current card was shown. It is not how
     * long the card was on screen.
     */
    private var lastWordDuration = 0
    /**
     * Index into listWrongCard during replay of passed cards. A value of -1 means the first pass
     * through listCard is still running.
     */
    private var currentPositionSkippedWord: Int = -1
    /**
     * Answered cards. During the first pass they are added in listCard order, so an index here
     * matches the same index in listCard.
     */
    private val resultWords = ArrayList<Card>()
    internal var listCard: MutableList<Card> = mutableListOf()
    private var listWrongCard: MutableList<Card> = mutableListOf()
    private lateinit var btnBack: ImageButton
    private lateinit var btnSettings: ImageButton
    internal lateinit var tvInfo: TextView

    private val accelerometerListener = object : SensorEventListener {
        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        }

        override fun onSensorChanged(event: SensorEvent) {
            val y = event.values[2]
            if (isStop) return
            when {
                // Reads the screen-up tilt (z at least 7) as a pass, but only when a card is
                // waiting and the ready countdown has finished.
                y >= 7 && isReady && isStartGame && !isCountDownTime -> {
                    handleWordState(false)
                }
                y in -3f..4f -> {
                    when {
                        // The first upright reading starts the ready countdown. Later upright
                        // readings advance to the next card only after an answer has cleared
                        // isReady.
                        !isStartGame -> prepareToPlay()
                        !isReady -> {
                            isReady = true
                            Log.d(TAG, "currentPosition: $currentPosition")
                            if (currentPosition < listCard.size - 1 && currentPositionSkippedWord < 0) {
                                setCurrentWord(listCard[++currentPosition])
                            } else {
                                Log.d(TAG, "check skip words")
                                // Example with five cards where cards 1 and 3 were passed: after
                                // card 4 is answered, listWrongCard is empty, so it is rebuilt as
                                // [c1, c3] and c1 is shown. The next advance takes c3. At the end
                                // of that list it is rebuilt again from resultWords, so only cards
                                // still wrong come back.
                                val card = if (!listWrongCard.isEmpty() && currentPositionSkippedWord != listWrongCard.size - 1) listWrongCard[currentPositionSkippedWord + 1] else {
                                    listWrongCard = resultWords.filter { !it.isRight }.toMutableList()
                                    if (listWrongCard.isNotEmpty()) listWrongCard.first() else null
                                }

                                if (card != null) {
                                    currentPositionSkippedWord = listWrongCard.indexOf(card)
                                    currentPosition = listCard.indexOf(card)
                                    Log.d(TAG, " Is wrong skip $currentPositionSkippedWord word name ${card.WordInCard}")
                                    setCurrentWord(card)
                                } else {
                                    // No card is still marked wrong, so the round ends before the
                                    // timer does.
                                    goToResultScreen()
                                }
                            }
                        }
                    }
                }
                y <= -7 && isReady && isStartGame && !isCountDownTime -> {
                    handleWordState(true)
                }
            }
        }
    }


    /**
     * Inflates the play layout that matches the saved game type. Word-only mode leaves ivImage
     * null and image-only mode leaves txtWord null, so the null-safe calls elsewhere skip the
     * missing view. The timer and both buttons are looked up inside the inflated layout.
     */
    internal fun loadGameMode() {
        var playView: View? = null
        when (SettingManager.getGameType(this)) {
            GAME_TYPE.Image -> {
                viewPlayImage = findViewById(R.id.viewStub_play_image)
                playView = viewPlayImage?.inflate()
                ivImage = playView?.findViewById(R.id.ivThumbnail)
                txtWord = null
                viewPlayImage?.visibility = View.VISIBLE
            }
            GAME_TYPE.Word -> {
                viewPlayWord = findViewById(R.id.viewStub_play_text)
                playView = viewPlayWord?.inflate()
                txtWord = playView?.findViewById(R.id.tvWord)
                ivImage = null
                viewPlayWord?.visibility = View.VISIBLE
            }
            GAME_TYPE.ImageWord -> {
                viewPlayImageWord = findViewById(R.id.viewStub_play_image_text)
                playView = viewPlayImageWord?.inflate()
                ivImage = playView?.findViewById(R.id.ivThumbnail)
                txtWord = playView?.findViewById(R.id.tvWord)
                viewPlayImageWord?.visibility = View.VISIBLE
            }
        }
        playView?.apply {
            txtTimer = findViewById(R.id.tv_time)
            btnBack = findViewById(R.id.btnBack)
            btnBack.setImageResource(R.mipmap.btn_back_white)
            btnBack.setOnClickListener {
                showAlertExitGame()
            }
            btnSettings = findViewById(R.id.btnSettings)
            btnSettings.setOnClickListener { startActivity(Intent(this@NewGameActivity, SettingActivity::class.java)) }
        }
        txtWord?.setFont(R.font.grandstander_clean)
        txtTimer.setFont(R.font.grandstander_clean)
    }

    override fun isPauseMusicBackground() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the play time, with the 0.1 offset, before any timer exists.
        remainingTimeGame = SettingManager.getPlayTime(this).toDouble() + 0.1
        setContentView(R.layout.activity_new_game)
        init()
        activity = this
        deckID = intent.getIntExtra(KEY_DECK_ID, 0)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        listCard = db.cardDao().loadAllCardByDeckId(deckID).toMutableList()
        // Cards are shuffled once here. After that, every index in this class refers to this
        // shuffled order.
        listCard.shuffle()
    }

    private fun init() {
        viewPass = findViewById(R.id.viewStub_pass)
        viewCorrect = findViewById(R.id.viewStub_correct)
        tvInfo = findViewById(R.id.tvInfo)
        tvInfo.setFont(R.font.grandstander_clean)
        viewGuide = findViewById(R.id.viewStub_guide)
        initSensor()
        showView(viewGuide)
    }

    private fun initSensor() {
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val deviceSensors: List<Sensor> = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER)
        if (deviceSensors.isNotEmpty()) {
            accelerometerSensor = deviceSensors[0]
            accelerometerPresent = true
            // The listener is registered as soon as the activity opens, so holding the phone
            // upright can start the game from the guide screen.
            sensorManager.registerListener(accelerometerListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL)
        } else {
            accelerometerPresent = false
        }
    }

    private fun showView(viewStub: ViewStub) {
        viewStub.visibility = View.VISIBLE
    }

    private fun hideView(viewStub: ViewStub) {
        viewStub.visibility = View.GONE
    }

    private fun prepareToPlay() {
        isStartGame = true
        isReady = true
        // isReady is set true here so that upright readings during the countdown cannot advance a
        // card. isCountDownTime blocks answers until something else clears it.
        isCountDownTime = true
        tvInfo.setText(R.string.ready)
        hideView(viewGuide)
        readyToPlayGame()
    }

    internal fun startGame() {
        isReady = true
        txtTimer.text = SettingManager.getPlayTime(this).toString()
        // Shows the first card, at index 0, before the timer starts.
        setCurrentWord(listCard[currentPosition])
        // Timer
        if (Constants.isDebug()) remainingTimeGame = 1.1
        // The round ends when onTick counts remainingTimeGame down to 0, not at the end of the
        // span given here, because resumeGame restarts this timer with its full original span.
        // Example: with 60 s the first tick shows 60 and leaves 59.1.
        countDownTimer = object : CountDownTimer((remainingTimeGame * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (remainingTimeGame.toInt() == 0) {
                    countDownTimer?.onFinish()
                } else {
                    if (remainingTimeGame.toInt() <= 5) MusicUtility.playMusicFromAsset(AssetName.MUSIC_BUZZER, false, activity)
                    txtTimer.text = remainingTimeGame.toInt().toString()
                    --remainingTimeGame
                }
            }

            override fun onFinish() {
                goToResultScreen()
            }
        }
        countDownTimer!!.start()
    }

    private fun readyToPlayGame() {
        // The countdown starts at 3.1 and is shared through this holder with the runnable posted
        // below, which the activity is also handed.
        val currentReadyTime = AtomicReference<Double?>(3.1)
        // Play music
        playMusic(AssetName.MUSIC_READY)
        handler.postDelayed(NewGameActivityReadyToPlayGameClosure(this, currentReadyTime), 1000)
    }

    private fun goToResultScreen() {
        txtTimer.text = ""
        txtWord?.text = ""
        tvInfo.setText(R.string.game_over)
        ivImage?.visibility = View.GONE
        stopGame()
        // Play music
        playMusic(AssetName.MUSIC_END)
        // Must run before the handler post, so that a card still on screen can be recorded before
        // resultWords is handed over.
        logicToAddLastWord()
        handler.postDelayed(object : Runnable {
            override fun run() {
                // Results are handed over through a static field rather than the intent. Only the
                // deck id goes in the extras.
                ResultActivity.listResultWords = resultWords
                if (Constants.isDebug()) ResultActivity.listResultWords.addAll(listCard)
                val intent = Intent(this@NewGameActivity, ResultActivity::class.java)
                intent.putExtra(KEY_DECK_ID, deckID)
                startActivity(intent)
                finish()
            }
        }, 1000)
    }

    /**
     * Records the card on screen as passed if it appeared with at least 10 s left and was never
     * answered. Example: a card shown at 12 s left counts, while one shown at 8 s left is dropped.
     */
    private fun logicToAddLastWord() {
        if (lastWordDuration >= 10
                && resultWords.size < listCard.size
                && isReady
        ) {
            handleWordState(isCorrect = false, isShowState = false)
        }
    }

    private fun setCurrentWord(card: Card) {
        txtWord?.text = card.WordInCard
        ivImage?.let { MyApp.getInstance().imageLoader.loadRoundCorner(it, card.Image, 4) }
        lastWordDuration = remainingTimeGame.toInt()
        viewPass.visibility = View.GONE
        viewCorrect.visibility = View.GONE
        // Ignores tilts for 2 s, so a card cannot be answered in the same motion that brought it
        // up.
        pauseGame(DELAY_ONE_WORD)
    }

    private fun handleWordState(isCorrect: Boolean, isShowState: Boolean = true) {
        Log.d(TAG, "handleWordState: isCorrect $isCorrect at currentPosition $currentPosition")
        isReady = false
        isStop = true
        val card = listCard[currentPosition]
        card.isRight = isCorrect
        // On a replayed card, the entry is moved back to currentPosition. This keeps resultWords
        // in listCard order, because replay only begins after every card has been answered once.
        if (!resultWords.contains(card)) {
            Log.d(TAG, "`add new card: ${card.WordInCard} isCorrect $isCorrect")
            resultWords.add(card)
        } else {
            Log.d(TAG, "`Update current card: ${card.WordInCard} isCorrect $isCorrect")
            resultWords.remove(card)
            resultWords.add(currentPosition, card)
        }
        if (isShowState) {
            showCorrectPassState(isCorrect)
            // Blocks the sensor for 700 ms while the correct or pass view is shown. After that,
            // only the upright position brings the next card.
            pauseGame(DELAY_FLIP_TIME)
        }
    }

    private fun pauseGame(delayTime: Long) {
        isStop = true
        handler.postDelayed(object : Runnable {
            override fun run() {
                isStop = false
            }
        }, delayTime)
    }

    private fun showCorrectPassState(isCorrect: Boolean) {
        when {
            isCorrect -> {
                playMusic(AssetName.MUSIC_CORRECT)
                showView(viewCorrect)
            }
            else -> {
                playMusic(AssetName.MUSIC_IN_CORRECT)
                showView(viewPass)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // On the first resume no timer exists yet, so only the listener is registered again.
        if (accelerometerPresent) resumeGame()
    }

    override fun onStop() {
        super.onStop()
        if (accelerometerPresent) {
            sensorManager.unregisterListener(accelerometerListener)
        }
    }

    override fun onPause() {
        super.onPause()
        pauseGame()
    }

    override fun onBackPressed() {
        // Back is ignored while playing
    }

    private fun showAlertExitGame() {
        pauseGame()
        // The first callback ends the round without showing results. The other two restore the
        // status bar and resume the timer and the sensor.
        showDialogMessage(this@NewGameActivity, getString(R.string.warning_exit_message), {
            stopGame()
            finish()
        }, {
            hideStatusBar()
            resumeGame()
        }, {
            hideStatusBar()
            resumeGame()
        })
    }

    private fun resumeGame() {
        isStop = false
        // start() ticks at once: that tick shows again the second that the pause broke off
        countDownTimer?.let { remainingTimeGame++; it.start() }
        sensorManager.registerListener(accelerometerListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    private fun pauseGame() {
        // isStop is set only after the game has started, so that the first upright reading can
        // still start a round after the guide is shown.
        if (isStartGame) isStop = true
        sensorManager.unregisterListener(accelerometerListener)
        countDownTimer?.cancel()
    }

    private fun stopGame() {
        isStop = true
        countDownTimer?.cancel()
        if (accelerometerPresent) sensorManager.unregisterListener(accelerometerListener)
        // Resets MusicUtility's shared pauseBackgroundMusic flag when the round ends or the player
        // leaves.
        MusicUtility.pauseBackgroundMusic = false
    }
}
