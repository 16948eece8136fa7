package com.android.apps.views.fragments.dialog

import com.android.apps.realm.getPlaylistById
import com.android.apps.realm.model.RealmSong

/** Removes the song from the playlist whose id the dialog was shown with. */
class RemoveFromPlaylistAction(
    private val dialog: ActionMenuBottomSheetDialog,
    private val song: RealmSong
) : () -> Unit {
    override fun invoke() {
        song.realm.getPlaylistById(dialog.playlistId)?.removeSong(song)
    }
}
