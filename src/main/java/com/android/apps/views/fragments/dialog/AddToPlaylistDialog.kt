/*
 * Shows a full-screen bottom sheet listing playlists and adds the song held in content to
 * whichever playlist the user taps. The companion show must be used, because it sets content
 * before the fragment starts. onActivityCreated builds the list only for a Song or RealmSong and
 * otherwise dismisses. initialize turns a Realm query into a RealmListPlaylistAdapter and wires
 * the create-playlist button, the list and the toolbar of the inflated layout.
 */
package com.android.apps.views.fragments.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.android.apps.R
import com.android.apps.components.recyclerview.adapter.RealmListPlaylistAdapter
import com.android.apps.content.song.Song
import com.android.apps.extensions.attachToLifeCycle
import com.android.apps.extensions.getTitleString
import com.android.apps.extensions.toast
import com.android.apps.realm.model.RealmPlaylist
import com.android.apps.realm.model.RealmSong
import com.android.apps.views.fragments.bottomsheet.FullScreenBottomSheetDialogFragment

import io.realm.Realm

class AddToPlaylistDialog : FullScreenBottomSheetDialogFragment() {

    /**
     * Opened on first access, which happens inside initialize, and tied to this fragment's
     * lifecycle through attachToLifeCycle at that moment.
     */
    private val realm: Realm by lazy {
        val instance = Realm.getDefaultInstance()
        instance.attachToLifeCycle(this)
        instance
    }

    /**
     * Kept only in memory and not saved in any Bundle, so a fragment the system rebuilds has it
     * null and dismisses itself in onActivityCreated.
     */
    private var content: Any? = null
    private lateinit var adapter: RealmListPlaylistAdapter

    private fun initialize() {
        // Only playlists the user can add songs to
        val query = realm.where(RealmPlaylist::class.java)
        // The type field is matched against enum ordinals, so reordering PlaylistType would change
        // which playlists appear.
        query.`in`(
                "type",
                arrayOf(
                        RealmPlaylist.PlaylistType.NORMAL.ordinal,
                        RealmPlaylist.PlaylistType.FAVORITES.ordinal
                )
        )

        adapter = RealmListPlaylistAdapter(realm, query)
        adapter.hideActionButton = true
        adapter.setOnItemClickListener(object : RealmListPlaylistAdapter.OnItemClickListener {
            override fun onClick(position: Int, item: RealmPlaylist) {
                // Copies the var into a local so the smart casts hold; each branch calls the
                // addSong overload for that content type.
                when (val content = content) {
                    is Song -> item.addSong(content)
                    is RealmSong -> item.addSong(content)
                }

                context?.apply {
                    val message = getString(R.string.text_added_to, item.getTitleString(this@AddToPlaylistDialog.context))
                    toast(message)
                }
                // Closes after one choice, so each opening adds the song to a single playlist.
                dismiss()
            }
        })

        requireView()
                .findViewById<TextView>(R.id.button_create_playlist)
                .setOnClickListener {
                    // Opened on this fragment's child manager, and the playlist list stays open
                    // behind it.
                    SetPlaylistNameDialog.show("", childFragmentManager)
                }

        requireView()
                .findViewById<RecyclerView>(R.id.list_items)
                .apply { adapter = this@AddToPlaylistDialog.adapter }
        requireView()
                .findViewById<Toolbar>(R.id.toolbar_fragment_add_to_playlist)
                .setNavigationOnClickListener { dismiss() }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Any other content, including null, closes the dialog without building a list.
        when (content) {
            is Song -> initialize()
            is RealmSong -> initialize()
            else -> dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogFragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_add_to_playlist_dialog, container, false)
    }

    companion object {
        fun show(content: Any, fragmentManager: FragmentManager) {
            val dialog = AddToPlaylistDialog()
            dialog.content = content
            dialog.show(fragmentManager, AddToPlaylistDialog::class.java.simpleName)
        }
    }
}
