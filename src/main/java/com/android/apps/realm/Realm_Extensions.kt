/*
 * Realm extension functions that query and create the stored songs, playlists, playback state,
 * play queue, download items and purchased items. Lookups are plain where queries. Every create
 * goes through executeInTransaction, so it can run alone or inside a caller's open transaction, as
 * updatePurchasedItems does. Enum values are stored and matched by ordinal. Several getters use !!
 * or first(), so the objects they read must already exist.
 */
package com.android.apps.realm

import com.android.apps.content.song.Song
import com.android.apps.realm.model.RealmDownloadItem
import com.android.apps.realm.model.RealmDownloadItem.DownloadState
import com.android.apps.realm.model.RealmPlaybackState
import com.android.apps.realm.model.RealmPlaylist
import com.android.apps.realm.model.RealmPlaylist.PlaylistType
import com.android.apps.realm.model.RealmPurchasedItem
import com.android.apps.realm.model.RealmQueue
import com.android.apps.realm.model.RealmSong
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmResults
import io.realm.Sort
import io.realm.kotlin.createObject
import io.realm.kotlin.where
import java.util.UUID

// Songs
fun Realm.getSongById(id: String): RealmSong? =
    where<RealmSong>()
        .equalTo("id", id)
        .findFirst()

/**
 * song.id becomes the primary key; Realm's createObject throws if that key is already stored, and
 * executeInTransaction then cancels its own transaction.
 */
fun Realm.createSong(song: Song): RealmSong {
    return executeInTransaction { realm ->
        realm.createObject<RealmSong>(song.id).apply {
            title = song.title
            subtitle = song.subtitle
            channelId = song.channelId
            duration = song.duration
            thumbnailUrl = song.thumbnail
        }
    }
}

// Playlists and Favorites

fun Realm.getPlaylistById(id: String): RealmPlaylist? =
    where<RealmPlaylist>()
        .equalTo("id", id)
        .findFirst()

fun Realm.getPlaylists(): RealmResults<RealmPlaylist> {
    // Sorting by the stored ordinal orders playlists by the declaration order of PlaylistType.
    return where<RealmPlaylist>()
        .sort("type", Sort.ASCENDING)
        .findAll()
}

fun Realm.getPlaylistsByType(type: PlaylistType): RealmResults<RealmPlaylist> {
    return where<RealmPlaylist>()
        .equalTo("type", type.ordinal)
        .findAll()
}

fun Realm.createPlaylist(
    id: String = UUID.randomUUID().toString(),
    title: String,
    type: PlaylistType
): RealmPlaylist {
    return executeInTransaction { realm ->
        realm.createObject<RealmPlaylist>(id).apply {
            this.title = title
            this.type = type.ordinal
            items = RealmList()
        }
    }
}

/**
 * Requires a stored FAVORITES playlist; Realm's first() throws on empty results.
 */
fun Realm.getFavorites(): RealmPlaylist = getPlaylistsByType(PlaylistType.FAVORITES).first()!!

fun Realm.getHistory(): RealmPlaylist = getPlaylistsByType(PlaylistType.HISTORY).first()!!

fun Realm.getDownloaded(): RealmPlaylist = getPlaylistsByType(PlaylistType.DOWNLOAD).first()!!

/**
 * Requires a stored RealmPlaybackState; with none, !! throws a NullPointerException.
 */
fun Realm.getPlaybackState(): RealmPlaybackState =
    where<RealmPlaybackState>()
        .findFirst()!!

fun Realm.getPlayQueue(): RealmQueue =
    where<RealmQueue>()
        .findFirst()!!

// Download

fun Realm.getDownloadedItems(): RealmResults<RealmDownloadItem> {
    return where<RealmDownloadItem>()
        .equalTo("state", DownloadState.SUCCESS.ordinal)
        .sort("id", Sort.ASCENDING)
        .findAll()
}

/**
 * Throws when no item has this id, unlike getDownloadedItemBySongId, which returns null.
 */
fun Realm.getDownloadedItem(id: String): RealmDownloadItem =
    where<RealmDownloadItem>()
        .equalTo("id", id)
        .findFirst()!!

fun Realm.getDownloadedItemBySongId(id: String): RealmDownloadItem? =
    where<RealmDownloadItem>()
        .equalTo("song.id", id)
        .findFirst()

fun Realm.createDownloadedItem(realmSong: RealmSong): RealmDownloadItem {
    return executeInTransaction {
        it.createObject<RealmDownloadItem>().apply {
            id = UUID.randomUUID().toString()
            song = realmSong
            // A new download starts at zero progress in the IDLE state; only SUCCESS items are
            // returned by getDownloadedItems or counted by isSongDownloaded.
            progress = 0f
            state = DownloadState.IDLE.ordinal
        }
    }
}

// Runs the action inside a transaction, opening and committing one only if none is active yet.
fun <T> Realm.executeInTransaction(action: (Realm) -> T): T {
    // When a transaction is already open, the action joins it, and the caller decides whether to
    // commit or cancel.
    return if (isInTransaction) {
        action(this)
    } else {
        beginTransaction()
        try {
            // The commit happens only after the action returns, and its result is then returned to
            // the caller.
            action(this).also {
                commitTransaction()
            }
        } catch (e: Throwable) {
            // A failed action leaves nothing half written, and no open transaction behind.
            if (isInTransaction) cancelTransaction()
            throw e
        }
    }
}

fun Realm.isSongDownloaded(id: String): Boolean {
    return where<RealmDownloadItem>()
        .equalTo("song.id", id)
        .equalTo("state", DownloadState.SUCCESS.ordinal)
        .count() >= 1
}

// Purchased Items
fun Realm.getPurchasedItem(songId: String): RealmPurchasedItem? =
    where<RealmPurchasedItem>()
        .equalTo("songId", songId)
        .findFirst()

fun Realm.createRealmPurchasedItem(songId: String): RealmPurchasedItem =
    executeInTransaction { realm ->
        realm.createObject<RealmPurchasedItem>(songId)
    }

fun Realm.countPurchasedItems(): Int =
    where<RealmPurchasedItem>()
        .count().toInt()

fun Realm.isSongPurchased(id: String): Boolean =
    where<RealmPurchasedItem>()
        .equalTo("songId", id)
        .findFirst() != null

/**
 * Only creates missing items, all in one transaction, and never removes any. For example, with "a"
 * stored and list [a, b, b], only one item "b" is created, because the second check sees the write
 * made earlier in the same transaction.
 */
fun Realm.updatePurchasedItems(list: List<String>) {
    executeInTransaction { realm ->
        for (songId in list) {
            if (realm.getPurchasedItem(songId) == null) {
                realm.createRealmPurchasedItem(songId)
            }
        }
    }
}
