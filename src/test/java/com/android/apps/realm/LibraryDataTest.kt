/*
 * Exercises the app's Realm extension functions and models against the test's realm, building data
 * through the same calls the app uses and reading it back through query helpers such as
 * getPlaylistById and getSongById. Normal playlists, history and the play queue each handle a song
 * that is already present in their own way, and the tests trace that case by case. Writes to
 * purchases and songs are checked both in their own transactions and inside a caller's open
 * transaction. The listener checks call idle() between a write and their assertions, because Realm
 * delivers change notifications asynchronously through the looper.
 */
package com.android.apps.realm

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.android.apps.AppTest
import com.android.apps.content.song.Song
import com.android.apps.extensions.attachToLifeCycle
import com.android.apps.realm.model.PlaybackState
import com.android.apps.realm.model.RealmDownloadItem.DownloadState
import com.android.apps.realm.model.RealmPlaybackState
import com.android.apps.realm.model.RealmPlaylist
import com.android.apps.realm.model.RealmPlaylist.PlaylistType
import com.android.apps.realm.model.RealmPurchasedItem
import com.android.apps.realm.model.RealmSong
import com.android.apps.realm.model.RepeatMode
import io.realm.ObjectChangeSet
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmObjectChangeListener
import io.realm.RealmResults
import io.realm.exceptions.RealmPrimaryKeyConstraintException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** The library kept in Realm, through the app's own realm functions and models. */
class LibraryDataTest : AppTest() {
    /**
     * Builds a song whose id is "s" plus n, so song(3) has id "s3" and a duration argument of
     * 3000.
     */
    private fun song(n: Int) = Song("s$n", "Song $n", "Artist", "UC_a", n * 1000, "https://img/$n.jpg")
    /**
     * Reduces stored songs to their ids so that order can be compared as plain strings.
     */
    private fun ids(list: List<RealmSong>) = list.map { it.id }

    @Test
    fun playlistsAreFoundByTypeSortedByTypeRenamedAndDeleted() {
        val mine = realm.createPlaylist(title = "Mine", type = PlaylistType.NORMAL)
        assertEquals(listOf(mine), realm.getPlaylistsByType(PlaylistType.NORMAL))
        // getPlaylists holds the new NORMAL playlist plus one built-in playlist for each other
        // type, sorted as the enum declares them; the next check shows those three are favorites,
        // history and downloads.
        assertEquals(PlaylistType.values().toList(), realm.getPlaylists().map { it.getPlaylistType() })
        assertEquals(
            listOf(PlaylistType.FAVORITES, PlaylistType.HISTORY, PlaylistType.DOWNLOAD),
            listOf(realm.getFavorites(), realm.getHistory(), realm.getDownloaded()).map { it.getPlaylistType() }
        )
        mine.updateTitle("Renamed")
        assertEquals("Renamed", realm.getPlaylistById(mine.id)!!.title)
        // The song is added before the delete so that the last check can show its RealmSong row is
        // still there afterwards.
        mine.addSong(song(1))
        mine.delete()
        assertNull(realm.getPlaylistById(mine.id))
        // Only the three built-in playlists remain.
        assertEquals(3, realm.getPlaylists().size)
        assertEquals("stored songs outlive the playlist", "s1", realm.getSongById("s1")!!.id)
    }

    @Test
    fun playlistSongsAreStoredOnceCappedAtFiftyAndMovedOnlyInHistory() {
        val mine = realm.createPlaylist(title = "Mine", type = PlaylistType.NORMAL)
        mine.addSong(song(1))
        mine.addSong(song(2))
        // A song already in a normal playlist is ignored, so s1 keeps its first place and is not
        // repeated.
        mine.addSong(song(1))
        assertEquals(listOf("s1", "s2"), ids(mine.items))
        val history = realm.getHistory()
        history.addSongToHistory(song(1))
        history.addSongToHistory(song(2))
        history.addSongToHistory(song(2))
        // History puts the newest song first and moves a repeated song to the front instead of
        // adding it twice: 1, 2, 2 gives s2, s1, and adding 1 again gives s1, s2.
        assertEquals(listOf("s2", "s1"), ids(history.items))
        history.addSongToHistory(song(1))
        assertEquals(listOf("s1", "s2"), ids(history.items))
        // Both playlists point at the same RealmSong rows, one per id, so the shared song resolves
        // to the same object.
        assertEquals(2L, realm.where(RealmSong::class.java).count())
        assertSame(mine.items[0], history.items[0])

        (3..50).forEach { mine.addSong(song(it)) }
        // Starting from s1, s2 and adding s3 through s50 gives fifty songs with nothing dropped,
        // which is exactly the cap.
        assertEquals(RealmPlaylist.MAX_ITEM_IN_PLAYLIST, mine.items.size)
        assertEquals("s1", mine.items.first().id)
        // A fifty-first song drops the oldest from the front of a normal playlist, so s1 goes, s2
        // leads and s51 is appended at the end.
        mine.addSong(song(51))
        assertEquals(listOf("s2", "s3"), ids(mine.items.take(2)))
        assertEquals("s51", mine.items.last().id)
        (3..50).forEach { history.addSongToHistory(song(it)) }
        // History is now s50 down to s3, then s1, s2; re-adding s2 moves it to the front without
        // growing the list, and s51 then pushes s1 out of the end, leaving s3 last.
        history.addSongToHistory(song(2))
        history.addSongToHistory(song(51))
        assertEquals(listOf("s51", "s2", "s50"), ids(history.items.take(3)))
        assertEquals("the oldest goes", "s3", history.items.last().id)

        // removeSong takes a RealmSong or an id, and an unknown id changes nothing, so fifty songs
        // minus s2 and s3 leaves 48 with s4 first.
        mine.removeSong(realm.getSongById("s2")!!)
        mine.removeSong("s3")
        mine.removeSong("unknown")
        assertEquals(48, mine.items.size)
        assertEquals("s4", mine.items.first().id)
        mine.clear()
        assertTrue(mine.items.isEmpty())
    }

