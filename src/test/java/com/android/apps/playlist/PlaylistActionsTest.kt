/*
 * Clicks through the playlist tab, the action menus and their dialogs, then checks Realm
 * playlists, the play queue, toasts and started service intents. start shows pager page 1 and
 * clears started services, so played only reads intents caused by the test's own taps. shown
 * searches every fragment, including nested children, and takes the newest one still added, so
 * helpers reach dialogs and pushed screens without knowing where they sit. tap idles 500 ms after
 * every click, so each helper leaves the UI settled for the next lookup.
 */
package com.android.apps.playlist

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.android.apps.AppTest
import com.android.apps.R
import com.android.apps.content.song.Song
import com.android.apps.realm.createPlaylist
import com.android.apps.realm.getPlayQueue
import com.android.apps.realm.getPlaybackState
import com.android.apps.realm.getPlaylistById
import com.android.apps.realm.getPlaylistsByType
import com.android.apps.realm.model.RealmPlaylist
import com.android.apps.realm.model.RealmPlaylist.PlaylistType
import com.android.apps.services.music.MusicStreamingServices
import com.android.apps.utils.fragment.push
import com.android.apps.views.activities.main.MainActivity
import com.android.apps.views.fragments.child.nowplaying.NowPlayingFragment
import com.android.apps.views.fragments.child.playlist.ChannelVideosFragment
import com.android.apps.views.fragments.child.playlist.PlaylistVideosFragment
import com.android.apps.views.fragments.child.playlist.RealmPlaylistVideosFragment
import com.android.apps.views.fragments.dialog.ActionMenuBottomSheetDialog
import com.android.apps.views.fragments.dialog.AddToPlaylistDialog
import com.android.apps.views.fragments.dialog.SetPlaylistNameDialog
import com.android.apps.views.fragments.main.PlaylistFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The playlist tab, the action menus and their dialogs, clicked on a phone-sized screen. */
@Config(qualifiers = "w360dp-h800dp")
class PlaylistActionsTest : AppTest() {
    private lateinit var activity: MainActivity
    private val fm get() = activity.supportFragmentManager

    /**
     * Every test song is 1000 ms long on channel "UC_a"; only the id and the title made from it
     * differ.
     */
    private fun song(id: String) = Song(id, "Song $id", "Artist", "UC_a", 1000, "")
    /**
     * Creates a normal playlist titled "Mine" and adds the songs in argument order.
     */
    private fun mine(vararg ids: String) = realm.createPlaylist(title = "Mine", type = PlaylistType.NORMAL).apply { ids.forEach { addSong(song(it)) } }
    private fun ids(p: RealmPlaylist) = p.items.map { it.id }

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().also {
        activity = it.get()
        activity.findViewById<ViewPager2>(R.id.viewpager_main_activity).currentItem = 1
        idle(500)
        // Drops the intents sent during startup so that played sees only the ones the test causes.
        shadowOf(app).clearStartedServices()
    }

    /**
     * Recurses into each child fragment manager, listing each fragment before its own children.
     */
    private fun all(fm: FragmentManager = this.fm): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
    /**
     * isAdded skips fragments that were removed but are still listed; last then picks the newest
     * match.
     */
    private inline fun <reified T : Fragment> shown(): T = all().filterIsInstance<T>().last { it.isAdded }
    private fun Fragment.list(id: Int = R.id.list_items) = requireView().findViewById<RecyclerView>(id)
    private fun RecyclerView.row(i: Int): View = findViewHolderForAdapterPosition(i)!!.itemView
    /**
     * Reads every adapter item through row, so each one must be laid out; the phone-sized
     * qualifier keeps these short lists on screen.
     */
    private fun RecyclerView.texts(id: Int = R.id.text_title) = (0 until adapter!!.itemCount).map { row(it).findViewById<TextView>(id).text.toString() }
    private fun View.tap(): Unit = performClick().let { idle(500) }
    /**
     * indexOf gives -1 for a missing text, and row(-1) then fails the test on the !!.
     */
    private fun RecyclerView.tap(text: String, id: Int = R.id.text_title) = row(texts(id).indexOf(text)).tap()
    private fun RecyclerView.more(i: Int) = row(i).findViewById<View>(R.id.button_action).tap()
    /**
     * Menu entries are picked by the text of their action label.
     */
    private fun menu(action: String) = shown<ActionMenuBottomSheetDialog>().list(R.id.list_actions).tap(action, R.id.text_action)
    private fun Fragment.click(id: Int) = requireView().findViewById<View>(id).tap()
    private fun field() = shown<SetPlaylistNameDialog>().requireView().findViewById<EditText>(R.id.input_playlist_name)
    /**
     * Types the name, then presses the dialog's OK button.
     */
    private fun name(text: String) = field().setText(text).also { shown<SetPlaylistNameDialog>().click(R.id.text_ok) }
    private fun open(title: String) = shown<PlaylistFragment>().list().tap(title).let { shown<RealmPlaylistVideosFragment>() }
    /**
     * Consumes the next started service intent and pairs its action with KEY_INDEX; when there are
     * no extras, the index is null.
     */
    private fun played() = shadowOf(app).nextStartedService.run { action to extras?.getInt(MusicStreamingServices.KEY_INDEX) }
    private fun queue() = realm.getPlayQueue().items.map { it.id }

