/*
 * Drives the main activity under Robolectric against the test backend: Home tab search and its
 * history, the suggestion dropdown, opening a curated playlist and shuffling it into the play
 * queue, and a search against an unreachable address. The lazy activity is built, focused and made
 * visible once, when a test first touches it. search() submits a query and waits until the loading
 * view hides; results() reads song ids back through the SongsAdapter, and dropdown() reads the
 * suggestion cursor only while its popup shows.
 */
package com.android.apps.search

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.android.apps.AppTest
import com.android.apps.R
import com.android.apps.components.recyclerview.adapter.SongsAdapter
import com.android.apps.realm.getPlayQueue
import com.android.apps.realm.getPlaybackState
import com.android.apps.realm.model.PlaybackState
import com.android.apps.views.activities.main.MainActivity
import com.android.apps.views.fragments.child.playlist.PlaylistVideosFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

class HomeSearchTest : AppTest() {
    private val activity by lazy {
        Robolectric.buildActivity(MainActivity::class.java).setup().windowFocusChanged(true).get().also {
            // Robolectric leaves the window's app visibility off, which keeps every dropdown closed.
            ReflectionHelpers.callInstanceMethod<Unit>(it.window.decorView.parent, "dispatchAppVisibility", ClassParameter.from(Boolean::class.java, true))
            idle(500)
        }
    }
    private val searchView get() = activity.findViewById<SearchView>(R.id.search_view_fragment_search)
    /**
     * Loading counts as shown while the parent of the loading image is visible.
     */
    private val loading get() = (activity.findViewById<View>(R.id.image_loading).parent as View).visibility == View.VISIBLE

    private fun ids(list: RecyclerView) = (list.adapter as SongsAdapter).let { a -> (0 until a.itemCount).map { a.getItem(it)!!.id } }
    private fun results() = ids(activity.findViewById(R.id.list_results))
    private val field get() = searchView.findViewById<SearchView.SearchAutoComplete>(R.id.search_src_text)

    /** The rows of the SearchView's dropdown, or null while it isn't showing. */
    private fun dropdown() = searchView.suggestionsAdapter.cursor.takeIf { field.isPopupShowing }
        ?.let { c -> (0 until c.count).map { c.moveToPosition(it); c.getString(1) } }

    /** Submits [query] in the Home tab's SearchView and waits until the loading view is gone. */
    private fun search(query: String) {
        searchView.setQuery(query, true)
        idle()
        waitFor("search of $query") { !loading }
    }

    @Test
    fun searchShowsSongsUpToTenMinutesOnceAndKeepsTheQueryOnceInTheHistory() {
        // "t" matches v01 (215 s), v02 (754 s), v04 (242 s), v05 (0 s), v06 (600 s), v07 (187 s), v09 (3725 s), v12 (601 s).
        search("t")
        // The second identical search checks that the query is still kept only once in the
        // history.
        search("t")
        // Only matches above 0 and at most 600 seconds stay, in catalogue order: 600 passes, while
        // 601 and 0 do not.
        assertEquals(listOf("v01", "v04", "v06", "v07"), results())
        // With the field focused and emptied, the dropdown shows the search history instead of
        // suggestions.
        field.requestFocus()
        searchView.setQuery("", false)
        idle()
        assertEquals(listOf("t"), dropdown())
    }

    @Test
    fun typingAPrefixShowsTheStandInsSuggestions() {
        field.requestFocus()
        searchView.setQuery("mid", false)
        // Suggestions arrive asynchronously, so the test waits until the dropdown has rows.
        waitFor("suggestions") { dropdown().orEmpty().isNotEmpty() }
        assertEquals(listOf("Midnight Drive", "Midnight Drive (Extended Mix)"), dropdown())
    }

    @Test
    fun aCuratedPlaylistOpensWithItsSongsInOrderAndShufflePlaysThem() {
        val playlists = activity.findViewById<RecyclerView>(R.id.list_playlists)
        playlists.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.layout_main_wrapper) as PlaylistVideosFragment
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.list_items)
        // The playlist's songs load after the fragment opens, so the test waits for the first
        // rows.
        waitFor("playlist songs") { list.adapter!!.itemCount > 0 }
        assertEquals("Night Vibes", fragment.requireView().findViewById<TextView>(R.id.text_title).text)
        assertEquals(listOf("v01", "v04", "v07", "v03"), ids(list))

        fragment.requireView().findViewById<View>(R.id.button_shuffle_play).performClick()
        runServices()
        // Shuffle play fills the queue with the same four songs in any order, sets PLAYING at
        // index 0, and stores the first queued song's id as the playback state's id.
        val queue = realm.getPlayQueue()
        assertEquals(setOf("v01", "v04", "v07", "v03"), queue.items.map { it.id }.toSet())
        assertEquals(listOf(PlaybackState.PLAYING, 0, queue.items[0]!!.id), realm.getPlaybackState().let { listOf(it.playbackStateValue, queue.index, it.id) })
    }

    @Test
    fun aSearchWithTheBackendDownEndsEmptyAndNotLoading() {
        search("night")
        assertEquals(listOf("v01", "v04"), results())
        // Port 1 on loopback refuses the connection; the finally block points the app back at the
        // backend even if the search fails.
        System.setProperty("com.android.apps.api_url", "http://127.0.0.1:1/")
        try {
            search("rain")
        } finally {
            System.setProperty("com.android.apps.api_url", backend.url() + "/")
        }
        assertEquals(listOf<String>(), results())
        assertFalse(loading)
    }
}
