/*
 * Extension functions on BaseActivity and Context that send backend requests through getService
 * and handle their replies in BaseCallBack callbacks. Email login, or a Firebase credential turned
 * into an ID token and passed to callLoginSocial, ends in goToHome, which stores the session,
 * registers the notification key and opens HomeActivity. fetchData chains requests: user decks,
 * then shared decks, then one card request per deck, each saved through a save task on db.
 * AppSettings holds the notification key: getNotificationTokenFromCloud writes it, and
 * addNotificationToken and removeNotificationToken read it.
 */
package com.renvenia.vocabularykid.api

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.appcompat.widget.AppCompatCheckBox
import com.renvenia.vocabularykid.R
import com.renvenia.vocabularykid.activity.BaseActivity
import com.renvenia.vocabularykid.activity.isInternetConnected
import com.renvenia.vocabularykid.api.Model.AddDeviceRequest
import com.renvenia.vocabularykid.api.Model.BaseResponse
import com.renvenia.vocabularykid.api.Model.CardResponse
import com.renvenia.vocabularykid.api.Model.DeckResponse
import com.renvenia.vocabularykid.api.Model.ForgetPasswordRequest
import com.renvenia.vocabularykid.api.Model.LoginRequest
import com.renvenia.vocabularykid.api.Model.LoginResponse
import com.renvenia.vocabularykid.api.Model.LoginResponseResult
import com.renvenia.vocabularykid.api.Model.LoginSocialRequest
import com.renvenia.vocabularykid.api.Model.RemoveDeviceRequest
import com.renvenia.vocabularykid.api.Model.SaveCardsTask
import com.renvenia.vocabularykid.api.Model.SaveDecksTask
import com.renvenia.vocabularykid.app.AppSettings
import com.renvenia.vocabularykid.app.Constants
import com.renvenia.vocabularykid.presentation.home.HomeActivity
import com.renvenia.vocabularykid.presentation.login.LoginActivity
import com.renvenia.vocabularykid.utility.saveToken
import com.renvenia.vocabularykid.utility.setIsKeepMeIn
import com.renvenia.vocabularykid.utility.setQuickLogin
import com.renvenia.vocabularykid.utility.showDialogMessage
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GetTokenResult
import com.google.firebase.iid.FirebaseInstanceId
import retrofit2.Call
import retrofit2.Response

private const val TAG = "Services"


/**
 * The loading dialog is hidden as soon as any response arrives, before the success check, so a
 * rejected login leaves the user on the current screen.
 */
fun BaseActivity.login(email: String, password: String) {
    loadingDialog.show()
    val loginRequest = LoginRequest(email, password)
    getService(this).login(loginRequest).enqueue(object :
        BaseCallBack<LoginResponse>(this) {
        override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
            activity.loadingDialog.hide()
            if (isResponseSuccess(response)) {
                // The qualified receiver is needed because plain this inside the callback object
                // refers to the BaseCallBack, not the activity.
                this@login.goToHome(response.body()?.result)
            }
        }
    })
}

/**
 * Clears the quick-login flag before sending the Firebase ID token to the backend.
 */
fun BaseActivity.callLoginSocial(token: String) {
    setQuickLogin(this, false)
    loadingDialog.show()
    getService(this).connectSocial(LoginSocialRequest(token))
        .enqueue(object : BaseCallBack<LoginResponse>(this) {
            override fun onResponse(
                call: Call<LoginResponse>,
                response: Response<LoginResponse>
            ) {
                activity.loadingDialog.hide()
                if (isResponseSuccess(response)) {
                    this@callLoginSocial.goToHome(response.body()?.result)
                }
            }
        })
}


/**
 * Shared success path for email and social login; it expects a result carrying both info and
 * token, and a null result, info or token throws NullPointerException.
 */
