/*
 * Shows a splash screen that decides where the app goes first. onCreate passes the incoming extras
 * to checkNotificationData, and only when that returns false does the notification question or the
 * cloud version check run. The version check reads one value from the Firebase Realtime Database
 * under Constants.KEY_VERSION_CODE. It then either opens LoginActivity after SHOW_TIME or shows a
 * dialog that sends the user to the store. A 3000 ms fallback runnable posted on handler opens the
 * login screen if the read does not answer in time, and both listener callbacks remove it first.
 */
package com.renvenia.vocabularykid.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import com.renvenia.vocabularykid.R
import com.renvenia.vocabularykid.app.AppSettings
import com.renvenia.vocabularykid.app.Constants
import com.renvenia.vocabularykid.presentation.login.LoginActivity
import com.renvenia.vocabularykid.utility.showDialogMessage
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

class SplashScreenActivity : BaseActivity() {
    private val TAG = "SplashScreenActivity"

    /**
     * Delay in milliseconds before moving on to login when the cloud value allows it, so the
     * splash stays visible for 2 s.
     */
    val SHOW_TIME: Long = 2000

    /**
     * Kept in a field so the same instance can be posted as the 3000 ms fallback and later removed
     * with removeCallbacks once the database answers.
     */
    val showLoginScreenRunnable: Runnable = Runnable {
        showLoginScreen()
    }

    // This is entrance of application, check if user enabled notification or not
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // When checkNotificationData returns true, onCreate does nothing further here. The saved
        // popup flag means the notification question appears only until one answer has been
        // stored.
        if(! checkNotificationData(intent.extras)){
            if(! AppSettings.isShowingConfirmNotificationPopup(this)){
                showDialogToAskReceiveNotification()
            }else{
                checkVersionFromCloud()
            }
        }
    }


    private fun checkVersionFromCloud() {
        //If there is no internet, show login screen
        if(! isInternetConnected(this)){
            showLoginScreen()
        }else{
            val databaseReference = FirebaseDatabase.getInstance().reference
            databaseReference.child(Constants.KEY_VERSION_CODE).addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    handler.removeCallbacks(showLoginScreenRunnable)

                    // The node is read as a map and its "Android" entry as a Long. For example, a
                    // stored 26 passes the check and opens login after 2 s, while 27 shows the
                    // upgrade dialog.
                    val currentValueCode = dataSnapshot.getValue() as HashMap<String, Any>
                    val versionFromCloud = currentValueCode.get("Android") as Long
                    // A newer version on the cloud asks the user to upgrade
                    if(versionFromCloud <= 26){
                        Handler().postDelayed({
                            showLoginScreen()
                        },SHOW_TIME)
                    }else{
                        val message= getString(R.string.ask_to_upgrade_version)
                        // Confirming opens the store listing and closes the splash, so the login
                        // screen is not reached on this path.
                        val listener = {
                            showAppInPlayStore()
                            finish()
                        }
                        val title = getString(R.string.ok).toUpperCase()
                        this@SplashScreenActivity.showDialogMessage(this@SplashScreenActivity, message, listener, null, null, title, false, "", false, false)
                    }

                }

                override fun onCancelled(databaseError: DatabaseError) {
                    // Failed to read value
                    handler.removeCallbacks(showLoginScreenRunnable)
                    showLoginScreen()
                }
            })

            //If there is poor connection, this case may waste your time at here,
            // so the app will show login screen after alittle time for sure.
            handler.postDelayed(showLoginScreenRunnable, 3000)
        }
    }

    ///Show popup ask user should this app send notification
    private fun showDialogToAskReceiveNotification(){
        val message= getString(R.string.ask_permission_to_send_notification)

        // Both answers go through saveIsReceiveNotification, so either choice marks the popup as
        // shown and then continues to the version check.
        val cancelEvent = { saveIsReceiveNotification(false) }

        val okEvent =  {
            saveIsReceiveNotification(true)
        }
        val titleCancel = getString(R.string.deny_title).toUpperCase()
        val titleOK = getString(R.string.agree_title).toUpperCase()

        showDialogMessage(this, message, cancelEvent, okEvent, null, titleCancel, false, titleOK, false, false)
    }

    private fun saveIsReceiveNotification(isReceivedNotification: Boolean){
        AppSettings.setConfirmNotificationPopupIsShowed(this, true )
        AppSettings.setIsReceivedNotification(this, isReceivedNotification)
        checkVersionFromCloud()
    }


    internal fun showLoginScreen() {
        val intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
        // Finishing removes the splash from the back stack, so pressing Back from login does not
        // return here.
        finish()
    }

    override fun isPauseMusicBackground(): Boolean {
        return true
    }
}
