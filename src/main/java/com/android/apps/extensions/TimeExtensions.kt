package com.android.apps.extensions

import java.util.Locale

/** Milliseconds as "m:ss", or "h:mm:ss" from an hour on: 65_000 gives "1:05". */
fun Int.parseMillisecondToTimeString(): String {
    val seconds = this / 1000
    val hours = seconds / 3600
    return if (hours > 0) String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
    else String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60)
}