private fun BaseActivity.goToHome(result: LoginResponseResult?) {
    // Only LoginActivity has the keep-me-in checkbox, so other callers leave that setting
    // unchanged.
    if (this is LoginActivity) {
        val isKeepMeIn = (findViewById<AppCompatCheckBox>(R.id.cbKeepMe)).isChecked
        setIsKeepMeIn(this, isKeepMeIn)
    }
    // Deleting before inserting leaves only the just-returned login info stored.
    db.loginDao().deleteAll()
    db.loginDao().insertAll(result?.info!!)
    saveToken(this, result?.token!!)
    // The key is set by getNotificationTokenFromCloud; if none has been stored yet, no device
    // registration is sent.
    val token = AppSettings.getNotificationKey(this)
    if (token != null) {
        addNotificationToken(token)
    }
    loadingDialog.hide()
    startActivity(Intent(activity, HomeActivity::class.java))
    // Finishing removes the calling screen, so back from HomeActivity does not return to it.
    finish()
}

fun BaseActivity.callForgetPassword(email: String) {
    loadingDialog.show()
    getService(this).forgetPassword(ForgetPasswordRequest(email))
        .enqueue(object : BaseCallBack<BaseResponse>(this) {
            override fun onResponse(
                call: Call<BaseResponse>,
                response: Response<BaseResponse>
            ) {
                activity.loadingDialog.hide()
                if (isResponseSuccess(response)) {
                    // On success the user gets a dialog with the check-mail message and an "Ok"
                    // button.
                    this@callForgetPassword.showDialogMessage(
                        activity,
                        this@callForgetPassword.getString(R.string.forgetpassword_check),
                        null,
                        null,
                        null,
                        "Ok"
                    )
                }
            }
        })
}

/**
 * The dialog shown here is hidden only on failure; on success it stays up through the ID-token and
 * backend steps until callLoginSocial's callback hides it.
 */
fun BaseActivity.getFireBaseToken(credential: AuthCredential) {
    loadingDialog.show()
    val mAuth = FirebaseAuth.getInstance()
    mAuth.signInWithCredential(credential)
        .addOnCompleteListener(this) {
            if (it.isSuccessful) {
                Log.d(TAG, "signInWithCredential:success")
                verifyFirebaseToken(FirebaseAuth.getInstance().currentUser)
            } else {
                showToastMessage("Fail to get token")
                loadingDialog.hide()
            }
        }
}

private fun BaseActivity.verifyFirebaseToken(user: FirebaseUser?) {
    // Passing true forces a fresh ID token instead of a cached one. A null user throws here.
    user!!.getIdToken(true)
        .addOnCompleteListener(OnCompleteListener<GetTokenResult?> { task ->
            if (task.isSuccessful) {
                val idToken = task.result?.token
                callLoginSocial(idToken!!)
            } else {
                loadingDialog.hide()
            }
        })
}

/**
 * Does nothing when offline; otherwise cb, if given, later receives the combined number of user
 * and shared decks.
 */
fun BaseActivity.fetchData(cb: ((Int) -> Unit)? = null) {
    if(isInternetConnected())
        fetchDecks(cb)

}

// Loads the user's decks first, then the shared ones, and saves both with their cards.
private fun BaseActivity.fetchDecks(cb: ((Int) -> Unit)?) {
    val decks = getService(this).getDecks()
    decks.enqueue(object : BaseCallBack<DeckResponse>(this) {
        override fun onResponse(call: Call<DeckResponse>, response: Response<DeckResponse>) {
            if (isResponseSuccess(response)) {
                val decksUser = response.body()?.Result?.Decks!!
                // The shared-deck request, marked by the argument 1, starts only after the
                // user-deck request succeeds, so a failure there stops the whole chain.
                val decksShared = getService(this@fetchDecks).getDecks(1)
                decksShared.enqueue(object : BaseCallBack<DeckResponse>(this@fetchDecks) {
                    override fun onResponse(
                        call: Call<DeckResponse>,
                        response: Response<DeckResponse>
                    ) {
                        if (isResponseSuccess(response)) {
                            val decks = response.body()?.Result?.Decks!!
                            // The count is reported before anything is saved, for example 3 user
                            // decks and 2 shared decks give 5.
                            cb?.invoke(decksUser.size + decks.size)
                            // Both lists go to one task, which saves them together off the main
                            // thread.
                            SaveDecksTask(this@fetchDecks.db).execute(decksUser, decks)
                            // Card requests start from the last deck in each list, shared decks
                            // first, but they run concurrently, so their completion order is not
                            // fixed.
                            val itDecks = decks.asReversed().iterator()
                            while (itDecks.hasNext()) {
                                val deck = itDecks.next()
                                // Shared decks pass isShared 1; user decks below use the default
                                // 0.
                                this@fetchDecks.fetchCards(deck.ID, 1)
                            }
                            val itDecksUser = decksUser.asReversed().iterator()
                            while (itDecksUser.hasNext()) {
                                val deckUser = itDecksUser.next()
                                this@fetchDecks.fetchCards(deckUser.ID)
                            }
                        }
                    }
                })
            }
        }
    })
}

