/*
 * Converts backend video items into the app's Song model, and adds an RxJava helper that moves
 * subscription work onto the io scheduler.
 */
package com.android.apps.extensions

import com.android.apps.content.song.Song
import com.android.apps.repository.api.VideoItem
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

/**
 * Only hour, minute and second parts after the T are summed. PT1H2M5S gives 3_600_000 + 120_000 +
 * 5_000 = 3_725_000 ms, and a day part before the T is dropped.
 */
private val DURATION_PART = Regex("""(\d+)([HMS])""")
private val UNIT_MS = mapOf("H" to 3_600_000, "M" to 60_000, "S" to 1_000)

fun VideoItem.toSong(): Song = Song(
    id = id,
    title = snippet.title,
    subtitle = snippet.channelTitle,
    channelId = snippet.channelId,
    // ISO 8601 time part (PT#H#M#S) to milliseconds
    duration = DURATION_PART.findAll(contentDetails.duration.substringAfter('T'))
        .sumOf { it.groupValues[1].toInt() * UNIT_MS.getValue(it.groupValues[2]) },
    thumbnail = with(snippet.thumbnails) { high?.url ?: medium?.url ?: default?.url ?: "" }
)

fun <T> Flowable<T>.subscribeOnIO(): Flowable<T> = subscribeOn(Schedulers.io())
