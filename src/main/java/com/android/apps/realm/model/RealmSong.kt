/*
 * Realm record of a song's metadata, with one record per id through the primary key.
 */
package com.android.apps.realm.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RealmSong : RealmObject() {
    @PrimaryKey
    var id: String = ""
    var title: String = ""
    var subtitle: String = ""
    var channelId: String = ""
    var duration: Int = 0
    var thumbnailUrl: String = ""
}
