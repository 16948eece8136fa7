/*
 * Shows a bottom sheet menu of actions for one piece of content, which can be a song, a stored
 * song, a playlist, the play queue or a download item. `show` stores the content on a new
 * instance. The view is inflated through data binding, and after the activity is created
 * `initialize` picks a setup method by the content's runtime type. That method fills the header
 * binding fields and adds `Action` entries to the adapter. Every action is wrapped so the sheet
 * dismisses after its handler. Song actions read and reorder the play queue in the default Realm
 * and send commands to the music service.
 */
package com.android.apps.views.fragments.dialog

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.android.apps.R
import com.android.apps.components.recyclerview.adapter.ActionItemAdapter
import com.android.apps.content.action.Action
import com.android.apps.content.song.Song
import com.android.apps.databinding.LayoutActionMenuBinding
import com.android.apps.extensions.getImageResByType
import com.android.apps.extensions.getThumbnailUrl
import com.android.apps.extensions.getTitleString
import com.android.apps.extensions.toast
import com.android.apps.realm.getPlayQueue
import com.android.apps.realm.model.RealmDownloadItem
import com.android.apps.realm.model.RealmPlaylist
import com.android.apps.realm.model.RealmQueue
import com.android.apps.realm.model.RealmSong
import com.android.apps.services.music.MusicStreamingServices
import com.android.apps.views.fragments.bottomsheet.FullScreenBottomSheetDialogFragment
import com.android.apps.views.fragments.child.nowplaying.NowPlayingFragment
import com.android.apps.views.fragments.child.playlist.RealmPlaylistVideosFragment
import io.realm.Realm

class ActionMenuBottomSheetDialog : FullScreenBottomSheetDialogFragment() {
    companion object {
        /**
         * Content and playlistId are set as plain fields rather than fragment arguments, so a
         * recreated instance never has them. Passing an empty playlistId hides the
         * remove-from-playlist entry.
         */
        fun show(
            content: Any,
            playlistId: String = "",
            fragmentManager: FragmentManager
        ) {
            val dialog = ActionMenuBottomSheetDialog()
            dialog.content = content
            dialog.playlistId = playlistId
            dialog.show(fragmentManager, ActionMenuBottomSheetDialog::class.java.name)
        }
    }

    private val actionAdapter = ActionItemAdapter()
    private lateinit var content: Any
    internal lateinit var playlistId: String

    /**
     * The returned action runs handle first and then dismisses the sheet, so each handler works
     * while the fragment is still attached. If handle throws, dismiss is not reached.
     */
    private fun createAction(icon: Int, text: String, handle: () -> Unit): Action {
        return Action(icon, text) {
            handle()
            dismiss()
        }
    }

