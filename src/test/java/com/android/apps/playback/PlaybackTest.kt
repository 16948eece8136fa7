/*
 * Plays songs through the real MusicStreamingServices and checks Realm's playback state, queue and
 * history against the player bar and now-playing views. play searches "t", taps one result,
 * delivers the started service intents with runServices and then opens now-playing. click and
 * endSong also call runServices so the service receives every command the views send. The
 * durations that ShadowMediaPlayer registered let a song play to its end on simulated time.
 */
package com.android.apps.playback

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.android.apps.AppTest
import com.android.apps.R
import com.android.apps.components.player.bar.PlayerBarView
import com.android.apps.content.song.Song
import com.android.apps.realm.getHistory
import com.android.apps.realm.getPlayQueue
import com.android.apps.realm.getPlaybackState
import com.android.apps.realm.model.PlaybackState
import com.android.apps.repository.location.LocationRepository
import com.android.apps.realm.model.RepeatMode
import com.android.apps.services.music.MusicStreamingServices
import com.android.apps.views.activities.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class PlaybackTest : AppTest() {
    private lateinit var activity: MainActivity
    /**
     * These getters re-read Realm on each access, so every assertion sees the latest written
     * state.
     */
    private val state get() = realm.getPlaybackState()
    private val queue get() = realm.getPlayQueue()
    private val bar get() = activity.findViewById<PlayerBarView>(R.id.bottom_player_bar)
    /**
     * The fragment is looked up by its class-name tag; the !! fails the test if now-playing is not
     * open.
     */
    private val nowPlaying get() = activity.supportFragmentManager.findFragmentByTag(
        "com.android.apps.views.fragments.child.nowplaying.NowPlayingFragment")!!.requireView()

    /**
     * Packs state, queue index and current id into one list so one assertEquals checks all three.
     */
    private fun playing() = listOf(state.playbackStateValue, queue.index, state.id)

    /** Starts the app, searches "t" (v01, v04, v06, v07), taps result [index] and opens the now-playing screen. */
    private fun play(index: Int) {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(500)
        activity.findViewById<SearchView>(R.id.search_view_fragment_search).setQuery("t", true)
        val list = activity.findViewById<RecyclerView>(R.id.list_results)
        // Results come from the backend over the network, so waitFor polls until all four arrive.
        waitFor("results") { list.adapter!!.itemCount == 4 }
        // Scrolling first ensures a view holder exists at index, because
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        list.scrollToPosition(index)
        idle(100)
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        // The tap only asks the service to start; runServices delivers that intent so playback
        // begins.
        runServices()
        bar.performClick()
        idle(300)
    }

    private fun click(view: View) {
        view.performClick()
        runServices()
    }

    private fun endSong() {
        // Seeks to 500 ms before the end, then idles 1000 ms so the song completes. The second
        // runServices delivers whatever the completion makes the app start.
        MusicStreamingServices.sendCommand(app, MusicStreamingServices.ACTION_SEEK,
            bundleOf(MusicStreamingServices.KEY_SEEK_TIMING to state.duration - 500))
        runServices()
        idle(1000)
        runServices()
    }

    @Test
    fun tappingASongReplacesTheQueueAndPlaysIt() {
        // This entry must be replaced by the four search results, not kept ahead of them.
        queue.addAll(listOf(Song("v12", "Starlight Echo", "", "UC_aurora", 601_000, "")))
        play(1)
        assertEquals(listOf("v01", "v04", "v06", "v07"), queue.items.map { it.id })
        assertEquals(listOf(PlaybackState.PLAYING, 1, "v04"), playing())
        assertEquals("v04", realm.getHistory().items.first()!!.id)
        // The play event reaches the backend asynchronously and must carry the song id and the
        // stored location code.
        waitFor("play event") { backend.events().any { it["content"] == "v04" && it["code"] == LocationRepository.getInstance(app).getLocation() } }
    }

    @Test
    fun thePlayerBarShowsTheSongAndPausesAndResumes() {
        play(0)
        assertTrue(bar.isBottomShown())
        assertEquals("Midnight Drive", bar.findViewById<TextView>(R.id.text_title).text)
        val button = bar.findViewById<View>(R.id.image_button_playback)
        // After 2000 ms of play the pause point must be at least 1500 ms. It must not advance
        // while paused, and it must pass that point again after resuming.
        idle(2000)
        click(button)
        val pausedAt = state.timing
        idle(2000)
        assertEquals(listOf(PlaybackState.PAUSED, pausedAt), listOf(state.playbackStateValue, state.timing))
        assertTrue(pausedAt >= 1500)
        click(button)
        idle(1000)
        assertEquals(PlaybackState.PLAYING, state.playbackStateValue)
        assertTrue(state.timing > pausedAt)
    }

    @Test
    fun nextPreviousAndTheEndOfTheLastSongUnderEachRepeatMode() {
        play(2)
        // From index 2 (v06), next goes to index 3 (v07), and prev returns to 2.
        click(nowPlaying.findViewById(R.id.image_button_next))
        assertEquals(listOf(PlaybackState.PLAYING, 3, "v07"), playing())
        click(nowPlaying.findViewById(R.id.image_button_prev))
        assertEquals(listOf(PlaybackState.PLAYING, 2, "v06"), playing())
        click(nowPlaying.findViewById(R.id.image_button_next))

        // With the default repeat mode, ending the last song stops on it.
        endSong()
        assertEquals(listOf(PlaybackState.STOP, 3, "v07"), playing())

        // The first repeat tap selects ONE, so ending v07 replays it from the start and the timing
        // drops below 1000 ms.
        click(nowPlaying.findViewById(R.id.image_button_repeat))
        assertEquals(RepeatMode.ONE, state.repeatModeValue)
        click(nowPlaying.findViewById(R.id.image_button_playback))
        assertEquals(listOf(PlaybackState.PLAYING, 3, "v07"), playing())
        endSong()
        assertEquals(listOf(PlaybackState.PLAYING, 3, "v07"), playing())
        assertTrue(state.timing < 1000)

        // The second tap selects ALL, so ending the last song wraps around to index 0, v01.
        click(nowPlaying.findViewById(R.id.image_button_repeat))
        assertEquals(RepeatMode.ALL, state.repeatModeValue)
        endSong()
        assertEquals(listOf(PlaybackState.PLAYING, 0, "v01"), playing())
    }

    @Test
    fun aQueueRowPlaysItsSongAndIsMarked() {
        play(0)
        val list = nowPlaying.findViewById<RecyclerView>(R.id.list_queue)
        click(list.findViewHolderForAdapterPosition(1)!!.itemView)
        assertEquals(listOf(PlaybackState.PLAYING, 1, "v04"), playing())
        // createdFromResId tells which drawable each row's action icon came from. The playing row
        // 1 shows the play icon, and row 0 shows the drag handle.
        val marks = (0..1).map { shadowOf(list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<ImageView>(R.id.button_action).drawable).createdFromResId }
        assertEquals(listOf(R.drawable.ic_drag_handle_white_24dp, R.drawable.ic_play_white_24dp), marks)
    }

    @Test
    fun aSongLeftPlayingByAnEarlierProcessIsPausedAtStartAndResumesFromTheBar() {
        // State is written as PLAYING before any activity exists, as if an earlier process had
        // left it. Startup must turn it into PAUSED, and the bar's button resumes the same song at
        // index 0.
        queue.addAll(listOf(Song("v08", "Rainy Window", "Lofi Harbor", "UC_lofi", 132_000, "")))
        queue.updateIndex(0)
        state.updatePlaybackInfo("v08", "Rainy Window", "Lofi Harbor", "UC_lofi", 132_000, "")
        state.updatePlaybackState(PlaybackState.PLAYING)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        runServices()
        assertEquals(PlaybackState.PAUSED, state.playbackStateValue)
        click(bar.findViewById(R.id.image_button_playback))
        assertEquals(listOf(PlaybackState.PLAYING, 0, "v08"), playing())
    }

    @Test
    fun draggingTheSeekBarMovesTheTiming() {
        play(0)
        val seekBar = nowPlaying.findViewById<SeekBar>(R.id.seekbar_progress)
        // Pressing and releasing at 60% of the width must set progress above half the duration.
        // After 1000 ms the timing must lie between that target and 1500 ms past it.
        val x = seekBar.width * 0.6f
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, seekBar.height / 2f, 0))
        runServices()
        val target = seekBar.progress
        assertTrue(target > state.duration / 2)
        idle(1000)
        assertTrue(state.timing in target..target + 1500)
    }

    @Test
    fun theLyricsButtonShowsTheLinesAndIsHiddenForASongWithoutLyrics() {
        play(0)
        val lyricsButton = nowPlaying.findViewById<View>(R.id.button_lyrics)
        // Lyrics load in the background, so the button appears only once they arrive.
        waitFor("lyrics") { lyricsButton.visibility == View.VISIBLE }
        lyricsButton.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("City lights are fading slow\nEmpty roads and radio\nMidnight drive, just you and me\nHeadlights on the open sea",
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.dismiss()

        // The next song is expected to have no lyrics. The sleep lets the background fetch return,
        // then idle delivers the result that hides the button.
        click(nowPlaying.findViewById(R.id.image_button_next))
        Thread.sleep(500)
        idle()
        assertEquals(View.GONE, lyricsButton.visibility)
    }
}
