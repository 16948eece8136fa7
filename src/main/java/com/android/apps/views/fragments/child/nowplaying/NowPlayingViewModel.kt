/*
 * Holds the now-playing screen's data: Realm objects for the playback state, queue and downloads,
 * plus LiveData for the lyrics and the download flags. The view model opens a Realm instance when
 * it is created and closes it in onCleared, so the Realm objects it exposes can be read only until
 * then. fetchLyrics and checkDownloadedItem read the song id from playbackState at call time. Each
 * call therefore works on whichever song the state holds at that moment.
 */
package com.android.apps.views.fragments.child.nowplaying

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.android.apps.realm.executeInTransaction
import com.android.apps.realm.getDownloadedItemBySongId
import com.android.apps.realm.getPlayQueue
import com.android.apps.realm.getPlaybackState
import com.android.apps.realm.model.RealmDownloadItem
import com.android.apps.realm.model.RealmDownloadItem.DownloadState
import com.android.apps.realm.model.RealmPlaybackState
import com.android.apps.realm.model.RealmQueue
import com.android.apps.realm.updatePurchasedItems
import com.android.apps.repository.api.ApiRepository
import com.android.apps.repository.firestore.FireStoreRepository
import com.android.apps.repository.iab.BillingRepository
import com.android.apps.repository.location.LocationRepository
import com.android.apps.repository.uiconfig.UIConfigRepository
import com.android.apps.services.download.DownloadSongServices
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.realm.Realm
import io.realm.RealmResults
import io.realm.kotlin.where

class NowPlayingViewModel(
    private val apiRepository: ApiRepository,
    private val uiConfigRepository: UIConfigRepository,
    private val locationRepository: LocationRepository
) : ViewModel() {
    /**
     * Realm instances are tied to the thread that opens them. This one comes from the thread that
     * constructs the view model, and every read below goes through it.
     */
    private val realm: Realm = Realm.getDefaultInstance()
    private var lyricsRequest: Disposable? = null

    val playbackState: RealmPlaybackState = realm.getPlaybackState()
    val queue: RealmQueue = realm.getPlayQueue()
    // Every item, so progress and state changes of any download reach the listeners.
    val downloadedItems: RealmResults<RealmDownloadItem> = realm.where<RealmDownloadItem>().findAll()
    val lyrics = MutableLiveData<List<String>>(listOf())
    val isDownloaded = MutableLiveData(false)
    val downloadable = MutableLiveData(false)
    val isDownloading = MutableLiveData(false)

    fun fetchLyrics() {
        // Cancels a request still running for an earlier song, so its late reply can't overwrite
        // the new lyrics.
        lyricsRequest?.dispose()
        // Cleared first, so an empty id or a failed request leaves an empty list rather than the
        // previous song's lines.
        lyrics.value = listOf()
        val id = playbackState.id
        if (id.isEmpty()) return
        // Errors are swallowed, and the list stays empty.
        lyricsRequest = apiRepository.getLyrics(id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ lines -> lyrics.value = lines.map { it.text } }, { })
    }

    fun checkDownloadedItem() {
        val id = playbackState.id
        val state = realm.getDownloadedItemBySongId(id)?.state
        // The stored state is an enum ordinal. With no item the state is null, so both flags
        // become false.
        isDownloaded.value = state == DownloadState.SUCCESS.ordinal
        // IDLE and DOWNLOADING both count as in progress.
        isDownloading.value = state == DownloadState.IDLE.ordinal || state == DownloadState.DOWNLOADING.ordinal
        // Download is offered only for a non-empty song id and where the UI config allows it for
        // the current location.
        downloadable.value = id.isNotEmpty() && uiConfigRepository.isDownloadable(locationRepository.getLocation())
    }

    fun deleteDownloadedItem() {
        val id = playbackState.id
        // The record is removed inside a transaction. The file below is deleted even when no
        // record exists.
        realm.getDownloadedItemBySongId(id)?.let { item -> realm.executeInTransaction { item.deleteFromRealm() } }
        // Without an application context, the file is left in place.
        Realm.getApplicationContext()?.let { DownloadSongServices.fileOf(it, id).delete() }
        // Recomputes the flags, so the screen now shows the song as not downloaded.
        checkDownloadedItem()
    }

    fun updatePurchasedItem(songId: String) = realm.updatePurchasedItems(listOf(songId))

    /**
     * The lyrics request is disposed before the Realm closes. After this, the exposed Realm
     * objects can no longer be read.
     */
    override fun onCleared() {
        lyricsRequest?.dispose()
        realm.close()
    }

    class NowPlayingViewModelFactory(
        private val apiRepository: ApiRepository,
        private val uiConfigRepository: UIConfigRepository,
        private val locationRepository: LocationRepository,
        @Suppress("UNUSED_PARAMETER") billingRepository: BillingRepository,
        @Suppress("UNUSED_PARAMETER") fireStoreRepository: FireStoreRepository
    ) : ViewModelProvider.Factory {
        /**
         * This returns a NowPlayingViewModel whatever modelClass asks for.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            NowPlayingViewModel(apiRepository, uiConfigRepository, locationRepository) as T
    }
}
