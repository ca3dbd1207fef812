/*
 * Makes underscore-joined text readable: underscores become spaces, then only the first character
 * is uppercased.
 */
package com.renvenia.vocabularykid.utility

class TextUtils {
    companion object {
        /**
         * For example, "big_red_ball" becomes "Big red ball", and the later words keep their case.
         */
        fun formatText(value: String) : String {
            val valueFormat = value.replace("_", " ")
            return toTitleCase(valueFormat)
        }

        fun toTitleCase(word: String): String {
            // The word must be non-empty, because word[0] throws on an empty string.
            return "${java.lang.Character.toUpperCase(word[0])}${word.substring(1)}"
        }
    }
}
