package com.renvenia.vocabularykid

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.os.Looper
import android.view.View
import com.google.android.material.textfield.TextInputEditText
import com.renvenia.vocabularykid.presentation.login.LoginActivity
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import vomekids.stub.VomeKidServer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

// Runs the app against a fresh server stand-in on the app's default address.
abstract class AppTest {
    /**
     * A new server is built for each test, on port 8765, the default address in Constants.
     */
    lateinit var server: VomeKidServer
    val app: MyApp get() = RuntimeEnvironment.getApplication() as MyApp
    /**
     * The server's token lifetime is one hour. Subclasses can override it.
     */
    open val tokenTtlMillis = 3_600_000L

    @Before
    fun startServer() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(10_000, 0) } // the device plays any sound
        server = VomeKidServer(8765, tokenTtlMillis, "stubs/data/server-data.json")
    }

    @After
    fun stopServer() {
        // Network and AsyncTask work finish first, so nothing still reaches the stopped server or
        // the closed database.
        waitUntil { backgroundWorkDone() }
        server.stop()
        app.db.close()
    }

    // No call to the server is on its way, its answer has been handled and AsyncTask's queue has run dry
    fun backgroundWorkDone(): Boolean {
        // Live OkHttp connection threads or a running dispatcher mean a call is still in flight.
        if (Thread.getAllStackTraces().keys.any { it.name.startsWith("OkHttp http") ||
                it.name == "OkHttp Dispatcher" && it.state == Thread.State.RUNNABLE }) return false
        if (!shadowOf(Looper.getMainLooper()).isIdle) return false
        val drained = CountDownLatch(1)
        // The serial executor runs tasks in order, so this one counts down only after everything
        // queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute { drained.countDown() }
        return drained.await(60, TimeUnit.SECONDS)
    }

    // The login screen with its quick login refused (server down), then the server back up
    fun loginScreen(): LoginActivity {
        // With the server stopped, quick login fails and the login screen stays. The server is
        // then rebuilt for the test.
        server.stop()
        val login = start(LoginActivity::class.java)
        waitUntil { !login.loadingDialog.isShowing }
        startServer()
        return login
    }

    fun LoginActivity.field(id: Int): TextInputEditText = findViewById(id)

    fun LoginActivity.emailLogin(email: String, password: String) {
        field(R.id.edtEmail).setText(email)
        field(R.id.edtPassword).setText(password)
        findViewById<View>(R.id.btnLogin).performClick()
    }

    /**
     * setClass is applied even to a passed intent, so intents taken from shadows start the wanted
     * type.
     */
    fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get()

    // Lets time pass on the main looper (50 ms a step) until the condition holds, for up to a minute of real time
    fun waitUntil(condition: () -> Boolean) {
        val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(60)
        while (System.nanoTime() < deadline) {
            // Main-looper time advances 50 ms per step, and the short sleep lets background
            // threads run.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    fun dialog(): AlertDialog? = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }

    fun dialogMessage(): String? = dialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    fun tapDialogButton(which: Int) {
        dialog()!!.getButton(which).performClick()
        ShadowLooper.idleMainLooper()
    }

    fun waitForDialog(message: String) = waitUntil { dialogMessage() == message }

    fun waitForStarted(activity: Activity): Intent {
        var next: Intent? = null
        waitUntil { next = shadowOf(activity).nextStartedActivity; next?.component != null }
        return next!!
    }
}