    /**
     * Builds play, play-next and add-to-playlist entries for either a Song or a RealmSong. The
     * local index is shared by runBySongObj and the play handler through the closure.
     */
    private fun createSongAction(songObj: Any): List<Action> {
        var index = -1
        // Resolves the queue position of the song: a Song is matched by id, a RealmSong by list
        // equality. A song that is not in the queue is inserted at the front and gets index 0. For
        // example, if a song sits at position 2 of a 3-item queue, index becomes 2; if it is
        // absent, it is inserted and index becomes 0. If both arguments are null, index stays -1.
        fun runBySongObj(song: Song?, realmSong: RealmSong?) {
            index = -1
            Realm.getDefaultInstance().use {
                val pq = it.getPlayQueue()
                if (song != null) {
                    index = pq.indexOfId(song.id)
                    if (index < 0) {
                        index = 0
                        pq.add(song, 0)
                    }
                } else realmSong?.let { rs ->
                    index = pq.items.indexOf(rs)
                    if (index < 0) {
                        index = 0
                        pq.add(rs, 0)
                    }
                }
            }
        }
        val playAction = createAction(
            R.drawable.icon_play_60,
            getString(R.string.text_play)
        ) {
            runBySongObj(
                when (songObj) {
                    is Song -> songObj
                    else -> null
                },
                when (songObj) {
                    is RealmSong -> songObj
                    else -> null
                }
            )
            // Content of any other type leaves index at -1, so no play command is sent, though the
            // sheet still dismisses.
            if (index < 0) return@createAction
            MusicStreamingServices.sendCommand(
                requireContext(),
                MusicStreamingServices.ACTION_PLAY,
                bundleOf(MusicStreamingServices.KEY_INDEX to index)
            )
        }

        val playNextAction = createAction(
            R.drawable.icon_skip_to_next_60,
            getString(R.string.text_play_next)
        ) {
            Realm.getDefaultInstance().use {
                val pq = it.getPlayQueue()
                // A song not yet in the queue is inserted just after the current position
                // pq.index. A song elsewhere in the queue is moved there; for example, with
                // pq.index 1 and the song at 4, it moves to 2. A song that is already the current
                // item stays put. The toast is shown in every case.
                when (songObj) {
                    is Song -> {
                        val songIndex = pq.indexOfId(songObj.id)
                        if (songIndex < 0) {
                            pq.add(songObj, pq.index + 1)
                        } else if (pq.index != songIndex) {
                            pq.move(songIndex, pq.index + 1)
                        }
                    }
                    is RealmSong -> {
                        val songIndex = pq.items.indexOf(songObj)
                        if (songIndex < 0) {
                            pq.add(songObj, pq.index + 1)
                        } else if (pq.index != songIndex) {
                            pq.move(songIndex, pq.index + 1)
                        }
                    }
                }

                context?.toast(messageId = R.string.text_added_to_queue)
            }
        }

        val addToPlaylistAction = createAction(
            R.drawable.ic_plus_svg,
            getString(R.string.text_add_to_playlist)
        ) {
            AddToPlaylistDialog.show(songObj, parentFragmentManager)
        }

        return listOf(playAction, playNextAction, addToPlaylistAction)
    }

    /**
     * Looks the binding up from the inflated view on each access. view!! throws before
     * onCreateView or after the view is destroyed, and the result is null if the view carries no
     * binding.
     */
    private val binding: LayoutActionMenuBinding? get() = DataBindingUtil.getBinding(view!!)

    private fun initialize() {
        requireView().findViewById<RecyclerView>(R.id.list_actions).adapter = actionAdapter
        requireView().findViewById<RecyclerView>(R.id.list_actions).isNestedScrollingEnabled = false
        setupActionByContent()
        // All actions are added by the setup methods before this single refresh, so the list draws
        // them together.
        actionAdapter.notifyDataSetChanged()
    }

    private fun setupActionByContent() {
        // Content of any other type leaves the header unset and the action list empty.
        when (content) {
            is Song -> setupSongAction(content as Song)
            is RealmSong -> setupRealmSongAction(content as RealmSong)
            is RealmPlaylist -> setupRealmPlaylistAction(content as RealmPlaylist)
            is RealmQueue -> setupQueueAction(content as RealmQueue)
            is RealmDownloadItem -> setupRealmDownloadItemAction(content as RealmDownloadItem)
        }
    }

    private fun setupQueueAction(queue: RealmQueue) {
        // The header comes from the queue's current item, falling back to "Queue" and an empty
        // thumbnail. If that item is null, no actions are added at all.
        queue.items[queue.index]?.let {
            binding?.apply {
                title = it.title ?: "Queue"
                thumbnail = it.thumbnailUrl ?: ""

                defaultThumbnail = R.drawable.drawable_music_placeholder
            }

            actionAdapter.addAction(
                createAction(
                    R.drawable.ic_plus_svg,
                    getString(R.string.text_add_to_playlist)
                ) {
                    AddToPlaylistDialog.show(it, parentFragmentManager)
                })

            actionAdapter.addAction(
                createAction(
                    R.drawable.ic_lounge_music_playlist_svg,
                    getString(R.string.text_go_to_artist)
                ) {
                    // This only broadcasts the intent; any navigation happens in whatever receiver
                    // handles that action.
                    context?.sendBroadcast(
                        Intent(
                            NowPlayingFragment.ACTION_NAVIGATE_TO_CHANNEL_FRAGMENT
                        )
                    )
                })
        }

    }

