/*
 * Download service. enqueue starts it with a song id. onStartCommand marks the song's
 * RealmDownloadItem DOWNLOADING at 0 and queues the HTTP transfer on the executor. The transfer's
 * progress and its final SUCCESS or FAILED state are posted back to the main looper to be written.
 * fileOf is the one place the file path is built, and the streaming service also uses it to play
 * downloaded songs.
 */
package com.android.apps.services.download

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.android.apps.realm.createDownloadedItem
import com.android.apps.realm.executeInTransaction
import com.android.apps.realm.getDownloadedItemBySongId
import com.android.apps.realm.getSongById
import com.android.apps.realm.model.RealmDownloadItem
import com.android.apps.realm.model.RealmDownloadItem.DownloadState
import com.android.apps.repository.api.ApiRepository
import io.realm.Realm
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * Fetches a song's audio from the backend into the app's files, one song at a time on a
 * background thread. Its RealmDownloadItem is written on the main thread only.
 */
class DownloadSongServices : Service() {
    companion object {
        private const val KEY_SONG_ID = "com.android.apps.services.download.DownloadSongServices.KEY_SONG_ID"

        /**
         * Calling this while the service runs delivers another onStartCommand to the same
         * instance, which queues one more transfer.
         */
        fun enqueue(songId: String, context: Context) {
            context.startService(Intent(context, DownloadSongServices::class.java).putExtra(KEY_SONG_ID, songId))
        }

        /** Where the audio of a downloaded song is kept. */
        fun fileOf(context: Context, songId: String): File = File(File(context.filesDir, "downloads"), songId)
    }

    private lateinit var realm: Realm
    private val handler = Handler(Looper.getMainLooper())
    private val executor = Executors.newSingleThreadExecutor()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        realm = Realm.getDefaultInstance()
    }

    override fun onDestroy() {
        executor.shutdown()
        realm.close()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val songId = intent?.getStringExtra(KEY_SONG_ID) ?: return START_NOT_STICKY
        // An id missing from Realm is ignored, and no record is created for it.
        val song = realm.getSongById(songId) ?: return START_NOT_STICKY
        // An earlier record for the song is reused, so downloading again resets the same row and
        // overwrites the same file.
        val item = realm.getDownloadedItemBySongId(songId) ?: realm.createDownloadedItem(song)
        // Written before queuing, so a song waiting behind another transfer already shows as
        // downloading at 0.
        update(item, DownloadState.DOWNLOADING, 0f)
        val url = ApiRepository.audioUrl(songId)
        val file = fileOf(this, songId)
        executor.execute {
            // Progress callbacks run on the executor thread, so each one is posted to the main
            // looper, where the Realm and the item belong.
            val success = fetch(url, file) { percent -> handler.post { update(item, DownloadState.DOWNLOADING, percent) } }
            handler.post {
                update(item, if (success) DownloadState.SUCCESS else DownloadState.FAILED, if (success) 100f else 0f)
                // Jobs end in order, so only the last one started stops the service.
                stopSelf(startId)
            }
        }
        return START_NOT_STICKY
    }

    private fun update(item: RealmDownloadItem, state: DownloadState, progress: Float) {
        realm.executeInTransaction {
            item.state = state.ordinal
            item.progress = progress
        }
    }

    // Progress goes out in whole percent steps; on failure no file is left.
    private fun fetch(url: String, file: File, onProgress: (Float) -> Unit): Boolean = try {
        val connection = URL(url).openConnection() as HttpURLConnection
        // A non-200 status becomes an IOException, so it ends in the same catch that deletes the
        // file.
        if (connection.responseCode != HttpURLConnection.HTTP_OK) throw IOException("HTTP ${connection.responseCode}")
        // contentLength is -1 when the server sends no length; total then stays at or below 0 and
        // no progress is reported.
        val total = connection.contentLength.toLong()
        file.parentFile?.mkdirs()
        connection.inputStream.use { input ->
            file.outputStream().use { output ->
                val buffer = ByteArray(8192)
                var done = 0L
                var percent = 0L
                while (true) {
                    val count = input.read(buffer)
                    if (count < 0) break
                    output.write(buffer, 0, count)
                    done += count
                    // Reports only when the whole percent changes. With total 200_000, the first
                    // 8192-byte read gives 819_200 / 200_000 = 4, so 4f goes out once.
                    if (total > 0 && done * 100 / total != percent) {
                        percent = done * 100 / total
                        onProgress(percent.toFloat())
                    }
                }
            }
        }
        true
    } catch (e: IOException) {
        file.delete()
        false
    }
}
