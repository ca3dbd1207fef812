/*
 * Text helpers that strip underscores, capitalise the first remaining character, and turn null
 * input into an empty string.
 */
package com.renvenia.vocabularykid.utility

import java.util.Locale

/**
 * Requires at least one character to remain after underscores are removed, since substring(0, 1)
 * is taken.
 */
fun String.firstWordCapitalize(): String {
    return StringBuilder().run {
        append(this@firstWordCapitalize.reformatText().substring(0, 1).uppercase(Locale.getDefault()))
        append(this@firstWordCapitalize.reformatText().substring(1))
        toString()
    }
}

fun String.reformatText(): String {
    return replace("_", "")
}

fun String?.filterEmpty(): String {
    if (this == null || this.isEmpty()) {
        return ""
    }
    return this
}
