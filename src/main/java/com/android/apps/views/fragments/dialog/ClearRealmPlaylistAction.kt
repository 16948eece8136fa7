package com.android.apps.views.fragments.dialog

import com.android.apps.realm.model.RealmPlaylist

/** Removes every song from the playlist. */
class ClearRealmPlaylistAction(
    dialog: ActionMenuBottomSheetDialog,
    private val playlist: RealmPlaylist
) : () -> Unit {
    override fun invoke() = playlist.clear()
}
