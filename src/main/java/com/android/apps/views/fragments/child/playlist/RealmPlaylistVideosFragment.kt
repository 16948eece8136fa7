/*
 * Shows the songs of one playlist stored in Realm, found by the id passed in the fragment
 * arguments. initialVariable opens Realm, loads the playlist, fills the header binding, builds the
 * adapter over the playlist's items and registers a broadcast receiver that turns on drag sorting.
 * initialViewComponent relies on the playlist and adapter that initialVariable set, attaching the
 * list, the shuffle-play button and a Realm change listener. onChange goes back when the playlist
 * is deleted and refreshes the title when it changes, and onDestroy undoes the receiver and
 * listener.
 */
package com.android.apps.views.fragments.child.playlist

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.android.apps.R
import com.android.apps.components.recyclerview.adapter.RealmListSongAdapter
import com.android.apps.databinding.FragmentVideoListBinding
import com.android.apps.extensions.attachToLifeCycle
import com.android.apps.extensions.getImageResByType
import com.android.apps.extensions.toast
import com.android.apps.realm.getPlayQueue
import com.android.apps.realm.getPlaylistById
import com.android.apps.realm.model.RealmPlaylist
import com.android.apps.services.music.MusicStreamingServices
import com.android.apps.views.fragments.dialog.ActionMenuBottomSheetDialog

import io.realm.ObjectChangeSet
import io.realm.Realm
import io.realm.RealmObjectChangeListener

class RealmPlaylistVideosFragment : VideoListFragment(), RealmObjectChangeListener<RealmPlaylist> {

    companion object {
        const val ACTION_TOGGLE_SORTABLE = "ACTION_TOGGLE_SORTABLE"

        /**
         * The id, title and thumbnail go into the arguments that initialVariable later reads back
         * by the keys "id", "title" and "thumbnail".
         */
        fun getInstance(id: String, title: String, thumbnail: String): RealmPlaylistVideosFragment {
            return RealmPlaylistVideosFragment().apply {
                arguments = createArguments(id = id, title = title, thumbnail = thumbnail)
            }
        }
    }

    private lateinit var realmPlaylist: RealmPlaylist
    /**
     * Opened on first use, which is the playlist lookup in initialVariable.
     */
    private val realm: Realm by lazy { Realm.getDefaultInstance().also { it.attachToLifeCycle(this) } }
    private lateinit var adapter: RealmListSongAdapter

    override fun initialVariable() {
        super.initialVariable()
        val id = requireArguments().getString("id")
        id?.let {
            // On a failed lookup the early return leaves realmPlaylist uninitialized, which
            // initialViewComponent and onDestroy test before touching it.
            realmPlaylist = realm.getPlaylistById(it) ?: run {
                requireActivity().toast(getString(R.string.text_playlist_is_not_available))
                // Queued: the transaction that shows this fragment is still running.
                parentFragmentManager.popBackStack()
                return
            }
        }
        // Any type other than NORMAL counts as default, so the thumbnail argument is dropped and
        // the header gets an empty thumbnail alongside the type's default image.
        val isDefault = realmPlaylist.getPlaylistType() != RealmPlaylist.PlaylistType.NORMAL
        val defaultThumbnail = realmPlaylist.getImageResByType()
        val playlistThumbnail = if (isDefault) null else requireArguments().getString("thumbnail")
        // Needs the view to exist already, since view!! throws otherwise.
        DataBindingUtil.getBinding<FragmentVideoListBinding>(view!!)?.apply {
            lifecycleOwner = this@RealmPlaylistVideosFragment
            title = requireArguments().getString("title") ?: ""
            defaultRes = defaultThumbnail
            thumbnail = playlistThumbnail ?: ""
            placeholder = R.drawable.drawable_playlist_placeholder
            executePendingBindings()
        }
        // The adapter is given the playlist's own items list rather than a copy made here.
        adapter = RealmListSongAdapter(realmPlaylist.items).apply {
            setPlaylistId(realmPlaylist.id)
        }
        requireView().findViewById<ImageView>(R.id.image_button_more_action)
                .setOnClickListener {
                    ActionMenuBottomSheetDialog.show(realmPlaylist, realmPlaylist.id, childFragmentManager)
                }
        // Registered only after a successful lookup, matching the initialized check in onDestroy
        // that guards the unregister.
        context?.registerReceiver(sortReceiver, IntentFilter(ACTION_TOGGLE_SORTABLE))
    }

    override fun initialViewComponent() {
        super.initialViewComponent()
        // Nothing to show when initialVariable found no playlist and went back.
        if (this::realmPlaylist.isInitialized.not()) return
        requireView().findViewById<RecyclerView>(R.id.list_items).setItemViewCacheSize(50)
        requireView().findViewById<RecyclerView>(R.id.list_items).adapter = adapter
        requireView().findViewById<TextView>(R.id.button_shuffle_play)
                .setOnClickListener {
                    // An empty playlist makes the button do nothing.
                    val items = realmPlaylist.items.takeIf { list -> list.isEmpty().not() }
                    items?.let {
                        // The items are appended to the stored play queue and the whole queue is
                        // then shuffled, so index 0 sent below is the first entry after shuffling.
                        val playQueue = realm.getPlayQueue()
                        playQueue.addAll(items)
                        playQueue.shuffle()
                        context?.let { context ->
                            MusicStreamingServices.sendCommand(
                                context,
                                MusicStreamingServices.ACTION_PLAY,
                                bundleOf(
                                    MusicStreamingServices.KEY_INDEX to 0
                                )
                            )
                        }
                    }
                }

        // Added last, so onChange only runs once the list and buttons are set up.
        realmPlaylist.addChangeListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Nothing was registered when no playlist was found.
        if (this::realmPlaylist.isInitialized.not()) return
        context?.unregisterReceiver(sortReceiver)
        realmPlaylist.removeChangeListener(this)
    }

    // Turns on drag reordering once the adapter exists
    private val sortReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Guards against a broadcast arriving while adapter is still unset.
            if (this@RealmPlaylistVideosFragment::adapter.isInitialized) {
                adapter.updateDragState(true)
            }
        }
    }

    override fun onChange(t: RealmPlaylist, changeSet: ObjectChangeSet?) {
        // A null change set is ignored.
        if (changeSet == null) return
        // A deleted playlist can no longer be shown, so the screen goes back.
        if (changeSet.isDeleted()) getActivity()?.onBackPressed()
        else {
            // Only a title change updates the header; the binding is fully invalidated to redraw
            // it.
            if (changeSet.isFieldChanged("title")) {
                DataBindingUtil.getBinding<FragmentVideoListBinding>(view!!)?.apply {
                    title = t.title
                    invalidateAll()
                }
            }
        }
    }
}
