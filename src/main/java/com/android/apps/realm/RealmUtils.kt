/*
 * Configures the app's default Realm database and seeds its singleton records at startup.
 * initialize registers a configuration with schema version 2 and a Migration, then opens the
 * default instance and runs initializeData inside one write transaction. Each record is created
 * only when a lookup finds none, so repeated calls add no duplicates.
 */
package com.android.apps.realm

import android.content.Context
import com.android.apps.realm.migration.Migration
import com.android.apps.realm.model.RealmPlaybackState
import com.android.apps.realm.model.RealmPlaylist.PlaylistType
import com.android.apps.realm.model.RealmQueue
import io.realm.Realm
import io.realm.RealmConfiguration

object RealmUtils {
  // Creates the playback state, the queue and the built-in playlists if they don't exist yet.
  private fun initializeData(realm: Realm) {
    if (realm.where(RealmPlaybackState::class.java).findFirst() == null) {
      realm.createObject(RealmPlaybackState::class.java)
    }
    if (realm.where(RealmQueue::class.java).findFirst() == null) {
      realm.createObject(RealmQueue::class.java)
    }
    if (realm.getPlaylistsByType(PlaylistType.FAVORITES).firstOrNull() == null) {
      realm.createPlaylist(title = "", type = PlaylistType.FAVORITES)
    }
    if (realm.getPlaylistsByType(PlaylistType.HISTORY).firstOrNull() == null) {
      realm.createPlaylist(title = "", type = PlaylistType.HISTORY)
    }
    if (realm.getPlaylistsByType(PlaylistType.DOWNLOAD).firstOrNull() == null) {
      realm.createPlaylist(title = "", type = PlaylistType.DOWNLOAD)
    }
  }

  private const val schemaVersion = 2L

  fun initialize(context: Context) {
    // Realm must be initialized with the context before a configuration is built or an instance is
    // opened.
    Realm.init(context)
    val config = RealmConfiguration.Builder().apply {
      schemaVersion(schemaVersion)
      migration(Migration())
      deleteRealmIfMigrationNeeded()
    }.build()
    // This must precede getDefaultInstance, which opens the file with this configuration.
    Realm.setDefaultConfiguration(config)
    Realm.getDefaultInstance().use { realm ->
      realm.beginTransaction()
      initializeData(realm)
      realm.commitTransaction()
    }
  }

}
