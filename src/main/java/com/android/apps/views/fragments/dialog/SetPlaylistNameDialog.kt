/*
 * Asks for a playlist name and either renames the playlist whose id was passed to show or creates
 * a new NORMAL playlist. initialize looks up that playlist, fills the field with its current title
 * and sets a fallback name as the hint. The OK button, which the keyboard's Done action also
 * triggers, saves the typed name or that fallback and closes the dialog. The Realm instance opens
 * lazily and is tied to the lifecycle in onActivityCreated before initialize first uses it.
 */
package com.android.apps.views.fragments.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.android.apps.R
import com.android.apps.extensions.attachToLifeCycle
import com.android.apps.realm.createPlaylist
import com.android.apps.realm.getPlaylistById
import com.android.apps.realm.getPlaylistsByType
import com.android.apps.realm.model.RealmPlaylist

import io.realm.Realm

class SetPlaylistNameDialog : DialogFragment() {
    private val realm: Realm by lazy { Realm.getDefaultInstance() }

    private var playlistId: String? = null
    private var playlist: RealmPlaylist? = null

    private fun initialize() {
        // Without a matching playlist a new one is created on confirm
        playlistId?.apply { playlist = realm.getPlaylistById(this) }
        // With three NORMAL playlists and no matching playlist, the fallback is "My Playlist #4";
        // a found playlist uses its own title instead.
        val defaultName = playlist?.title ?: "My Playlist #${(realm.getPlaylistsByType(RealmPlaylist.PlaylistType.NORMAL).size + 1)}"

        requireView().findViewById<EditText>(R.id.input_playlist_name).setText(playlist?.title)
        requireView().findViewById<EditText>(R.id.input_playlist_name).hint = defaultName
        requireView().findViewById<EditText>(R.id.input_playlist_name).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                requireView().findViewById<TextView>(R.id.text_ok).performClick()
            }
            // Returns true for every action, so the field consumes all editor actions, not only
            // Done.
            true
        }
        requireView().findViewById<TextView>(R.id.text_cancel).setOnClickListener { dismiss() }
        requireView().findViewById<TextView>(R.id.text_ok).setOnClickListener {
            val name = requireView().findViewById<EditText>(R.id.input_playlist_name).text.toString()
            // An empty field saves the fallback name shown as the hint rather than an empty title.
            setPlaylistName(name.ifEmpty { defaultName })
            dismiss()
        }
    }

    private fun setPlaylistName(name: String) {
        val playlist = this.playlist
        // A null playlist covers both a missing id and an id with no match; in either case a new
        // NORMAL playlist is created.
        if (playlist == null) {
            realm.createPlaylist(title = name, type = RealmPlaylist.PlaylistType.NORMAL)
        } else {
            playlist.updateTitle(name)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        realm.attachToLifeCycle(this)
        initialize()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_create_playlist_dialog, container, false)
    }

    companion object {
        fun show(playlistId: String, fragmentManager: FragmentManager) {
            val dialog = SetPlaylistNameDialog()
            dialog.playlistId = playlistId
            dialog.show(fragmentManager, SetPlaylistNameDialog::class.java.name)
        }
    }
}
