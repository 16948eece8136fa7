/*
 * Realm record of one song's download: state holds a DownloadState ordinal, and progress runs from
 * 0 to 100.
 */
package com.android.apps.realm.model

import io.realm.RealmObject

open class RealmDownloadItem : RealmObject() {

    enum class DownloadState {
        IDLE, DOWNLOADING, SUCCESS, FAILED
    }

    var id: String = ""
    var song: RealmSong? = null
    var progress: Float = 0f
    var state: Int = DownloadState.IDLE.ordinal
}
