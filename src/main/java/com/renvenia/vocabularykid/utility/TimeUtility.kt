package com.renvenia.vocabularykid.utility

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class TimeUtility {
    companion object {
        fun formatDuration(duration: Long?) : String {
            if (duration == null) {
                return "00:00"
            }
            val formatter = SimpleDateFormat("mm:ss")
            // A duration is not a wall-clock time, so no zone offset may apply.
            formatter.timeZone = TimeZone.getTimeZone("UTC")
            return formatter.format(Date(duration))

        }
    }
}