    @Test
    fun createButtonMakesAPlaylistWithTheDefaultOrTheTypedName() {
        start()
        val tab = shown<PlaylistFragment>()
        tab.click(R.id.button_create_playlist)
        // An empty name falls back to the default "My Playlist #1", and the next dialog's hint
        // moves on to "#2".
        name("")
        tab.click(R.id.button_create_playlist)
        assertEquals("My Playlist #2", field().hint)
        name("Road Trip")
        assertEquals(listOf("My Playlist #1", "Road Trip"), realm.getPlaylistsByType(PlaylistType.NORMAL).map { it.title })
        assertTrue(tab.list().texts().containsAll(listOf("My Playlist #1", "Road Trip")))
    }

    @Test
    fun playlistMenuRenamesAndClears() {
        val playlist = mine("a", "b")
        start()
        val list = shown<PlaylistFragment>().list()
        // Rows are found by title because the tab lists other entries besides "Mine".
        list.more(list.texts().indexOf("Mine"))
        menu("Edit")
        assertEquals("Mine", field().text.toString())
        name("Ours")
        assertEquals("Ours", playlist.title)
        list.more(list.texts().indexOf("Ours"))
        menu("Clear")
        assertEquals(emptyList<String>(), ids(playlist))
        // Only the digits of the count label are compared, so the label's wording may change.
        assertEquals("0", list.texts(R.id.text_song_count)[list.texts().indexOf("Ours")].filter { it.isDigit() })
    }

    @Test
    fun songFromAListGoesToThePickedPlaylistOrToOneMadeInTheDialog() {
        val first = mine()
        val second = realm.createPlaylist(title = "Second", type = PlaylistType.NORMAL)
        start()
        // push shows the remote playlist screen in layout_main_wrapper; its songs load from the
        // backend, so waitFor waits for four rows.
        fm.push(PlaylistVideosFragment.Companion.getInstance("PL_night", "Night Vibes", ""), R.id.layout_main_wrapper)
        idle(500)
        val songs = shown<PlaylistVideosFragment>().list()
        waitFor("playlist songs") { songs.adapter!!.itemCount == 4 }
        idle(500)
        songs.more(1)
        menu("Add to playlist")
        // The picker lists Favorites first and then the user's playlists. Picking one adds the
        // song to it alone and shows a toast naming it.
        assertEquals(listOf("Favorites", "Mine", "Second"), shown<AddToPlaylistDialog>().list().texts())
        shown<AddToPlaylistDialog>().list().tap("Second")
        // Row 1 of PL_night is expected to be v04, and row 2 v07.
        assertEquals(listOf("v04"), ids(second))
        assertEquals(emptyList<String>(), ids(first))
        assertEquals("Added to Second", ShadowToast.getTextOfLatestToast())

        songs.more(2)
        menu("Add to playlist")
        // A playlist created from inside the picker appears in the picker's list, so it can be
        // picked right away.
        shown<AddToPlaylistDialog>().click(R.id.button_create_playlist)
        name("Fresh")
        shown<AddToPlaylistDialog>().list().tap("Fresh")
        assertEquals(listOf("v07"), ids(realm.getPlaylistsByType(PlaylistType.NORMAL).first { it.title == "Fresh" }))
    }

    @Test
    fun playAndPlayNextPutTheSongWhereTheCodeSays() {
        mine("x", "c", "y")
        // Queue is a, b, c with index 1 (b) current; the playlist holds x, c, y.
        realm.getPlayQueue().apply { addAll(listOf(song("a"), song("b"), song("c"))); updateIndex(1) }
        start()
        val songs = open("Mine").list()
        songs.more(0)
        menu("Play next")
        // Play next inserts x right after the current index: a, b, x, c.
        assertEquals(listOf("a", "b", "x", "c"), queue())
        assertEquals("Added to queue", ShadowToast.getTextOfLatestToast())
        songs.more(1)
        menu("Play next")
        // c is already queued, so Play next moves it to just after b instead of adding a copy: a,
        // b, c, x.
        assertEquals(listOf("a", "b", "c", "x"), queue())
        songs.more(2)
        menu("Play")
        // Play puts y at the front and plays index 0. The queue "z" from before is gone in the
        // shuffle test, but here earlier songs stay behind y.
        assertEquals(listOf("y", "a", "b", "c", "x"), queue())
        assertEquals(MusicStreamingServices.ACTION_PLAY to 0, played())
        songs.more(1)
        menu("Play")
        // Play on c, already at index 3, plays that index without changing the queue.
        assertEquals(MusicStreamingServices.ACTION_PLAY to 3, played())
    }