    @Test
    fun queueAddsInsertsMovesAndKeepsItsIndexOnTheSameSong() {
        val q = realm.getPlayQueue()
        q.add(song(1))
        q.add(song(2))
        q.add(song(3), 0)
        // Without moveIfExists a song already in the queue stays where it is, so inserting s2 at 0
        // changes nothing.
        q.add(song(2), 0)
        assertEquals(listOf("s3", "s1", "s2"), ids(q.items))
        // With moveIfExists the song is moved instead: s2 to index 1 gives s3, s2, s1, then s1
        // with no index ends up first, giving s1, s3, s2.
        q.add(song(2), 1, moveIfExists = true)
        q.add(song(1), moveIfExists = true)
        assertEquals(listOf("s1", "s3", "s2"), ids(q.items))
        // addAll skips s2, which is already queued, and appends only s4.
        q.addAll(listOf(song(2), song(4)))
        assertEquals(listOf("s1", "s3", "s2", "s4"), ids(q.items))

        q.updateIndex(1)
        // With s3 current at index 1, these moves cover moving the current song itself (1 to 3), a
        // song crossing it forwards (0 to 3) and backwards (3 to 0), and one that does not cross
        // it (2 to 1); the index must follow s3 through 3, 2, 3 and 3.
        for ((from, to) in listOf(1 to 3, 0 to 3, 3 to 0, 2 to 1)) {
            q.move(from, to)
            assertEquals("after move $from to $to", "s3", q.items[q.index].id)
        }
        assertEquals(q.items.indexOfFirst { it.id == "s4" }, q.indexOfId("s4"))
        assertEquals(-1, q.indexOfId("unknown"))
        q.shuffle()
        assertEquals(setOf("s1", "s2", "s3", "s4"), ids(q.items).toSet())
        assertEquals(4, q.items.size)

        val mine = realm.createPlaylist(title = "Mine", type = PlaylistType.NORMAL).apply { addSong(song(5)); addSong(song(1)) }
        // Given a playlist's stored songs, addAll replaces the whole queue in playlist order,
        // unlike the Song list overload above, which appended.
        q.addAll(mine.items)
        assertEquals(listOf("s5", "s1"), ids(q.items))
    }

    @Test
    fun playbackStateStoresSongModesAndTiming() {
        val state = realm.getPlaybackState()
        state.updateTiming(5000)
        assertEquals(5000, realm.getPlaybackState().timing)
        // New playback info resets timing, so the 5000 stored above reads back as 0.
        state.updatePlaybackInfo("v01", "Midnight Drive", "Aurora Beats", "UC_aurora", 215000, "https://img/v01.jpg")
        assertEquals(listOf("v01", "Midnight Drive", "Aurora Beats", "UC_aurora", 215000, "https://img/v01.jpg", 0),
            realm.getPlaybackState().run { listOf(id, title, subtitle, channelId, duration, thumbnailUrl, timing) })
        for (mode in PlaybackState.values()) {
            state.updatePlaybackState(mode)
            assertEquals(mode, realm.getPlaybackState().playbackStateValue)
        }
        for (mode in RepeatMode.values()) {
            state.updateRepeatMode(mode)
            assertEquals(mode, realm.getPlaybackState().repeatModeValue)
        }
    }

