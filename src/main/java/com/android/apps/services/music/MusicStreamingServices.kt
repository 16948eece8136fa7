/*
 * Playback service driven by intents. sendCommand starts it with an action, and onStartCommand
 * turns each action into play, resume, pause, seek or a step through the Realm play queue. The
 * loading and prepared flags record how far the MediaPlayer has got, and each method checks them
 * before touching the player. Each change goes to the shared RealmPlaybackState, whose timing
 * timingUpdater refreshes every 500 ms while playing.
 */
package com.android.apps.services.music

import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.android.apps.realm.getHistory
import com.android.apps.realm.getPlayQueue
import com.android.apps.realm.getPlaybackState
import com.android.apps.realm.isSongDownloaded
import com.android.apps.realm.model.PlaybackState
import com.android.apps.realm.model.RealmPlaybackState
import com.android.apps.realm.model.RealmQueue
import com.android.apps.realm.model.RepeatMode
import com.android.apps.repository.api.ApiRepository
import com.android.apps.repository.location.LocationRepository
import com.android.apps.services.download.DownloadSongServices
import io.realm.Realm

/**
 * Plays the RealmQueue with the platform MediaPlayer and keeps RealmPlaybackState up to date.
 * Everything runs on the main thread.
 */
class MusicStreamingServices : Service() {
    companion object {
        private const val PREFIX = "com.android.apps.services.music.MusicStreamingServices"
        const val ACTION_INIT = "$PREFIX.ACTION_INIT"
        const val ACTION_PLAY = "$PREFIX.ACTION_PLAY"
        const val ACTION_PAUSE = "$PREFIX.ACTION_PAUSE"
        const val ACTION_SEEK = "$PREFIX.ACTION_SEEK"
        const val ACTION_NEXT = "$PREFIX.ACTION_NEXT"
        const val ACTION_PREVIOUS = "$PREFIX.ACTION_PREVIOUS"
        const val KEY_INDEX = "$PREFIX.KEY_INDEX"
        const val KEY_SEEK_TIMING = "$PREFIX.KEY_SEEK_TIMING"
        private const val TIMING_INTERVAL = 500L

        /**
         * startService on a running service just delivers the new intent to onStartCommand; extras
         * carry KEY_INDEX or KEY_SEEK_TIMING.
         */
        fun sendCommand(context: Context, action: String, extras: Bundle? = null) {
            val intent = Intent(context, MusicStreamingServices::class.java).setAction(action)
            extras?.let { intent.putExtras(it) }
            context.startService(intent)
        }
    }

    private lateinit var realm: Realm
    private lateinit var playbackState: RealmPlaybackState
    private lateinit var queue: RealmQueue
    private lateinit var player: MediaPlayer
    private val handler = Handler(Looper.getMainLooper())
    /**
     * loading is true from prepareAsync until onPrepared, an error or a pause. prepared is true
     * from onPrepared until the next play or stop. When both are false, nothing is set up in the
     * player.
     */
    private var loading = false
    private var prepared = false

    private val timingUpdater = object : Runnable {
        override fun run() {
            playbackState.updateTiming(player.currentPosition)
            // Reposts itself, so once started it writes the position every 500 ms until
            // removeCallbacks stops it.
            handler.postDelayed(this, TIMING_INTERVAL)
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        realm = Realm.getDefaultInstance()
        playbackState = realm.getPlaybackState()
        queue = realm.getPlayQueue()
        player = MediaPlayer().apply {
            setOnPreparedListener {
                loading = false
                prepared = true
                // Starting at once makes a prepared song play without another command.
                resume()
            }
            setOnCompletionListener { onSongCompleted() }
            setOnErrorListener { _, _, _ ->
                stop()
                // Returning true marks the error as handled, so MediaPlayer does not then call the
                // completion listener and move to the next song.
                true
            }
        }
    }

    override fun onDestroy() {
        handler.removeCallbacks(timingUpdater)
        player.release()
        realm.close()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            // A state left PLAYING or LOADING by an earlier process no longer counts as playing.
            ACTION_INIT -> if (!loading && !prepared && playbackState.playbackStateValue.let {
                    it == PlaybackState.PLAYING || it == PlaybackState.LOADING
                }) playbackState.updatePlaybackState(PlaybackState.PAUSED)
            // Without KEY_INDEX, the current song continues, or restarts if none is prepared.
            ACTION_PLAY -> if (intent.hasExtra(KEY_INDEX)) play(intent.getIntExtra(KEY_INDEX, 0)) else resume()
            ACTION_PAUSE -> pause()
            ACTION_SEEK -> seek(intent.getIntExtra(KEY_SEEK_TIMING, 0))
            ACTION_NEXT -> play(wrap(queue.index + 1))
            ACTION_PREVIOUS -> play(wrap(queue.index - 1))
        }
        return START_NOT_STICKY
    }

