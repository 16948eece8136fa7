package com.android.apps.content.song

import com.android.apps.extensions.parseMillisecondToTimeString

/**
 * A song as the backend lists it; duration is in milliseconds.
 */
data class Song(
    val id: String,
    val title: String,
    val subtitle: String,
    val channelId: String,
    val duration: Int,
    val thumbnail: String
) {
    fun parseDurationString(): String = duration.parseMillisecondToTimeString()
}
