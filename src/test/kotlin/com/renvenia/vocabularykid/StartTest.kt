/*
 * Tests for SplashScreenActivity started from the launcher intent. The first start asks once about
 * notifications and stores the answer either way, and later starts skip the question. A newer
 * cloud version leads to the store. Without a network the splash goes to login at once and starts
 * nothing after that.
 */
package com.renvenia.vocabularykid

import android.content.Intent
import android.net.ConnectivityManager
import androidx.appcompat.app.AlertDialog
import com.renvenia.vocabularykid.activity.SplashScreenActivity
import com.renvenia.vocabularykid.app.AppSettings
import com.renvenia.vocabularykid.app.Constants
import com.renvenia.vocabularykid.presentation.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {
    private fun launch(): SplashScreenActivity {
        // Built from the package's launcher intent so the splash sees the same action and
        // categories as a real start.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(SplashScreenActivity::class.java, launch).setup().get()
    }

    @Test
    fun firstStartAsksAboutNotificationsOnceThenGoesToLogin() {
        val splash = launch()
        waitForDialog(app.getString(R.string.ask_permission_to_send_notification))
        tapDialogButton(AlertDialog.BUTTON_NEGATIVE) // "AGREE"
        assertTrue(AppSettings.getIsReceivedNotification(app))
        assertEquals(LoginActivity::class.java.name, waitForStarted(splash).component!!.className)

        // A second start with the answer stored shows no dialog once queued work has had a pass.
        launch()
        waitUntil { true }
        assertNull(dialogMessage())
    }

    @Test
    fun denyingIsStoredToo() {
        launch()
        waitForDialog(app.getString(R.string.ask_permission_to_send_notification))
        tapDialogButton(AlertDialog.BUTTON_POSITIVE) // "DENY"
        assertFalse(AppSettings.getIsReceivedNotification(app))
        // Refusing still marks the question as shown, so it is not asked again.
        assertTrue(AppSettings.isShowingConfirmNotificationPopup(app))
    }

    @Test
    fun newerVersionInTheCloudAsksToUpgradeAndOpensTheStore() {
        val tree = File.createTempFile("firebase", ".json").apply { writeText("""{"version_code": {"Android": 27}}""") }
        // The splash reads its cloud data from the JSON file named by this property, and this tree
        // holds a version code that the splash treats as newer.
        System.setProperty("vomekids.firebaseDatabase", tree.path)
        try {
            // Marking the notification question as shown keeps it from coming before the upgrade
            // dialog.
            AppSettings.setConfirmNotificationPopupIsShowed(app, true)
            val splash = launch()
            waitForDialog(app.getString(R.string.ask_to_upgrade_version))
            tapDialogButton(AlertDialog.BUTTON_POSITIVE)
            assertEquals(Constants.intentToOpenAppOnPlayStore.data, shadowOf(splash).nextStartedActivity.data)
            assertTrue(splash.isFinishing)
        } finally {
            // Cleared in finally so later tests read no cloud file.
            System.clearProperty("vomekids.firebaseDatabase")
        }
    }

    @Test
    fun withoutConnectionGoesStraightToLogin() {
        AppSettings.setConfirmNotificationPopupIsShowed(app, true)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val splash = launch()
        // Without a network the login screen is started during setup itself.
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        // Nothing else has started after three more seconds, so no delayed second launch follows.
        assertNull(shadowOf(splash).nextStartedActivity)
    }
}