/**
 * Each deck's cards are fetched and saved on their own, so a failed reply for one deck saves
 * nothing for it and does not affect the others.
 */
private fun BaseActivity.fetchCards(idDeck: Int, isShared: Int = 0) {
    val request = getService(this).getCards(idDeck, isShared)
    request.enqueue(object : BaseCallBack<CardResponse>(this) {
        override fun onResponse(call: Call<CardResponse>, response: Response<CardResponse>) {
            if (isResponseSuccess(response)) {
                val saveCardsTask = SaveCardsTask(this@fetchCards.db)
                val cards = response.body()?.Result?.Cards!!
                saveCardsTask.execute(cards)
            }
        }
    })
}

/**
 * Skips registration for an empty key or when notifications are switched off in AppSettings.
 * BaseCallBackForService needs no activity, so this also works from a plain Context.
 */
fun Context.addNotificationToken(regId: String) {
    if (regId.isNotEmpty() && AppSettings.getIsReceivedNotification(this)) {
        val platform = Constants.platform

        val request = getService(this).addDevice(AddDeviceRequest(regId, platform))
        request.enqueue(object : BaseCallBackForService<BaseResponse>() {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                // The result is only logged; nothing is stored or retried on failure.
                if (isResponseSuccess(response)) {
                    Log.d(TAG, "add success")
                }
            }
        })
    }
}

/**
 * When no key is stored no request is sent and the listener is never called; it is called only
 * after a successful removal.
 */
fun BaseActivity.removeNotificationToken(
    listener: onRemoveNotificationListener
) {
    val token = AppSettings.getNotificationKey(this)
    if (token != null) {
        val request =
            getService(this).removeDevice(RemoveDeviceRequest(token))
        request.enqueue(object : BaseCallBack<BaseResponse>(this) {
            override fun onResponse(
                call: Call<BaseResponse>,
                response: Response<BaseResponse>
            ) {
                Log.e(TAG, response.toString())
                if (isResponseSuccess(response)) {
                    listener.onSuccess()
                }
            }
        })
    }
}

fun BaseActivity.getNotificationTokenFromCloud() {
    FirebaseInstanceId.getInstance().instanceId
        .addOnCompleteListener(OnCompleteListener { task ->
            if (!task.isSuccessful) {
                // A failed lookup leaves any previously stored key in place.
                return@OnCompleteListener
            }

            // Get new Instance ID token
            val token = task.result?.token

            // A null token is ignored, so only a real token replaces the stored key.
            token?.let {
                AppSettings.setNotificationKey(
                    this@getNotificationTokenFromCloud,
                    it
                )
            }
        })
}

// The same calls, with the activity or context as first argument
@JvmName("loginOf")
fun login(activity: BaseActivity, email: String, password: String): Unit = activity.login(email, password)
/**
 * Each wrapper needs its own JvmName because an extension compiles to a static method taking the
 * receiver first, which would clash with a same-named function taking the same parameters.
 */
@JvmName("callForgetPasswordOf")
fun callForgetPassword(activity: BaseActivity, email: String): Unit = activity.callForgetPassword(email)
@JvmName("getFireBaseTokenOf")
fun getFireBaseToken(activity: BaseActivity, credential: AuthCredential): Unit = activity.getFireBaseToken(credential)
@JvmName("getNotificationTokenFromCloudOf")
fun getNotificationTokenFromCloud(activity: BaseActivity): Unit = activity.getNotificationTokenFromCloud()
@JvmName("removeNotificationTokenOf")
fun removeNotificationToken(activity: BaseActivity, listener: onRemoveNotificationListener): Unit =
    activity.removeNotificationToken(listener)
@JvmName("addNotificationTokenOf")
fun addNotificationToken(context: Context, regId: String): Unit = context.addNotificationToken(regId)
