/*
 * Runs a single tilt-answered word round. It shows a guide, waits for the phone to be held upright
 * in landscape, runs a one-second count-in, then shows the passed word and reads the
 * accelerometer's Z axis for a face-up (pass) or face-down (correct) tilt. Four flags, isStop,
 * isStartGame, isReady and isCountDownTime, decide whether each sensor reading counts, and delayed
 * handler posts reopen isStop after each pause. Only the tilt that matches isCorrectMode ends the
 * round with RESULT_OK, and the activity lifecycle callbacks register and unregister the listener.
 */
package com.renvenia.vocabularykid.presentation.game

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.renvenia.vocabularykid.R
import com.renvenia.vocabularykid.activity.BaseActivity
import com.renvenia.vocabularykid.presentation.settings.SettingActivity
import com.renvenia.vocabularykid.utility.AssetName
import com.renvenia.vocabularykid.utility.setFont
import com.renvenia.vocabularykid.utility.showDialogMessage
import com.renvenia.vocabularykid.utility.MusicUtility
import com.renvenia.vocabularykid.utility.SettingManager

class DemoGameActivity : BaseActivity() {
    private val TAG = "GameActivity"
    /**
     * Set from the saved play time plus 0.1, so a play time of 60 gives 60.1, and setCurrentWord
     * truncates that to 60.
     */
    private var currentTimeGame: Double = 0.0
    private var isStartGame = false
    /**
     * Set when the player holds the phone upright, and cleared after each answered tilt, so a new
     * answer needs an upright pose first.
     */
    private var isReady = false
    private lateinit var txtTimer: TextView
    private var ivImage: ImageView? = null
    private var txtWord: TextView? = null
    private lateinit var viewPass: ViewStub
    private lateinit var viewCorrect: ViewStub
    private lateinit var viewGuide: ViewStub
    private var viewPlayWord: ViewStub? = null
    private val DELAY_FLIP_TIME = 1000L
    lateinit var text: String

    var isCorrectMode = false

    /**
     * True only during the one-second count-in, so that tilts made then are ignored.
     */
    private var isCountDownTime = false

    private lateinit var btnSettings: ImageButton
    private lateinit var btnBack: ImageButton

    private var lastWordDuration = 0

