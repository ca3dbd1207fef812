/*
 * Base for the app's activities, setting up shared helpers in onCreate: a Speakerbox, a loading
 * dialog and a Google sign-in client, plus an attempt to update the security provider. Subclasses
 * must call super.onCreate before touching these lateinit fields. onResume and onPause keep
 * background music in step through MusicUtility, hide the status bar and may offer a survey. Other
 * helpers duck music while speaking, sign the user out and reset to the splash screen, and act on
 * notification extras. Subclasses override isPauseMusicBackground to mark background music as
 * paused.
 */
package com.renvenia.vocabularykid.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.renvenia.vocabularykid.MyApp
import com.renvenia.vocabularykid.R
import com.renvenia.vocabularykid.api.onRemoveNotificationListener
import com.renvenia.vocabularykid.api.removeNotificationToken
import com.renvenia.vocabularykid.app.AppSettings
import com.renvenia.vocabularykid.app.Constants
import com.renvenia.vocabularykid.utility.MusicUtility
import com.renvenia.vocabularykid.utility.SettingManager
import com.renvenia.vocabularykid.utility.Speakerbox
import com.renvenia.vocabularykid.utility.getLoadingDialog
import com.renvenia.vocabularykid.utility.saveToken
import com.renvenia.vocabularykid.utility.setQuickLogin
import com.renvenia.vocabularykid.utility.showDialogMessage
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.google.firebase.auth.FirebaseAuth

open class BaseActivity : AppCompatActivity() {

    private val TAG = BaseActivity::class.java.simpleName

    lateinit var speakerbox: Speakerbox

    lateinit var loadingDialog: AlertDialog
    private lateinit var gso: GoogleSignInOptions
    lateinit var googleSignInClient: GoogleSignInClient
    lateinit var activity: AppCompatActivity
    /**
     * Read from the app singleton when the activity is constructed, before onCreate runs.
     */
    val db = MyApp.getInstance().db
    val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        speakerbox = Speakerbox(application)
        loadingDialog = getLoadingDialog(this)
        gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.google_web_client_id))
            .requestEmail()
            .build()
        googleSignInClient = GoogleSignIn.getClient(this, gso)
        activity = this
        fixSSLError()
    }

    fun playMusic(filename: String) {
        MusicUtility.playMusicFromAsset(filename, false, this)
    }

    fun playMusicBackground() {
        MusicUtility.playMusicBackground(this)
    }

    fun hideStatusBar() {
        // SYSTEM_UI_FLAG_FULLSCREEN only exists from Jelly Bean (API 16), so older devices use the
        // window fullscreen flag instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        } else {
            val decorView = window.decorView
            val uiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
            decorView.systemUiVisibility = uiVisibility
        }
    }

    fun showToastMessage(msg: String){
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Drops background music to 0.3 volume and restores it to 1 after a fixed 1000 ms, however
     * long the speech lasts; with no background player, nothing is ducked.
     */
    fun speakWords(speech: String) {
        MusicUtility.mPlayerBackground?.setVolume(0.3f,0.3f)
        Handler().postDelayed({
            MusicUtility.mPlayerBackground?.setVolume(1f,1f)
        }, 1000)
        speakerbox.play(speech)
    }

    override fun onResume() {
        super.onResume()
        MusicUtility.onResumeActivity()
        // The subclass hook is read on every resume, before playMusicBackground, so a subclass
        // returning true sets the flag first.
        MusicUtility.pauseBackgroundMusic = isPauseMusicBackground()
        playMusicBackground()
        hideStatusBar()
        // The show time is saved before the prompt appears. Confirming opens a second dialog whose
        // two buttons start WebActivity with the VN or the EN survey URL.
        if(SettingManager.shouldShowSurveyDialog(this)){
            SettingManager.saveShowSurveyTime(this)
            showDialogMessage(this, getString(R.string.survey_message), {
                val intent = Intent(this, WebActivity::class.java)
                val string = getString(R.string.select_language_message)
                showDialogMessage(
                    this,
                    string, {
                        intent.putExtra("", Constants.SURVEY_URL_VN)
                        startActivity(intent)
                    }, {
                        intent.putExtra("", Constants.SURVEY_URL_EN)
                        startActivity(intent)
                    },
                    null, getString(R.string.vn), false,
                    getString(R.string.en)
                )
            }, null)

        }
        // Reset on every resume, after the survey check.
        SettingManager.saveIsFromResult(false, this)
    }

    override fun onPause() {
        super.onPause()
        MusicUtility.onPauseActivity()
    }

    /**
     * Clears every local table and signs out of Google, Firebase and Facebook. A token removal is
     * requested only if notifications were received. The reset below runs right after that call,
     * not inside its callback.
     */
    fun restartApplication() {
        db.clearAllTables()
        googleSignInClient.signOut()
        FirebaseAuth.getInstance().signOut()
        LoginManager.getInstance().logOut()
        if (AppSettings.getIsReceivedNotification(this)) {
            removeNotificationToken(this, object : onRemoveNotificationListener {
                override fun onSuccess() {

                }
            })
        }
        clearDataAndGotoSplashScreen()
    }

    /**
     * Blanks the notification key and token and turns quick login off before starting the splash
     * screen. finishAffinity closes this activity and those below it in the task.
     */
    fun clearDataAndGotoSplashScreen() {
        AppSettings.setNotificationKey(this, "")
        saveToken(this, "")
        setQuickLogin(this, false)
        startActivity(Intent(this, SplashScreenActivity::class.java))
        finishAffinity()
    }

    fun showAppInPlayStore() {
        startActivity(Constants.intentToOpenAppOnPlayStore)
    }

    /**
     * Returns true only for action "Open" with entity "NewVersion", after opening the store
     * listing and finishing. A null bundle, missing keys (both default to "") or any other entity
     * give false, so the caller carries on as usual.
     */
    fun checkNotificationData(bundle: Bundle?): Boolean {
        if (bundle == null) return false
        val action = bundle.getString("action", "")
        val entity = bundle.getString("entity", "")
        if (action == "Open") {
            when (entity) {
                "NewVersion" -> {
                    startActivity(Constants.intentToOpenAppOnPlayStore)
                    finish()
                    return true
                }
            }
        }
        return false
    }

    /**
     * A repairable Play services error posts a system notification with its status code, and an
     * unavailable one is ignored. onCreate continues in both cases.
     */
    private fun fixSSLError() {
        try {
            ProviderInstaller.installIfNeeded(applicationContext)
        } catch (e: GooglePlayServicesRepairableException) {
            GoogleApiAvailability.getInstance()
                .showErrorNotification(applicationContext, e.connectionStatusCode)
        } catch (e: GooglePlayServicesNotAvailableException) {
        }
    }

    /**
     * Default keeps background music unpaused; onResume reads this each time.
     */
    open fun isPauseMusicBackground(): Boolean {
        return false
    }
}
