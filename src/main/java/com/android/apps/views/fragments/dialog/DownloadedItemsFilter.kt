/*
 * A callable check on a Realm, true while its downloaded-items result remains valid.
 */
package com.android.apps.views.fragments.dialog

import com.android.apps.realm.getDownloadedItems
import io.realm.Realm

internal object DownloadedItemsFilter : (Realm) -> Boolean {
    override fun invoke(realm: Realm): Boolean {
        return realm.getDownloadedItems().isValid()
    }

}
