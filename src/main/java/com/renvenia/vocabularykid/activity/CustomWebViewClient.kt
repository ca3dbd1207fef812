/*
 * Reports WebView page loads: each finished URL goes into an observable field before the
 * onPageFinish callback runs, and a load error sets the field to "error".
 */
package com.renvenia.vocabularykid.activity

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.ObservableField

class CustomWebViewClient : WebViewClient() {
    val currentURL: ObservableField<String> = ObservableField()
    /**
     * Must be assigned before the first page finishes, or onPageFinished throws on the
     * uninitialized lateinit.
     */
    lateinit var onPageFinish : () -> Unit
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        currentURL.set(url)
        onPageFinish.invoke()
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        currentURL.set("error")
        super.onReceivedError(view, request, error)
    }
}