    companion object {
        val PARAM_DESCRIPTION = "text"
        val PARAM_IS_CORRECT_MODE = "is_correct_mode"
        val DEMO_REQUEST_CODE = 1000
        /**
         * Starts the round for a result under DEMO_REQUEST_CODE, passing the word to show and
         * which tilt direction ends the round.
         */
        fun display(activity: Activity, text: String, isCorrectMode: Boolean) {
            val intent = Intent(activity, DemoGameActivity::class.java)
            intent.putExtra(PARAM_DESCRIPTION, text)
            intent.putExtra(PARAM_IS_CORRECT_MODE, isCorrectMode)
            activity.startActivityForResult(intent, DEMO_REQUEST_CODE)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentTimeGame = SettingManager.getPlayTime(this).toDouble() + 0.1
        setContentView(R.layout.activity_new_game)
        activity = this
        // A missing extra leaves the word empty instead of throwing on the lateinit field.
        text = intent?.extras?.getString(PARAM_DESCRIPTION, "") ?: ""
        isCorrectMode = intent?.extras?.getBoolean(PARAM_IS_CORRECT_MODE, false) ?: false
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        init()
    }


    private fun init() {
        viewPass = findViewById(R.id.viewStub_pass)
        viewCorrect = findViewById(R.id.viewStub_correct)
        setFont(findViewById<TextView>(R.id.tvInfo), R.font.lucia_san_unicode)
        viewGuide = findViewById(R.id.viewStub_guide)

        initSensor()

        showView(viewGuide)
        // isStop starts true, so sensor readings are ignored until this post clears it one second
        // after the guide appears.
        viewGuide.postDelayed({ isStop = false }, 1000L)
    }

    private var sensorManager: SensorManager? = null
    var accelerometerPresent: Boolean = false
    lateinit var accelerometerSensor: Sensor

    private var isStop = true

    /**
     * Readings arrive without pause but are dropped while isStop is set or the screen is not
     * landscape. Z values between 4 and 6, or between -6 and -3, match no branch and so act as
     * dead bands between the poses.
     */
    private val accelerometerListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            val sensorZ = event.values[2]
            Log.e(TAG, "Sensor: $sensorZ")

            if (isStop) {
                Log.e(TAG, "Sensor: return")
                return
            }
            if (resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                Log.e(TAG, "Sensor: return")
                return
            }

            // Z axis: facing up answers "pass", facing down answers "correct", upright starts or re-arms the game
            if (sensorZ >= 6 && isReady && isStartGame && !isCountDownTime) {
                Log.e(TAG, "enter here faceUP")
                handleWordState(false)
            } else if (sensorZ in -3f..4f) {
                Log.e(TAG, "enter here")
                when {
                    !isStartGame -> prepareToPlay()
                    !isReady -> isReady = true
                }

            } else if (sensorZ <= -6 && isReady && isStartGame && !isCountDownTime) {
                Log.e(TAG, "enter here >> faceDown")
                handleWordState(true)
            }
        }

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {

        }
    }

    /**
     * Uses the first accelerometer in the list. With none, accelerometerSensor stays uninitialised
     * and accelerometerPresent guards the lifecycle calls.
     */
    private fun initSensor() {
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val accelerometerSensors = sensorManager?.getSensorList(Sensor.TYPE_ACCELEROMETER)
        if ((accelerometerSensors?.size ?: 0) > 0) {
            accelerometerPresent = true
            accelerometerSensor = accelerometerSensors!![0]
            sensorManager?.registerListener(accelerometerListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL)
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

    /**
     * Inflates the play layout from its stub. This runs once, because prepareToPlay is reached
     * only while isStartGame is false.
     */
    private fun loadGameMode() {

        viewPlayWord = findViewById(R.id.viewStub_play_text)
        val playView = viewPlayWord?.inflate()
        ivImage = null

        txtWord = playView?.findViewById(R.id.tvWord)
        viewPlayWord?.visibility = View.VISIBLE
        playView?.run {
            txtTimer = findViewById(R.id.tv_time)
            btnBack = findViewById(R.id.btnBack)
            btnBack.visibility = View.GONE
            findViewById<View>(R.id.tvBack).visibility = View.GONE
            btnBack.setImageResource(R.mipmap.btn_back_white)
            btnBack.setOnClickListener {
                showAlertExitGame()
            }
            btnSettings = findViewById(R.id.btnSettings)
            btnSettings.setOnClickListener {
                startActivity(Intent(this@DemoGameActivity, SettingActivity::class.java))
            }
        }

        txtWord?.run {
            setFont(this, R.font.lucia_san_unicode)
        }
        setFont(txtTimer, R.font.grandstander_clean)

    }

    private fun startGame() {
        isReady = true
        setCurrentWord(text)
    }

    private val DELAY_ONE_WORD = 2000L

    /**
     * Setting isStartGame here stops later upright readings from starting the game again, and
     * isCountDownTime blocks answers until the delayed block below runs.
     */
    private fun prepareToPlay() {
        isStartGame = true
        isReady = true
        isCountDownTime = true
        findViewById<TextView>(R.id.tvInfo).setText(R.string.ready)
        hideView(viewGuide)
        readyToPlayGame()
    }

    /**
     * After one second the count-in ends, the play views are inflated, and the word is shown.
     */
    private fun readyToPlayGame() {
        playMusic(AssetName.MUSIC_PLAY)
        handler.postDelayed({
            isCountDownTime = false
            findViewById<TextView>(R.id.tvInfo).text = ""
            loadGameMode()
            startGame()
        }, 1000L)

    }

    /**
     * Hides both result stubs and blocks answers for DELAY_ONE_WORD, which is 2000 ms, so the word
     * can be read before a tilt counts.
     */
    private fun setCurrentWord(text: String) {
        txtWord?.text = text
        lastWordDuration = currentTimeGame.toInt()
        viewPass.visibility = View.GONE
        viewCorrect.visibility = View.GONE
        pauseGame(DELAY_ONE_WORD)
    }

    /**
     * Closes the gate at once so one tilt cannot register twice. With the default isShowState it
     * reopens after DELAY_FLIP_TIME.
     */
    private fun handleWordState(isCorrect: Boolean, isShowState: Boolean = true) {
        isReady = false
        isStop = true
        if (isShowState) {
            showCorrectPassState(isCorrect)
            pauseGame(DELAY_FLIP_TIME)
        }
    }

    /**
     * Only this overload reopens isStop by itself. The no-argument pauseGame unregisters the
     * listener instead.
     */
    private fun pauseGame(delayTime: Long) {
        isStop = true
        handler.postDelayed({
            isStop = false
        }, delayTime)
    }

    /**
     * A round ends only when the tilt matches the mode. For example, with isCorrectMode true a
     * face-down tilt plays the correct sound and finishes with true, while a face-up tilt only
     * logs and the gate reopens a second later.
     */
    private fun showCorrectPassState(isCorrect: Boolean) {
        if (isCorrect) {
            if (isCorrectMode) {
                playMusic(AssetName.MUSIC_CORRECT)
                showView(viewCorrect)
                backPreviousScreen(true)
            } else {
                Log.e(TAG, "please lift up")
            }
        } else {
            if (!isCorrectMode)  {
                playMusic(AssetName.MUSIC_IN_CORRECT)
                showView(viewPass)
                backPreviousScreen(false)
            } else {
                Log.e(TAG, "please left down")
            }


        }
    }

    /**
     * Stops sensing first so no tilt lands during the one-second delay. The answer goes back under
     * the PARAM_IS_CORRECT_MODE key.
     */
    private fun backPreviousScreen(isCorrect: Boolean) {
        stopGame()

        handler.postDelayed({
            val intent = Intent()
            intent.putExtra(PARAM_IS_CORRECT_MODE, isCorrect)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }, 1000L)
    }

    //<editor-fold desc="Override Activity State">
    override fun onResume() {
        // Re-registers the listener and clears isStop when an accelerometer exists, and raises the
        // background-music pause flag that stopGame lowers.
        super.onResume()
        if (accelerometerPresent)
            resumeGame()
        MusicUtility.pauseBackgroundMusic = true
    }

    override fun onStop() {
        super.onStop()
        if (accelerometerPresent)
            sensorManager?.unregisterListener(accelerometerListener)
    }


    /**
     * Unregisters the listener. isStop is set only once the game has started.
     */
    override fun onPause() {
        super.onPause()
        pauseGame()

    }

    /**
     * Left empty, so the system back key does not leave the round.
     */
    override fun onBackPressed() {
    }
    //</editor-fold>

    private fun showAlertExitGame() {
        // Sensing is paused while the dialog is open. The first callback ends and finishes without
        // setting a result, and the other two hide the status bar and resume sensing.
        pauseGame()
        showDialogMessage(this, getString(R.string.warning_exit_message), {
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
        sensorManager?.registerListener(accelerometerListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    /**
     * Before the game starts, isStop is left as it was, so the guide's delayed post still controls
     * it.
     */
    private fun pauseGame() {
        Log.e(TAG, "pauseGame")
        if (isStartGame) {
            isStop = true
        }
        sensorManager?.unregisterListener(accelerometerListener)
    }

    /**
     * Also lowers MusicUtility.pauseBackgroundMusic, which onResume had set.
     */
    private fun stopGame() {
        isStop = true
        if (accelerometerPresent)
            sensorManager?.unregisterListener(accelerometerListener)
        MusicUtility.pauseBackgroundMusic = false
    }
}
