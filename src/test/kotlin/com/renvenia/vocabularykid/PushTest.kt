/*
 * Tests for VomeFirebaseMessagingService and for the screens that send the user to the Play Store.
 * A new push token is kept in AppSettings. It reaches the server's device list, read here as
 * server.devices[1], only once a user is logged in and has agreed to notifications. An incoming
 * message becomes an auto-cancelling notification that opens the store and makes the device
 * vibrate.
 */
package com.renvenia.vocabularykid

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Vibrator
import com.google.firebase.messaging.RemoteMessage
import com.renvenia.vocabularykid.activity.SplashScreenActivity
import com.renvenia.vocabularykid.app.AppSettings
import com.renvenia.vocabularykid.app.Constants
import com.renvenia.vocabularykid.presentation.login.LoginActivity
import com.renvenia.vocabularykid.presentation.upgrade.UpgradeActivity
import com.renvenia.vocabularykid.service.VomeFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest : AppTest() {
    /**
     * Each call builds a fresh service instance and creates it through Robolectric's service
     * controller.
     */
    private fun pushService() = Robolectric.buildService(VomeFirebaseMessagingService::class.java).create().get()

    @Test
    fun newTokenIsStoredAndRegisteredForALoggedInUserWhoAgreed() {
        pushService().onNewToken("before-login")
        // Before any login the token is only stored locally.
        assertEquals("before-login", AppSettings.getNotificationKey(app))
        AppSettings.setIsReceivedNotification(app, true)
        waitForStarted(start(LoginActivity::class.java))
        // Logging in with consent registers the stored token, giving one device under entry 1.
        waitUntil { server.devices[1]?.size == 1 }
        pushService().onNewToken("fresh-token")
        // A later token refresh is sent on to the server for the logged-in user.
        waitUntil { server.devices[1]!!.contains("fresh-token") }
    }

    @Test
    fun refusingAtTheFirstStartAddsNoDevice() {
        AppSettings.setIsReceivedNotification(app, false)
        waitForStarted(start(LoginActivity::class.java))
        pushService().onNewToken("a-token")
        // Waiting for background work to end makes the absence below meaningful instead of a race.
        waitUntil { backgroundWorkDone() }
        assertNull(server.devices[1])
        assertFalse(server.requests.any { it.contains("add-device") })
    }

    @Test
    fun messagePostsANotificationThatOpensTheStore() {
        // The message carries only a title, so the body text checked below is the service's own
        // default.
        pushService().onMessageReceived(RemoteMessage(mapOf("title" to "New decks")))
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        val notification = manager.allNotifications.single()
        assertTrue(notification.flags and Notification.FLAG_AUTO_CANCEL != 0)
        assertEquals(R.mipmap.ic_launcher, notification.smallIcon.resId)
        assertEquals("content", notification.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(Constants.intentToOpenAppOnPlayStore.data, shadowOf(notification.contentIntent).savedIntent.data)
        assertTrue(shadowOf(app.getSystemService(Vibrator::class.java)).isVibrating)
    }

    @Test
    fun openingFromANewVersionNotificationOpensTheStore() {
        val extras = Intent().putExtra("action", "Open").putExtra("entity", "NewVersion")
        val splash = start(SplashScreenActivity::class.java, extras)
        // A NewVersion entity sends the user to the store and closes the splash.
        assertEquals(Constants.intentToOpenAppOnPlayStore.data, shadowOf(splash).nextStartedActivity.data)
        assertTrue(splash.isFinishing)
        val other = start(SplashScreenActivity::class.java, Intent().putExtra("action", "Open").putExtra("entity", "Deck"))
        // Any other entity goes on with the normal start, which on a first run shows the
        // notification question.
        assertFalse(other.isFinishing)
        waitForDialog(app.getString(R.string.ask_permission_to_send_notification))
    }

    @Test
    fun upgradeScreenOpensTheStoreAndCloses() {
        val upgrade = start(UpgradeActivity::class.java)
        assertEquals(Constants.intentToOpenAppOnPlayStore.data, shadowOf(upgrade).nextStartedActivity.data)
        assertTrue(upgrade.isFinishing)
    }
}
