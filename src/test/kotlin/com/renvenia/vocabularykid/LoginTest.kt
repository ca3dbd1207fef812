/*
 * Robolectric tests that drive LoginActivity against the test server and check which screen opens
 * next, what is saved in the login table and token store, and which requests reach the server.
 * Most tests begin from loginScreen(). The quick-login and expired-token cases start LoginActivity
 * bare and let it log in on its own. Results from the sign-up page, Google and Facebook are handed
 * back through receiveResult with chosen extras. ExpiredTokenTest reuses the same harness with a
 * zero token lifetime.
 */
package com.renvenia.vocabularykid

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputLayout
import com.renvenia.vocabularykid.activity.SplashScreenActivity
import com.renvenia.vocabularykid.activity.WebActivity
import com.renvenia.vocabularykid.app.Constants
import com.renvenia.vocabularykid.presentation.home.HomeActivity
import com.renvenia.vocabularykid.presentation.login.LoginActivity
import com.renvenia.vocabularykid.utility.getToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTest() {
    /**
     * Reads the error of the TextInputLayout two levels above the field, since an inner frame sits
     * between them. Null means no error is shown, which the last email-login check relies on.
     */
    private fun LoginActivity.errorOf(id: Int) = (field(id).parent.parent as TextInputLayout).error?.toString()

    @Test
    fun quickLoginOpensHomeAndStoresTheUser() {
        val login = start(LoginActivity::class.java)
        // With no stored user, LoginActivity logs in quickly by itself and forwards to Home
        // without any click.
        assertEquals(HomeActivity::class.java.name, waitForStarted(login).component!!.className)
        // The quick-login user is saved locally with this fixed address, and a non-empty token is
        // stored with it.
        assertEquals("quick@vomekids.com", app.db.loginDao().get()!!.email)
        assertTrue(getToken(app).isNotEmpty())
    }

    @Test
    fun emailLoginChecksItsFieldsThenTheServer() {
        val login = loginScreen()
        // Request count before any click, so the check below proves that none of the three failed
        // validations reached the server.
        val requests = server.requests.size
        login.findViewById<View>(R.id.btnLogin).performClick()
        // With both fields empty, the error goes on the email field.
        assertEquals(app.getString(R.string.empty_email), login.errorOf(R.id.edtEmail))
        login.field(R.id.edtEmail).setText("anna@vomekids")
        login.field(R.id.edtPassword).setText("anna123")
        login.findViewById<View>(R.id.btnLogin).performClick()
        // An address without a domain suffix fails the format check even with a password filled
        // in.
        assertEquals(app.getString(R.string.invalid_email), login.errorOf(R.id.edtEmail))
        login.field(R.id.edtEmail).setText("anna@vomekids.com")
        login.field(R.id.edtPassword).setText("")
        login.findViewById<View>(R.id.btnLogin).performClick()
        // A well-formed address with an empty password moves the error to the password field.
        assertEquals(app.getString(R.string.empty_password), login.errorOf(R.id.edtPassword))
        assertEquals(requests, server.requests.size)

        login.field(R.id.edtPassword).setText("wrong")
        login.findViewById<View>(R.id.btnLogin).performClick()
        // Only now does a request go out; the server rejects the pair and its message appears in a
        // dialog.
        waitForDialog("Email or password is incorrect")
        login.field(R.id.edtEmail).setText("kid@vomekids.school")
        login.findViewById<View>(R.id.btnLogin).performClick()
        // An address with a longer suffix passes the format check, so the earlier email error is
        // cleared.
        assertNull(login.errorOf(R.id.edtEmail))
    }

    @Test
    fun keepMeInSkipsTheLoginScreenNextTime() {
        val login = loginScreen()
        // Ticking keep-me before logging in is what lets the next start skip this screen.
        login.findViewById<View>(R.id.cbKeepMe).performClick()
        login.emailLogin("anna@vomekids.com", "anna123")
        assertEquals(HomeActivity::class.java.name, waitForStarted(login).component!!.className)
        // The form has no name field, so the full name stored here comes from the server's answer.
        assertEquals("Anna Nguyen", app.db.loginDao().get()!!.full_name)

        // Counted after the first login so the second start can be shown to send nothing.
        val requests = server.requests.size
        val next = start(LoginActivity::class.java)
        // The forward happens during start itself, so the next started activity can be read
        // without waiting.
        assertEquals(HomeActivity::class.java.name, shadowOf(next).nextStartedActivity.component!!.className)
        assertEquals(requests, server.requests.size)
    }

    @Test
    fun forgotPasswordTellsKnownFromUnknownEmails() {
        val login = loginScreen()
        login.findViewById<View>(R.id.btnForgotPass).performClick()
        // Forgot-password runs the same empty-email check as login before contacting the server.
        assertEquals(app.getString(R.string.empty_email), login.errorOf(R.id.edtEmail))
        login.field(R.id.edtEmail).setText("ben@vomekids.com")
        login.findViewById<View>(R.id.btnForgotPass).performClick()
        waitForDialog(app.getString(R.string.forgetpassword_check))
        // Exactly one reset request was recorded, so the empty attempt above sent none.
        assertEquals(listOf("ben@vomekids.com"), server.passwordRequests)
        login.field(R.id.edtEmail).setText("nobody@vomekids.com")
        login.findViewById<View>(R.id.btnForgotPass).performClick()
        // An unknown address gets the server's own error text rather than an app string.
        waitForDialog("Email does not exist")
    }

    @Test
    fun createAccountGoesThroughTheSignUpPage() {
        val login = loginScreen()
        login.findViewById<View>(R.id.btnCreateNewAccount).performClick()
        // Create-account opens WebActivity for a result and passes the sign-up URL as an extra.
        val webIntent = shadowOf(login).nextStartedActivityForResult
        assertEquals("${Constants.BASE_LIVE_URL}/register", webIntent.intent.getStringExtra(""))
        val web = start(WebActivity::class.java, webIntent.intent)
        val webView = web.findViewById<WebView>(R.id.webView)
        // The user fills in the page's form; the page ends where the server redirects
        val form = URL(shadowOf(webView).lastLoadedUrl).openConnection() as HttpURLConnection
        // Redirects are not followed, so the Location header of the server's answer can be read.
        form.instanceFollowRedirects = false
        form.doOutput = true
        // The form body is URL-encoded, hence @ written as %40.
        form.outputStream.write("full_name=Cleo&email=cleo%40vomekids.com&password=cleo123".toByteArray())
        // Finishing the page on the redirect target is what makes WebActivity close with
        // RESULT_OK.
        shadowOf(webView).webViewClient.onPageFinished(webView, form.getHeaderField("Location"))
        assertTrue(web.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(web).resultCode)
        // The OK result handed back to LoginActivity leads to the activate-email dialog.
        shadowOf(login).receiveResult(webIntent.intent, Activity.RESULT_OK, null)
        waitForDialog(app.getString(R.string.activate_email))
    }

    @Test
    fun googleSignInGoesThroughFirebaseToTheServer() {
        val login = loginScreen()
        login.findViewById<View>(R.id.layoutBtnGmail).performClick()
        val signIn = shadowOf(login).nextStartedActivityForResult.intent
        // The sign-in result carries an idToken extra, and the user stored afterwards has that
        // same value as email.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, Intent().putExtra("idToken", "kid@gmail.com"))
        assertEquals(HomeActivity::class.java.name, waitForStarted(login).component!!.className)
        assertEquals("kid@gmail.com", app.db.loginDao().get()!!.email)
        // Requests are recorded as method and path, so this confirms the social connect call was
        // made.
        assertTrue(server.requests.contains("POST /api/connectsocial"))
    }

    @Test
    fun cancelledSignInsShowTheirToastAndHideTheLoading() {
        val login = loginScreen()
        login.findViewById<View>(R.id.layoutBtnGmail).performClick()
        shadowOf(login).receiveResult(shadowOf(login).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        // A cancelled Google result shows a toast whose text begins with this prefix.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Login google error"))
        login.findViewById<View>(R.id.layoutBtnFb).performClick()
        shadowOf(login).receiveResult(shadowOf(login).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        // A cancelled Facebook result must leave the loading dialog hidden.
        assertFalse(login.loadingDialog.isShowing)
        // Neither cancelled sign-in reached the social connect endpoint.
        assertFalse(server.requests.contains("POST /api/connectsocial"))
    }

    @Test
    fun facebookSignInWithATokenOpensHome() {
        val login = loginScreen()
        login.findViewById<View>(R.id.layoutBtnFb).performClick()
        val signIn = shadowOf(login).nextStartedActivityForResult.intent
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, Intent().putExtra("access_token", "fb-kid"))
        assertEquals(HomeActivity::class.java.name, waitForStarted(login).component!!.className)
        // The stored email is the access token followed by a Facebook domain.
        assertEquals("fb-kid@facebook.com", app.db.loginDao().get()!!.email)
    }
}

@RunWith(RobolectricTestRunner::class)
class ExpiredTokenTest : AppTest() {
    /**
     * A zero lifetime means the token from the quick login below is already expired when Home uses
     * it.
     */
    override val tokenTtlMillis = 0L

    @Test
    fun expiredTokenRestartsTheApp() {
        val login = start(LoginActivity::class.java)
        // Only waits for the quick login to finish and store its token.
        waitForStarted(login)
        val home = start(HomeActivity::class.java)
        waitForDialog(app.getString(R.string.token_expired))
        // Confirming the token-expired dialog logs out: Splash starts again, and both the stored
        // user and the token are cleared.
        tapDialogButton(AlertDialog.BUTTON_POSITIVE)
        assertEquals(SplashScreenActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertNull(app.db.loginDao().get())
        assertEquals("", getToken(app))
    }
}
