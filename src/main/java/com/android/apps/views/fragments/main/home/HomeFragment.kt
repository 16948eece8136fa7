/*
 * Runs the Home tab's search. Typed text goes through fromSearchView: an empty field shows the
 * saved history in the dropdown, and any other text asks the view model for suggestions. A
 * submitted query, including a picked suggestion, goes through submitPublisher, is saved to
 * history and starts a search. Both subscriptions discard what they receive; the dropdown and list
 * are fed from the view model's suggestions, histories and searchResults LiveData. Tapping a UI
 * config playlist pushes its song list over the main layout. The subscriptions are cleared in
 * onDestroyView.
 */
package com.android.apps.views.fragments.main.home

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.os.Bundle
import android.provider.BaseColumns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.cursoradapter.widget.CursorAdapter
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.android.apps.R
import com.android.apps.components.recyclerview.adapter.SongsAdapter
import com.android.apps.components.recyclerview.viewholder.DataBindingViewHolder
import com.android.apps.databinding.FragmentSearchBinding
import com.android.apps.databinding.ItemPlaylistGridBinding
import com.android.apps.databinding.ItemSuggestionBinding
import com.android.apps.extensions.findParentFragmentManager
import com.android.apps.extensions.setDropdownAnchor
import com.android.apps.repository.api.ApiRepository
import com.android.apps.repository.uiconfig.UIConfigRepository
import com.android.apps.utils.fragment.push
import com.android.apps.utils.fromSearchView
import com.android.apps.utils.prefs.Preferences
import com.android.apps.views.fragments.BaseFragment
import com.android.apps.views.fragments.child.playlist.PlaylistVideosFragment
import com.android.apps.views.fragments.child.search.SearchFragmentViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

/**
 * The Home tab: search with suggestions and history in the SearchView's dropdown, results in
 * list_results, and the UI config's playlists above them.
 */
class HomeFragment : BaseFragment() {
    private lateinit var binding: FragmentSearchBinding
    private val songsAdapter = SongsAdapter()
    /**
     * lazy, because requireContext() works only once the fragment is attached.
     */
    private val suggestionAdapter by lazy { SuggestionAdapter(requireContext()) }
    /**
     * fromSearchView pushes submitted queries into this subject, and the second chain in
     * setupSearchView consumes them.
     */
    private val submitPublisher = PublishSubject.create<String>()
    private val disposables = CompositeDisposable()

    /**
     * Built with Preferences.default, so Preferences.init must already have run.
     */
    private val viewModel: SearchFragmentViewModel by viewModels {
        SearchFragmentViewModel.SearchFragmentViewModelFactory(
            ApiRepository.instance,
            Preferences.default
        )
    }

    override fun getLayoutId(): Int = R.layout.fragment_search

