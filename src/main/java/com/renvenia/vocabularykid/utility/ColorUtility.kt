/*
 * These are color resource ids, not colors, so resolve them before use.
 */
package com.renvenia.vocabularykid.utility

import com.renvenia.vocabularykid.R

object ColorUtility {
    val CORRECT_COLOR = R.color.correct_color
    val SKIP_COLOR = R.color.skip_color
}
