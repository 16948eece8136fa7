/*
 * Fetches the videos of a channel or a playlist through ApiRepository and publishes them to the
 * view as one list of Song. Both loaders run the same pipeline: response items are flattened,
 * converted with toSong and gathered into one list, and isLoading goes up before the request and
 * down on either outcome. updateQueue overwrites the stored play queue, and Factory builds the
 * model with a given repository.
 */
package com.android.apps.views.fragments.child.playlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import com.android.apps.content.song.Song
import com.android.apps.extensions.toSong
import com.android.apps.realm.getPlayQueue
import com.android.apps.repository.api.ApiRepository
import io.realm.Realm

class VideoListViewModel(private val apiRepository: ApiRepository) : ViewModel() {

    private val _songs = MutableLiveData<List<Song>>()
    val songs: LiveData<List<Song>> = _songs

    /**
     * Starts empty and is never set in this class, so callers write it directly.
     */
    val title = MutableLiveData<String>("")

    private val _isLoading = MutableLiveData<Boolean>(false)
    val isLoading: LiveData<Boolean> = _isLoading

    fun getChannelSong(id: String) {
        _isLoading.postValue(true)
        // toList waits for the source to finish, so observers get the whole list at once, not item
        // by item.
        apiRepository.getChannelVideos(id)
            .flatMapIterable { it.items }
            .map { it.toSong() }
            .toList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<List<Song>> {
                _songs.postValue(it)
                _isLoading.postValue(false)
            }, Consumer<Throwable> {
                // A failed load posts an empty list instead of keeping the earlier one, and still
                // ends the loading state.
                _songs.postValue(emptyList())
                _isLoading.postValue(false)
                it.printStackTrace()
            })
    }

    fun getPlaylistSong(id: String) {
        _isLoading.postValue(true)
        apiRepository.getPlaylistVideos(id)
            .flatMapIterable { it.items }
            .map { it.toSong() }
            .toList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<List<Song>> {
                _songs.postValue(it)
                _isLoading.postValue(false)
            }, Consumer<Throwable> {
                _songs.postValue(emptyList())
                _isLoading.postValue(false)
                it.printStackTrace()
            })
    }

    fun updateQueue(songs: List<Song>) {
        // use closes the Realm instance when the block ends, and clearing first makes the given
        // songs replace the queue rather than extend it.
        Realm.getDefaultInstance().use {
            val playQueue = it.getPlayQueue()
            playQueue.clear()
            playQueue.addAll(songs)
        }
    }

    /**
     * The cast is unchecked, so this factory only fits requests for VideoListViewModel.
     */
    class Factory(private val apiRepository: ApiRepository) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = VideoListViewModel(apiRepository) as T
    }
}