    /**
     * Inflates through the binding instead of BaseFragment's plain inflate, and keeps the binding
     * for setup.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initialViewComponent() {
        // Lets the layout's bindings observe the view model's LiveData and stop when the view is
        // destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        binding.listResults.adapter = songsAdapter
        // The playlists are read once, at view setup, and are not observed afterwards.
        requireView().findViewById<RecyclerView>(R.id.list_playlists).adapter =
            PlaylistGridAdapter(UIConfigRepository.getInstance().getPlaylists())
        viewModel.searchResults.observe(viewLifecycleOwner) { songsAdapter.submitList(it) }
        setupSearchView(binding.searchViewFragmentSearch)
    }

    private fun setupSearchView(searchView: SearchView) {
        searchView.suggestionsAdapter = suggestionAdapter
        searchView.setDropdownAnchor(binding.toolbarFragmentSearch)
        // Threshold 0 lets the empty field show its dropdown, the history.
        searchView.findViewById<SearchView.SearchAutoComplete>(R.id.search_src_text).threshold = 0
        searchView.setOnSuggestionListener(object : SearchView.OnSuggestionListener {
            // Returning false keeps SearchView's default handling when a row is only selected.
            override fun onSuggestionSelect(position: Int): Boolean = false

            override fun onSuggestionClick(position: Int): Boolean {
                // submit = true runs the query, so a picked suggestion reaches submitPublisher
                // just like typed text.
                searchView.setQuery(suggestionAdapter.getText(position), true)
                // Returning true stops SearchView from also applying the row itself.
                return true
            }
        })
        // Each list replaces the dropdown only when it fits the field: suggestions while text is
        // present, history while it is empty. This way a late suggestion reply can't cover the
        // history.
        viewModel.suggestions.observe(viewLifecycleOwner) { if (searchView.query.isNotEmpty()) showSuggestions(it) }
        viewModel.histories.observe(viewLifecycleOwner) { if (searchView.query.isEmpty()) showSuggestions(it) }

        // Empty text shows history at once with no request. switchMap drops the request for older
        // text when new text arrives, and a failed request yields an empty list, so the chain
        // keeps running.
        disposables.add(fromSearchView(searchView, submitPublisher)
            .doOnNext { if (it.isEmpty()) showSuggestions(viewModel.histories.value.orEmpty()) }
            .filter { it.isNotEmpty() }
            .switchMap { viewModel.getQuerySuggestion(it).onErrorReturnItem(emptyList()) }
            .subscribe({}, { it.printStackTrace() }))
        // History is saved before the search runs. switchMapSingle cancels an unfinished search
        // when a new query is submitted.
        disposables.add(submitPublisher
            .doOnNext { viewModel.saveQueryToHistory(it) }
            .switchMapSingle { viewModel.getSearchResults(it).onErrorReturnItem(emptyList()) }
            .subscribe({}, { it.printStackTrace() }))
    }

    private fun showSuggestions(items: List<String>) {
        // CursorAdapter needs the _id column. For example, ["a", "b"] becomes the rows (0, "a")
        // and (1, "b").
        val cursor = MatrixCursor(arrayOf(BaseColumns._ID, "text"))
        items.forEachIndexed { index, text -> cursor.addRow(arrayOf<Any>(index, text)) }
        // changeCursor closes the previous cursor.
        suggestionAdapter.changeCursor(cursor)
    }

    private fun openPlaylist(playlist: UIConfigRepository.Playlist) {
        // Typed, so Kotlin reads the Java class's static Companion field rather than its nested class.
        val fragments: PlaylistVideosFragment.Companion = PlaylistVideosFragment.Companion
        // Without a parent fragment manager, the tap does nothing. Otherwise the playlist replaces
        // what layout_main_wrapper shows and goes on the back stack.
        findParentFragmentManager()?.push(
            fragments.getInstance(playlist.id, playlist.title, playlist.thumbnail),
            layoutId = R.id.layout_main_wrapper
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear, not dispose, leaves the container usable for the subscriptions made when the view
        // is created again.
        disposables.clear()
    }

    /** The dropdown's rows (item_suggestion); column 1 holds the text. */
    private class SuggestionAdapter(context: Context) : CursorAdapter(context, null, 0) {
        /**
         * getItem moves the cursor to position and returns it.
         */
        fun getText(position: Int): String = (getItem(position) as Cursor).getString(1)

        override fun newView(context: Context, cursor: Cursor?, parent: ViewGroup?): View =
            ItemSuggestionBinding.inflate(LayoutInflater.from(context), parent, false).root

        override fun bindView(view: View, context: Context?, cursor: Cursor) {
            // getBinding finds the binding that newView created. A view without one is skipped.
            DataBindingUtil.getBinding<ItemSuggestionBinding>(view)?.apply {
                text = cursor.getString(1)
                // Applies the text now rather than on the next frame, so a recycled row doesn't
                // briefly show its old text.
                executePendingBindings()
            }
        }
    }

    /**
     * inner, so a click can call the fragment's openPlaylist.
     */
    private inner class PlaylistGridAdapter(private val items: List<UIConfigRepository.Playlist>) :
        RecyclerView.Adapter<DataBindingViewHolder<ItemPlaylistGridBinding>>() {
        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DataBindingViewHolder(
            ItemPlaylistGridBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

        override fun onBindViewHolder(holder: DataBindingViewHolder<ItemPlaylistGridBinding>, position: Int) {
            val playlist = items[position]
            holder.binding.apply {
                title = playlist.title
                thumbnail = playlist.thumbnail
                executePendingBindings()
            }
            // The listener is set again on every bind, so a recycled row opens the playlist now at
            // its position.
            holder.itemView.setOnClickListener { openPlaylist(playlist) }
        }
    }
}
