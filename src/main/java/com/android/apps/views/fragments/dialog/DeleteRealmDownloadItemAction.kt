/*
 * Action that deletes one downloaded song's file and then its Realm record.
 */
package com.android.apps.views.fragments.dialog

import com.android.apps.realm.executeInTransaction
import com.android.apps.realm.model.RealmDownloadItem
import com.android.apps.services.download.DownloadSongServices

/** Deletes a download: its saved file, then its item. */
class DeleteRealmDownloadItemAction(
    private val dialog: ActionMenuBottomSheetDialog,
    private val item: RealmDownloadItem
) : () -> Unit {
    override fun invoke() {
        item.song?.let { DownloadSongServices.fileOf(dialog.requireContext(), it.id).delete() }
        // The file goes first, while item.song can still be read. After deleteFromRealm the item
        // is no longer readable. An item without a song only loses its record.
        item.realm.executeInTransaction { item.deleteFromRealm() }
    }
}