    private fun setupRealmDownloadItemAction(download: RealmDownloadItem) {
        binding?.apply {
            // Requires the download item to have a song, otherwise this throws.
            val song = download.song!!
            title = song.title
            subtitle = song.subtitle
            thumbnail = song.thumbnailUrl
        }

        actionAdapter.addAction(
            createAction(
                R.drawable.icon_minus_60px,
                getString(R.string.text_delete),
                DeleteRealmDownloadItemAction(this, download)
            )
        )
    }

    private fun setupRealmPlaylistAction(realmPlaylist: RealmPlaylist) {
        binding?.apply {
            title = realmPlaylist.getTitleString(context)
            thumbnail = realmPlaylist.getThumbnailUrl()
            defaultThumbnail = realmPlaylist.getImageResByType()
        }

        actionAdapter.addAction(
            createAction(
                R.drawable.icon_delete_60px,
                getString(R.string.text_clear),
                ClearRealmPlaylistAction(this, realmPlaylist)
            )
        )

        // Only NORMAL playlists get edit, sort and delete; other playlist types offer clear alone.
        if (realmPlaylist.getPlaylistType() == RealmPlaylist.PlaylistType.NORMAL) {
            actionAdapter.addAction(
                createAction(
                    R.drawable.icon_edit_60px,
                    getString(R.string.text_edit)
                ) {
                    SetPlaylistNameDialog.show(realmPlaylist.id, parentFragmentManager)
                }
            )

            // Sorting is offered only when the sheet's parent is the playlist videos screen, which
            // is the target of the toggle broadcast.
            if (parentFragment is RealmPlaylistVideosFragment) {
                actionAdapter.addAction(
                    createAction(
                        R.drawable.icon_sorting_60px,
                        getString(R.string.text_sort)
                    ) {
                        val intent = Intent()
                        intent.action = RealmPlaylistVideosFragment.ACTION_TOGGLE_SORTABLE
                        context?.sendBroadcast(intent)
                    }
                )
            }

            actionAdapter.addAction(
                createAction(
                    R.drawable.icon_minus_60px,
                    getString(R.string.text_delete),
                    DeleteRealmPlaylistAction(this, realmPlaylist)
                )
            )
        }

    }

    private fun setupRealmSongAction(realmSong: RealmSong) {
        binding?.apply {
            title = realmSong.title
            subtitle = realmSong.subtitle
            thumbnail = realmSong.thumbnailUrl
        }


        createSongAction(realmSong).forEach {
            actionAdapter.addAction(it)
        }

        // playlistId is lateinit, so it is checked before being read. The remove entry appears
        // only when a non-empty playlist id was passed to show.
        if (this::playlistId.isInitialized && playlistId.isNotEmpty())
            actionAdapter.addAction(
                createAction(
                    R.drawable.icon_minus_60px,
                    getString(R.string.text_remove_from_playlist),
                    RemoveFromPlaylistAction(this, realmSong)
                )
            )
    }

    private fun setupPlaylistAction() {
    }

    private fun setupSongAction(song: Song) {
        binding?.apply {
            title = song.title
            subtitle = song.subtitle
            thumbnail = song.thumbnail
        }

        createSongAction(song).forEach {
            actionAdapter.addAction(it)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A menu that the system recreated (after a rotation) was never handed its content: it closes.
        if (this::content.isInitialized.not()) return dismiss()
        // Runs here because the view exists by now, which requireView and the binding lookup both
        // need.
        initialize()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog itself is built.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogFragment)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated through DataBindingUtil so that getBinding can later recover the
        // binding from the root view. It is not attached to the container.
        return DataBindingUtil.inflate<LayoutActionMenuBinding>(
            inflater,
            R.layout.layout_action_menu,
            container,
            false
        ).root
    }
}
