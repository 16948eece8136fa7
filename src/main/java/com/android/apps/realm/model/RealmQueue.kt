/*
 * Keeps a persisted playback queue of stored songs in a Realm object, with index marking the
 * current position in items. Incoming Song values are resolved by id to an existing stored song,
 * or created, before they are queued. Each mutation runs inside executeInTransaction on the
 * object's own realm, so the object must already be managed. The move method shifts index so it
 * keeps pointing at the same song.
 */
package com.android.apps.realm.model

import com.android.apps.content.song.Song
import com.android.apps.realm.createSong
import com.android.apps.realm.executeInTransaction
import com.android.apps.realm.getSongById
import io.realm.RealmList
import io.realm.RealmObject
import java.util.Collections

open class RealmQueue : RealmObject() {

    var queueId: String = "realm_playback_queue"

    var title: String = ""

    var index = -1

    var items: RealmList<RealmSong> = RealmList()

    /**
     * Reuses a song already stored under the same id rather than creating a second copy.
     */
    fun add(song: Song, index: Int = -1, moveIfExists: Boolean = false) {
        val storedSong = realm.getSongById(song.id)
        if (storedSong != null) {
            add(storedSong, index, moveIfExists)
            return
        }
        add(realm.createSong(song), index, moveIfExists)
    }

    /**
     * Appends every song at the end; songs already queued are skipped because moveIfExists stays
     * false.
     */
    fun addAll(songs: List<Song>) {
        realm.executeInTransaction {
            for (song in songs) {
                add(song)
            }
        }
    }


    fun add(realmSong: RealmSong, index: Int = -1, moveIfExists: Boolean = false) {
        realm.executeInTransaction {
            // A song already in the queue is never inserted twice, and a negative index appends.
            if (items.contains(realmSong).not()) {
                if (index >= 0) {
                    items.add(index, realmSong)
                } else {
                    items.add(realmSong)
                }
            } else if (moveIfExists) {

                val findIndex = items.indexOf(realmSong)
                if (findIndex == index) return@executeInTransaction
                // A negative index sends the existing entry to the front, so a song at 3 with
                // index -1 moves to 0.
                items.move(findIndex, if (index < 0) 0 else index)
            }
        }
    }

    fun indexOfId(id: String): Int {
        return items.indexOfFirst { it.id == id }
    }

    /**
     * Replaces the whole item list with realmSongs rather than appending to it.
     */
    fun addAll(realmSongs: RealmList<RealmSong>) {
        realm.executeInTransaction {
            items.clear()
            items.addAll(realmSongs)
        }
    }

    fun move(oldPos: Int, newPos: Int) {
        realm.executeInTransaction {
            // Keep the current index pointing at the same song after the move
            if (index == oldPos) {
                this.index = newPos
            } else if (oldPos < index && newPos >= index) {
                this.index--
            } else if (oldPos > index && newPos <= index) {
                this.index++
            }
            items.move(oldPos, newPos)
        }
    }

    fun updateIndex(index: Int) {
        realm.executeInTransaction {
            this.index = index
        }
    }

    fun clear() {
        realm.executeInTransaction {
            items.clear()
        }
    }

    fun shuffle() {
        realm.executeInTransaction {
            // Leaves index unchanged, so it may point at a different song afterwards.
            Collections.shuffle(items)
        }
    }
}