    @Test
    fun songMenuInAnOpenPlaylistRemovesTheSong() {
        val playlist = mine("a", "b", "c")
        start()
        val songs = open("Mine").list()
        songs.more(1)
        menu("Remove from playlist")
        // Row 1 was b; Realm and the visible list must both drop it.
        assertEquals(listOf("a", "c"), ids(playlist))
        assertEquals(listOf("Song a", "Song c"), songs.texts())
    }

    @Test
    fun deletingTheOpenPlaylistGoesBack() {
        val playlist = mine("a")
        start()
        // The screen's own more button opens the playlist menu; deleting the open playlist must
        // pop back, leaving an empty back stack.
        open("Mine").click(R.id.image_button_more_action)
        menu("Delete")
        assertNull(realm.getPlaylistById(playlist.id))
        assertEquals(0, fm.backStackEntryCount)
    }

    @Test
    fun aMenuTheSystemRecreatesClosesAndAPlaylistThatIsGoneGoesBack() {
        mine("a")
        val controller = start()
        val list = shown<PlaylistFragment>().list()
        list.more(list.texts().indexOf("Mine"))
        // recreate stands for a configuration change; the open bottom-sheet menu must not come
        // back with it.
        activity = controller.recreate().get()
        idle(500)
        assertTrue(all().none { it is ActionMenuBottomSheetDialog })

        // An id with no Realm playlist must show the unavailable toast and pop the screen again.
        fm.push(RealmPlaylistVideosFragment.getInstance("gone", "Gone", ""), R.id.layout_main_wrapper)
        idle(500)
        assertEquals(activity.getString(R.string.text_playlist_is_not_available), ShadowToast.getTextOfLatestToast())
        assertEquals(0, fm.backStackEntryCount)
    }

    @Test
    fun sortLetsADragMoveASongAndShufflePlayQueuesAllSongs() {
        val playlist = mine("a", "b", "c")
        realm.getPlayQueue().add(song("z"))
        start()
        val screen = open("Mine")
        screen.click(R.id.image_button_more_action)
        menu("Sort")
        val songs = screen.list()
        val row = songs.row(2)
        val (down, y) = SystemClock.uptimeMillis() to row.top + row.height / 2f
        fun touch(action: Int, y: Float) = songs.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, row.width / 2f, y, 0))
        // Row 2 is c. Holding for 1000 ms before moving makes a long press that starts the drag.
        // Moving just over one row height up and releasing puts c above b.
        touch(MotionEvent.ACTION_DOWN, y)
        idle(1000)
        touch(MotionEvent.ACTION_MOVE, y - 10)
        touch(MotionEvent.ACTION_MOVE, y - row.height - 5)
        idle(100)
        touch(MotionEvent.ACTION_UP, y - row.height - 5)
        idle(500)
        assertEquals(listOf("a", "c", "b"), ids(playlist))
        assertEquals(listOf("Song a", "Song c", "Song b"), songs.texts())

        // Shuffle replaces the queue, so the earlier z is gone, and plays index 0. sorted()
        // ignores the shuffled order.
        screen.click(R.id.button_shuffle_play)
        assertEquals(listOf("a", "b", "c"), queue().sorted())
        assertEquals(MusicStreamingServices.ACTION_PLAY to 0, played())
    }

    @Test
    fun goToArtistFromTheQueueMenuListsTheChannelsSongs() {
        // Queue and playback state name v01 on channel UC_aurora before start, so now-playing has
        // a song whose artist can be opened.
        realm.getPlayQueue().apply { add(song("v01")); updateIndex(0) }
        realm.getPlaybackState().updatePlaybackInfo("v01", "Midnight Drive", "Aurora Beats", "UC_aurora", 215000, "")
        start()
        activity.findViewById<View>(R.id.bottom_player_bar).tap()
        shown<NowPlayingFragment>().click(R.id.image_button_more_action)
        menu("Go to artist")
        val channel = shown<ChannelVideosFragment>()
        // Channel songs load from the backend, so waitFor polls. They are compared as a set, so
        // their order does not matter.
        waitFor("channel songs") { channel.list().adapter!!.itemCount > 0 }
        idle(500)
        assertEquals(setOf("Midnight Drive", "Midnight Drive (Extended Mix)", "Neon Skyline", "Starlight Echo"), channel.list().texts().toSet())
        assertEquals("Aurora Beats", channel.requireView().findViewById<TextView>(R.id.text_title).text.toString())
    }
}
