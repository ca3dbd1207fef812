/*
 * Lists three fixed play durations, each carrying its length as an Int.
 */
package com.renvenia.vocabularykid.utility

enum class PLAY_TIME(val time: Int) {
    TIME_60S(60),
    TIME_90S(90),
    TIME_120S(120)
}
