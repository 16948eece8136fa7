package com.android.apps.views.fragments.dialog

import com.android.apps.realm.model.RealmPlaylist

/** Deletes the playlist; a screen showing it goes back on its own. */
class DeleteRealmPlaylistAction(
    private val dialog: ActionMenuBottomSheetDialog,
    private val playlist: RealmPlaylist
) : () -> Unit {
    override fun invoke() {
        // Dismissed first, since the screen going back may take this dialog's fragment manager with it.
        dialog.dismiss()
        playlist.delete()
    }
}
