/*
 * Realm record of one purchased song; songId as primary key allows one record per song.
 */
package com.android.apps.realm.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RealmPurchasedItem : RealmObject() {
    @PrimaryKey
    var songId: String = ""
}