    @Test
    fun downloadsCountOnlyWhenSavedAndPurchasesAreAddedOnceInOneTransaction() {
        val item = realm.createDownloadedItem(realm.createSong(song(1)))
        realm.createDownloadedItem(realm.createSong(song(2))).apply { realm.executeInTransaction { state = DownloadState.FAILED.ordinal } }
        assertEquals(DownloadState.IDLE.ordinal, item.state)
        // An item counts as downloaded only once its state is SUCCESS; a new item starts IDLE and
        // a FAILED one is never listed.
        assertFalse(realm.isSongDownloaded("s1"))
        assertTrue(realm.getDownloadedItems().isEmpty())
        realm.executeInTransaction { item.state = DownloadState.SUCCESS.ordinal }
        assertTrue(realm.isSongDownloaded("s1"))
        assertFalse(realm.isSongDownloaded("s2"))
        assertEquals(listOf(item), realm.getDownloadedItems())
        assertSame(item, realm.getDownloadedItemBySongId("s1"))
        assertNull(realm.getDownloadedItemBySongId("s3"))

        realm.createRealmPurchasedItem("p1")
        // A duplicate id throws the primary key exception and leaves no transaction open behind
        // it.
        assertThrows(RealmPrimaryKeyConstraintException::class.java) { realm.createRealmPurchasedItem("p1") }
        assertFalse(realm.isInTransaction)
        var commits = 0
        realm.where(RealmPurchasedItem::class.java).findAll().addChangeListener(RealmChangeListener<RealmResults<RealmPurchasedItem>> { commits++ })
        // p1, already stored, and the repeated p2 are skipped without throwing, and every write
        // lands in one commit, so the listener fires once and three items remain.
        realm.updatePurchasedItems(listOf("p1", "p2", "p3", "p2"))
        idle()
        assertEquals(1, commits)
        assertEquals(3, realm.countPurchasedItems())
        assertTrue(realm.isSongPurchased("p3"))
        assertFalse(realm.isSongPurchased("p4"))

        // The helpers also run inside a caller's open transaction: duplicates still throw there,
        // and once those throws are caught, the favorite added afterwards commits together with
        // the outer transaction.
        realm.executeTransaction {
            assertThrows(RealmPrimaryKeyConstraintException::class.java) { realm.createSong(song(1)) }
            assertThrows(RealmPrimaryKeyConstraintException::class.java) { realm.createRealmPurchasedItem("p2") }
            realm.getFavorites().addSong(song(1))
        }
        assertEquals(listOf("s1"), ids(realm.getFavorites().items))
        assertEquals(3, realm.countPurchasedItems())
    }

    @Test
    fun listenersHearWhatATransactionChangedAndAttachedRealmsCloseWithTheirOwner() {
        val state = realm.getPlaybackState()
        var change: ObjectChangeSet? = null
        state.addChangeListener(RealmObjectChangeListener<RealmPlaybackState> { _, set -> change = set })
        state.updatePlaybackInfo("v01", "Midnight Drive", "Aurora Beats", "UC_aurora", 215000, "")
        idle()
        assertEquals(setOf("id", "title", "subtitle", "channelId", "duration"), change!!.changedFields.toSet())
        state.updateTiming(1000)
        idle()
        // The change set covers only the latest commit, so after updateTiming it names timing
        // alone.
        assertEquals(setOf("timing"), change!!.changedFields.toSet())
        assertTrue(change!!.isFieldChanged("timing") && !change!!.isFieldChanged("title"))

        val normal = realm.getPlaylistsByType(PlaylistType.NORMAL)
        var heard = 0
        normal.addChangeListener(RealmChangeListener<RealmResults<RealmPlaylist>> { heard++ })
        // The timing write and the playlist creation both happen before idle(), and the results
        // listener fires once; the live results then hold the new playlist without a new query.
        state.updateTiming(2000)
        val mine = realm.createPlaylist(title = "Mine", type = PlaylistType.NORMAL)
        idle()
        assertEquals(1, heard)
        assertEquals(listOf(mine), normal)

        var deleted: ObjectChangeSet? = null
        mine.addChangeListener(RealmObjectChangeListener<RealmPlaylist> { _, set -> deleted = set })
        mine.delete()
        idle()
        // Deleting a watched object reports isDeleted to its listener and removes it from the live
        // results.
        assertTrue(deleted!!.isDeleted)
        assertTrue(normal.isEmpty())

        // A minimal LifecycleOwner whose registry the test drives directly.
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override fun getLifecycle(): Lifecycle = registry
        }
        // This second instance still answers after ON_RESUME and is closed by ON_DESTROY, after
        // which Realm rejects any query with IllegalStateException.
        val attached = Realm.getDefaultInstance().apply { attachToLifeCycle(owner) }
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        attached.where(RealmSong::class.java).count()
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        assertThrows(IllegalStateException::class.java) { attached.where(RealmSong::class.java) }
    }
}