    /**
     * Wraps one step past either end. With 5 items, -1 gives (-1 + 5) % 5 = 4 and 5 gives 0. An
     * empty queue gives -1, which play ignores.
     */
    private fun wrap(index: Int): Int = queue.items.size.let { if (it == 0) -1 else (index + it) % it }

    private fun sourceOf(id: String): String =
        if (realm.isSongDownloaded(id)) DownloadSongServices.fileOf(this, id).absolutePath
        else ApiRepository.audioUrl(id)

    private fun play(index: Int) {
        // An index outside the queue leaves the player and the stored state untouched.
        val song = queue.items.getOrNull(index) ?: return
        // The old song's timing loop stops before the player is reset, so it never writes a
        // position during the switch.
        handler.removeCallbacks(timingUpdater)
        prepared = false
        loading = true
        queue.updateIndex(index)
        playbackState.updatePlaybackInfo(song.id, song.title, song.subtitle, song.channelId, song.duration, song.thumbnailUrl)
        playbackState.updatePlaybackState(PlaybackState.LOADING)
        realm.getHistory().addSongToHistory(song)
        ApiRepository.instance.pushPlayEvent(
            song.id, song.title, song.thumbnailUrl, LocationRepository.getInstance(this).getLocation()
        )
        // reset returns the player to its idle state, the only state where setDataSource is
        // allowed, and drops the previous song.
        player.reset()
        try {
            player.setDataSource(sourceOf(song.id))
            player.prepareAsync()
        } catch (e: Exception) {
            stop()
        }
    }

    // Without a prepared song, the current index is played from its start.
    private fun resume() {
        if (prepared) {
            player.start()
            playbackState.updatePlaybackState(PlaybackState.PLAYING)
            // Removing before posting keeps a single timing loop running when resume is called
            // twice.
            handler.removeCallbacks(timingUpdater)
            handler.post(timingUpdater)
        } else if (!loading) {
            play(queue.index)
        }
    }

    private fun pause() {
        if (prepared && player.isPlaying) {
            player.pause()
            playbackState.updateTiming(player.currentPosition)
        } else if (loading) {
            loading = false
            player.reset()
        } else return
        handler.removeCallbacks(timingUpdater)
        playbackState.updatePlaybackState(PlaybackState.PAUSED)
    }

    private fun seek(timing: Int) {
        // Without a prepared song, only the stored timing changes.
        if (prepared) player.seekTo(timing)
        playbackState.updateTiming(timing)
    }

    private fun stop() {
        handler.removeCallbacks(timingUpdater)
        loading = false
        prepared = false
        playbackState.updatePlaybackState(PlaybackState.STOP)
    }

    private fun onSongCompleted() {
        when {
            // With 3 songs at index 2: ONE replays song 2, ALL wraps to 0, and NONE has no next
            // song and stops.
            playbackState.repeatModeValue == RepeatMode.ONE -> play(queue.index)
            playbackState.repeatModeValue == RepeatMode.ALL -> play(wrap(queue.index + 1))
            queue.index + 1 < queue.items.size -> play(queue.index + 1)
            else -> stop()
        }
    }
}
