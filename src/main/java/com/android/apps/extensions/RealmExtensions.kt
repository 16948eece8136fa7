/*
 * Helpers on Realm and RealmPlaylist. One ties a Realm instance's lifetime to a lifecycle owner;
 * the others derive a playlist's icon, thumbnail and display title from its type and items.
 */
package com.android.apps.extensions

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.android.apps.R
import com.android.apps.realm.model.RealmPlaylist
import com.android.apps.realm.model.RealmPlaylist.PlaylistType
import io.realm.Realm

/** Closes this Realm when the owner is destroyed. */
fun Realm.attachToLifeCycle(owner: LifecycleOwner) {
    // close runs only on ON_DESTROY, which arrives on the main thread. The Realm passed in must
    // therefore be one opened on that thread, since a Realm is closed on its own thread.
    owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) close()
    })
}

fun RealmPlaylist.getImageResByType(): Int = when (getPlaylistType()) {
    PlaylistType.FAVORITES -> R.drawable.drawable_playlist_favorites
    PlaylistType.HISTORY -> R.drawable.drawable_playlist_history
    PlaylistType.DOWNLOAD -> R.drawable.drawable_playlist_download
    PlaylistType.NORMAL -> R.drawable.drawable_playlist_placeholder
}

/**
 * An empty playlist yields "" rather than null.
 */
fun RealmPlaylist.getThumbnailUrl(): String = items.firstOrNull()?.thumbnailUrl ?: ""

/** Built-in playlists are stored without a title, so theirs comes from resources. */
fun RealmPlaylist.getTitleString(context: Context?): String = when (getPlaylistType()) {
    // With a null context, each built-in case gives null, and the trailing elvis falls back to the
    // stored title.
    PlaylistType.FAVORITES -> context?.getString(R.string.text_favorites)
    PlaylistType.HISTORY -> context?.getString(R.string.text_history)
    PlaylistType.DOWNLOAD -> context?.getString(R.string.text_downloaded)
    PlaylistType.NORMAL -> title
} ?: title
