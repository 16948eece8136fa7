/*
 * Drives the search screen: it runs song searches and query suggestions through the repository and
 * publishes results, suggestions and a searching or idle flag as LiveData. It also keeps a set of
 * past queries in SharedPreferences. The history is read once when the view model is built.
 * Searches and suggestions only update LiveData once the returned stream is subscribed.
 */
package com.android.apps.views.fragments.child.search

import android.content.SharedPreferences

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.reactivex.Observable
import io.reactivex.Single

import com.android.apps.content.song.Song
import com.android.apps.extensions.toSong
import com.android.apps.repository.api.ApiRepository
import com.android.apps.utils.prefs.get
import com.android.apps.utils.prefs.put

class SearchFragmentViewModel(
    private val apiRepository: ApiRepository,
    private val prefs: SharedPreferences
) : ViewModel() {

    class SearchFragmentViewModelFactory(
        private val apiRepository: ApiRepository,
        private val prefs: SharedPreferences
    ) : ViewModelProvider.NewInstanceFactory() {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Ignores modelClass and always builds this view model from the factory's repository
            // and prefs.
            return SearchFragmentViewModel(apiRepository, prefs) as T
        }

    }

    enum class State {
        IDLE, SEARCHING
    }

    private val _suggestions by lazy {
        MutableLiveData<List<String>>()
    }

    val suggestions: LiveData<List<String>> = _suggestions

    private val _searchResults by lazy {
        MutableLiveData<List<Song>>()
    }

    val searchResults: LiveData<List<Song>> = _searchResults

    private val _state by lazy {
        MutableLiveData<State>()
    }

    val state: LiveData<State> = _state

    private val _histories by lazy {
        MutableLiveData<List<String>>().apply {
            // History is stored as a string set defaulting to empty, so list order follows the
            // set, not query order.
            this.value = prefs["com.android.apps.views.fragments.child.search.SearchHistory", setOf<String>()].toList()
        }
    }

    val histories: LiveData<List<String>> = _histories

    fun saveQueryToHistory(query: String) {
        // Works on a mutable copy, and only a query not already stored rewrites prefs and posts
        // the new list; repeats are ignored.
        val histories = prefs["com.android.apps.views.fragments.child.search.SearchHistory", setOf<String>()].toMutableSet()
        if (!histories.contains(query)) {
            histories += query
            prefs.put("com.android.apps.views.fragments.child.search.SearchHistory", histories)
            _histories.postValue(histories.toList())
        }
    }

    fun getSearchResults(query: String): Single<List<Song>> {
        // SEARCHING is posted as soon as this is called, before any subscription.
        _state.postValue(State.SEARCHING)
        return apiRepository.getSearchResults(query)
            .map { response -> response.items.map { it.toSong() } }.onErrorReturn { emptyList() }
            .flatMapIterable { it }
            // keep only songs up to ten minutes long
            .filter { it.duration > 0 && it.duration <= 600_000 }
            .distinct()
            .toList()
            .doOnSuccess {
                // Results are posted before the flag returns to IDLE. A failed request arrives
                // here as an empty list because of onErrorReturn.
                _searchResults.postValue(it)
                _state.postValue(State.IDLE)
            }
            .doOnError {
                // Resets the flag for errors that occur downstream of onErrorReturn.
                _state.postValue(State.IDLE)
            }
    }

    fun getQuerySuggestion(query: String): Observable<List<String>> =
        apiRepository.getQuerySuggestion(query).toObservable()
            .distinct()
            .doOnNext {
                // Each suggestion list that passes distinct is pushed to observers as well as
                // emitted.
                _suggestions.postValue(it)
            }

}
