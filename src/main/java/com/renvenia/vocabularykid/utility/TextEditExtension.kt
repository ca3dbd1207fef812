/*
 * Form validators for Material text fields: each clears the enclosing layout's error, then sets a
 * message and returns false if the text fails.
 */
package com.renvenia.vocabularykid.utility

import com.renvenia.vocabularykid.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.regex.Pattern

fun TextInputEditText.validate(errorMessageID: Int): Boolean {
    // Cleared first so that a message from an earlier failed check disappears when this check
    // passes.
    this.getTextInputLayout()?.error = ""
    if (text.isNullOrEmpty()) {
        this.getTextInputLayout()?.error = context.getString(errorMessageID)
        return false
    }

    return true
}

fun TextInputEditText.validateEmail(): Boolean {
    this.getTextInputLayout()?.error = ""
    if (!text.toString().isEmailValid()) {
        this.getTextInputLayout()?.error = context.getString(R.string.invalid_email)
        return false
    }

    return true
}

// The enclosing TextInputLayout, if any, is the edit text's grandparent.
fun TextInputEditText.getTextInputLayout(): TextInputLayout? {
    return parent.parent as? TextInputLayout
}

fun String.isEmailValid(): Boolean {
    val regex = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$"
    val pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE)
    val m = pattern.matcher(this.trim())
    return m.matches()
}
