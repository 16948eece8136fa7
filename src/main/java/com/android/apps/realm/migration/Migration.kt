package com.android.apps.realm.migration

import io.realm.DynamicRealm
import io.realm.RealmMigration

/**
 * No stored schema older than the current one needs converting; RealmUtils deletes the file
 * when a migration would be needed.
 */
class Migration : RealmMigration {
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
    }
}
