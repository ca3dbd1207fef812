/*
 * Signs a user in by email and password, by a fixed quick-login account, or through Facebook or
 * Google, and also starts password reset and registration. onCreate wires each button to a
 * listener and registers the Facebook callback. It then either opens the home screen or starts a
 * quick login straight away. Email and quick logins record a flag with setQuickLogin and then call
 * login. Facebook and Google logins turn the provider's token into a Firebase credential for
 * getFireBaseToken. Results from the registration page and from Google sign-in come back through
 * onActivityResult, told apart by the two request codes.
 */
package com.renvenia.vocabularykid.presentation.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import com.renvenia.vocabularykid.R
import com.renvenia.vocabularykid.activity.BaseActivity
import com.renvenia.vocabularykid.activity.WebActivity
import com.renvenia.vocabularykid.api.getBaseURL
import com.renvenia.vocabularykid.api.getFireBaseToken
import com.renvenia.vocabularykid.api.getNotificationTokenFromCloud
import com.renvenia.vocabularykid.api.callForgetPassword
import com.renvenia.vocabularykid.api.login
import com.renvenia.vocabularykid.app.AppSettings
import com.renvenia.vocabularykid.app.Constants
import com.renvenia.vocabularykid.presentation.home.HomeActivity
import com.renvenia.vocabularykid.utility.isKeepMeIn
import com.renvenia.vocabularykid.utility.getToken
import com.renvenia.vocabularykid.utility.setQuickLogin
import com.renvenia.vocabularykid.utility.showDialogMessage
import com.renvenia.vocabularykid.utility.validate
import com.renvenia.vocabularykid.utility.validateEmail
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.GoogleAuthProvider
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity() {
    // The request codes tell onActivityResult which started activity is returning, so the two
    // values must differ.
    private val REQUEST_REGISTER: Int = 1
    private val RC_SIGN_IN: Int = 2
    private val TAG = "LoginActivity"
    // Created in setUpFb during onCreate. onActivityResult passes results to it, so setUpFb must
    // run before any result arrives.
    private lateinit var callbackManager: CallbackManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        btnLogin.setOnClickListener(onLoginClick)
        btnForgotPass.setOnClickListener(onForgotPassClick)
        btnCreateNewAccount.setOnClickListener(onCreateNewAccount)

        layoutBtnFb.setOnClickListener(onSignInFacebook)
        layoutBtnGmail.setOnClickListener(onSignInGmail)

        btnQuickLogin.setOnClickListener(onQuickSignIn)
        setUpFb()

        handleKeepMeIn()
    }

    private fun setUpFb() {
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(callbackManager,
                object : FacebookCallback<LoginResult> {
                    override fun onSuccess(loginResult: LoginResult) {
                        Log.d(TAG, "facebook:onSuccess:$loginResult")
                        // The Facebook access token is exchanged for a Firebase credential, and
                        // getFireBaseToken finishes the sign-in.
                        val credential = FacebookAuthProvider.getCredential(loginResult.accessToken.token)
                        getFireBaseToken(this@LoginActivity, credential)
                    }

                    override fun onCancel() {
                        Log.d(TAG, "facebook:onCancel")
                        loadingDialog.hide()
                    }

                    override fun onError(error: FacebookException) {
                        Log.d(TAG, "facebook:onError", error)
                        showToastMessage("facebook Error ${error.localizedMessage}")
                        loadingDialog.hide()
                    }
                })
    }

    private fun handleKeepMeIn() {
        // A stored token is enough only when keep-me-in is also on. Otherwise the notification
        // token is fetched if notifications are enabled, and the quick-login listener is called
        // directly, as if its button had been pressed.
        if (getToken().isNotEmpty() && isKeepMeIn(this)) {
            gotoHome()
        } else {
            if (AppSettings.getIsReceivedNotification(this)) {
                getNotificationTokenFromCloud(this)
            }
            onQuickSignIn.onClick(btnQuickLogin)
        }
    }

    private var onLoginClick = View.OnClickListener {
        // The && chain stops at the first failure, so the email format is checked only after both
        // fields are non-empty. The quick-login flag is cleared before login is called.
        if (edtEmail.validate(R.string.empty_email)
                && edtPassword.validate(R.string.empty_password) && edtEmail.validateEmail()) {
            val username = edtEmail.text.toString().trim()
            val password = edtPassword.text.toString().trim()
            setQuickLogin(this@LoginActivity, false)
            login(this, username, password)
        }
    }

    private val onForgotPassClick = View.OnClickListener {
        val email = edtEmail.text.toString().trim()
        // Only emptiness is checked here, not the email format, before the reset request is sent.
        if (edtEmail.validate(R.string.empty_email)) {
            callForgetPassword(this, email)
        }
    }

    private val onCreateNewAccount = View.OnClickListener {
        val intent = Intent(this, WebActivity::class.java)
        // The page loaded is the current base URL with /register appended. A successful return is
        // handled under REQUEST_REGISTER.
        intent.putExtra("", "${getBaseURL()}/register")
        startActivityForResult(intent, REQUEST_REGISTER)
    }

    private val onSignInFacebook = View.OnClickListener {
        // Asks for the email and public_profile permissions. The outcome comes back through
        // onActivityResult to callbackManager, and from there to the callback registered in
        // setUpFb.
        LoginManager.getInstance().logIn(this, listOf("email", "public_profile"))
    }

    private val onSignInGmail = View.OnClickListener {
        val signInIntent = googleSignInClient.signInIntent
        startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    private val onQuickSignIn = View.OnClickListener {
        val username = Constants.EMAIL
        // Picks PASSWORD when the base URL contains "beta" and PASSWORD_LIVE for any other URL.
        // The same EMAIL is used in both cases.
        val password = if (getBaseURL().contains("beta")) Constants.PASSWORD else Constants.PASSWORD_LIVE
        setQuickLogin(this@LoginActivity, true)
        login(this, username, password)
    }

    override fun isPauseMusicBackground(): Boolean {
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == REQUEST_REGISTER -> {
                // Only RESULT_OK shows the activation-email dialog. A cancelled registration shows
                // nothing.
                if (resultCode == Activity.RESULT_OK) {
                    showDialogMessage(this, getString(R.string.activate_email), positiveText = "OK")
                }
            }
            requestCode == RC_SIGN_IN -> {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                try {
                    // getResult throws ApiException if sign-in failed. The catch below hides the
                    // loading dialog and shows the error. The account's idToken is passed with a
                    // null access token.
                    val account = task.getResult(ApiException::class.java)
                    val credential = GoogleAuthProvider.getCredential(account?.idToken, null)
                    getFireBaseToken(this@LoginActivity, credential)
                } catch (e: ApiException) {
                    loadingDialog.hide()
                    showToastMessage("Login google error ${e.localizedMessage}")
                    Log.w(TAG, "Google sign in failed", e)
                }
                // After the Google result is handled, the same result is also passed to
                // callbackManager.
                callbackManager.onActivityResult(requestCode, resultCode, data)
            }
            else -> {
                // Any other request code, including the one Facebook login uses, goes to
                // callbackManager.
                callbackManager.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    private fun gotoHome() {
        val intent = Intent(this@LoginActivity, HomeActivity::class.java)
        startActivity(intent)
        // Calling finish removes the login screen from the back stack, so Back from the home
        // screen does not return here.
        finish()
    }
}
