/*
 * Gathers small view helpers: setting a font on TextViews, watching a string ObservableField, and
 * building a loading dialog and a yes/no message dialog. The message dialog is built and shown,
 * and only then are its buttons' caps set, because AlertDialog creates its buttons on show.
 */
package com.renvenia.vocabularykid.utility

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.annotation.FontRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import com.renvenia.vocabularykid.R

fun TextView.setFont(@FontRes fontId: Int) {
    typeface = ResourcesCompat.getFont(context, fontId)
}

/**
 * The extension above already compiles to a static setFont(TextView, int), so this twin needs
 * another JVM name to avoid a signature clash.
 */
@JvmName("setFontOf")
fun setFont(textView: TextView, @FontRes fontId: Int) = textView.setFont(fontId)

/**
 * Passes the new value on every change and skips null; the callback is never removed, so it lives
 * as long as the field.
 */
fun ObservableField<String>.onChange(onChanged: (String) -> Unit) {
    addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            get()?.let(onChanged)
        }
    })
}

/**
 * Not cancelable, so the back key or an outside touch can't close it and the caller must dismiss
 * it.
 */
fun getLoadingDialog(activity: Activity): AlertDialog =
    AlertDialog.Builder(activity)
        .setView(LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null))
        .setCancelable(false)
        .create()

/**
 * A message with a positive button and, when it has a listener or a text, a negative one.
 * Cancelling the dialog (back key, outside touch) calls onDismiss.
 */
fun Context.showDialogMessage(
    activity: Activity,
    message: String,
    onClickYes: (() -> Unit)? = null,
    onClickNo: (() -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
    positiveText: String = activity.getString(R.string.yes),
    isPositiveAllCaps: Boolean = true,
    negativeText: String = if (onClickNo != null) activity.getString(R.string.no) else "",
    isNegativeAllCaps: Boolean = true,
    isCancelable: Boolean = true
) {
    val builder = AlertDialog.Builder(activity)
        .setMessage(message)
        .setCancelable(isCancelable)
        .setPositiveButton(positiveText) { _, _ -> onClickYes?.invoke() }
        .setOnCancelListener { onDismiss?.invoke() }
    // negativeText defaults to empty when there is no onClickNo, so the dialog has a negative
    // button only if a listener or a text is given.
    if (negativeText.isNotEmpty()) {
        builder.setNegativeButton(negativeText) { _, _ -> onClickNo?.invoke() }
    }
    val dialog = builder.show()
    // Safe calls because the negative button may not exist.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.isAllCaps = isPositiveAllCaps
    dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.isAllCaps = isNegativeAllCaps
}
