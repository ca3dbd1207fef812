/*
 * Shows a web page in a WebView and reacts to the URLs it reaches. onCreate attaches a
 * CustomWebViewClient whose URL changes drive the screen: a form response saves a setting and
 * closes after a second, a form view or error page hides the loading dialog, and a login URL
 * closes the screen. loadSurvey checks connectivity first and, when offline, offers a retry dialog
 * that calls loadSurvey again.
 */
package com.renvenia.vocabularykid.activity

import android.app.Activity
import android.os.Bundle
import com.renvenia.vocabularykid.R
import com.renvenia.vocabularykid.utility.SettingManager
import com.renvenia.vocabularykid.utility.onChange
import com.renvenia.vocabularykid.utility.showDialogMessage
import kotlinx.android.synthetic.main.activity_web.*

class WebActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        val surveyURL = intent.getStringExtra("")
        val client = CustomWebViewClient()
        client.onPageFinish = {
            loadingDialog.dismiss()
        }
        client.currentURL.onChange {
            println("Current URL $it")
            // These checks are separate ifs, so a URL containing several keywords runs every
            // matching branch in order.
            if (it.contains("formResponse")) {
                SettingManager.saveIsShowSurvey(true, this)
                // Keeps the response page on screen for 1000 ms before the activity closes.
                webView.postDelayed({
                    finish()
                }, 1000)

            }
            if (it.contains("viewform")) {
                loadingDialog.dismiss()
            }
            if (it.contains("error")) {
                loadingDialog.dismiss()
                showDialogMessage(
                    this,
                    getString(R.string.no_internetc_message),
                    {
                        loadingDialog.show()
                        loadSurvey(surveyURL)
                    },
                    null
                )
            }
            if (it.contains("login")) {
                // Only a login URL carrying from=register reports RESULT_OK; any other login URL
                // finishes without setting a result.
                if (it.contains("from=register"))
                    setResult(Activity.RESULT_OK)
                finish()
            }
        }
        // The client is attached before the first load, so its callbacks see that load.
        webView.setWebViewClient(client)
        webView.settings.javaScriptEnabled = true
        loadSurvey(surveyURL)
    }

    internal fun loadSurvey(surveyURL: String) {
        if (isInternetConnected(this)) {
            loadingDialog.show()
            webView.loadUrl(surveyURL)
        } else {
            loadingDialog.dismiss()
            // Retry shows the dialog again and calls loadSurvey, so each retry that finds no
            // connection brings the message back.
            showDialogMessage(
                this,
                getString(R.string.no_internetc_message),
                {
                    loadingDialog.show()
                    loadSurvey(surveyURL)
                },
                null
            )
        }
    }
}
