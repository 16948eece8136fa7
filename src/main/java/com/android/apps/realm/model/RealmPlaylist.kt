/*
 * Keeps a persisted playlist of songs, capped at 50 entries, whose kind is stored as a
 * PlaylistType ordinal. Each change runs inside a transaction on the object's own realm. Song
 * overloads look up the stored RealmSong by id, or create one, and then pass it to the RealmSong
 * overloads. History playlists use addSong's newest-first mode, which puts each new song at the
 * front.
 */
package com.android.apps.realm.model

import com.android.apps.content.song.Song
import com.android.apps.realm.createSong
import com.android.apps.realm.executeInTransaction
import com.android.apps.realm.getSongById
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.UUID

open class RealmPlaylist : RealmObject() {

    enum class PlaylistType {
        DOWNLOAD, FAVORITES, HISTORY, NORMAL
    }

    @PrimaryKey lateinit var id: String
    lateinit var title: String
    lateinit var items: RealmList<RealmSong>
    /**
     * Stored as the enum ordinal, so reordering PlaylistType would change the meaning of already
     * saved playlists.
     */
    var type: Int = PlaylistType.NORMAL.ordinal

    init {
        id = UUID.randomUUID().toString()
        type = PlaylistType.NORMAL.ordinal
        title = ""
        items = RealmList()
    }

    companion object {
        const val MAX_ITEM_IN_PLAYLIST = 50
    }

    /**
     * Throws NoSuchElementException if the stored type matches no ordinal.
     */
    fun getPlaylistType(): PlaylistType =
        PlaylistType.values().first { it.ordinal == type }

    fun addSong(song: Song, moveIfExist: Boolean = false) {
        val realmSong = realm.getSongById(song.id) ?: realm.createSong(song)
        addSong(realmSong, moveIfExist)
    }

    /**
     * A new song is appended, or with moveIfExist (newest first) put at index 0. When 50 items are
     * already present, the oldest end is dropped first, so the size stays 50. A song already
     * present is kept once and, only with moveIfExist, moved to index 0.
     */
    fun addSong(realmSong: RealmSong, moveIfExist: Boolean = false) {
        realm.executeInTransaction {
            if (items.contains(realmSong).not()) {
                // Drop the oldest entry once the playlist is full
                if (items.size >= MAX_ITEM_IN_PLAYLIST) {
                    // For example, with 50 items and moveIfExist, index 49 is dropped and the new
                    // song then goes to index 0.
                    items.removeAt(if (moveIfExist) items.lastIndex else 0)
                }
                items.add(if (moveIfExist) 0 else items.size, realmSong)
            } else if (moveIfExist) {
                val position = items.indexOf(realmSong)
                // Position 0 is already the front, so no move is needed.
                if (position > 0) move(position, 0)
            }
        }
    }

    fun addSongToHistory(song: Song) {
        addSong(song, true)
    }

    fun addSongToHistory(realmSong: RealmSong) {
        addSong(realmSong, true)
    }

    fun clear() {
        realm.executeInTransaction {
            items.clear()
        }
    }

    fun delete() {

        // Clearing only unlinks the songs from this playlist, so the song objects stay in the
        // realm.
        realm.executeTransaction {
            items.clear()
            deleteFromRealm()
        }
    }

    fun move(oldPos: Int, newPos: Int) {
        realm.executeInTransaction {
            items.move(oldPos, newPos)
        }
    }

    fun removeSong(id: String) {

        val song = realm.getSongById(id)

        // An id with no stored song leaves the playlist unchanged.
        if (song != null) {
            removeSong(song)
        }
    }

    fun removeSong(realmSong: RealmSong) {
        realm.executeInTransaction {
            if (items.contains(realmSong)) {
                items.remove(realmSong)
            }

        }
    }

    fun updateTitle(title: String) {
        realm.executeInTransaction {
            this.title = title
        }
    }
}
