/*
 * Click handlers for the now-playing controls. Previous, next and play/pause send commands to
 * MusicStreamingServices through the clicked view's context. Repeat writes the next repeat mode
 * into the stored playback state. Lyrics shows the view model's loaded lines in a dialog. Download
 * chooses between deleting, downloading and offering a purchase.
 */
package com.android.apps.views.fragments.child.nowplaying

import android.view.View
import com.android.apps.R
import com.android.apps.components.iab.BillingComponent
import com.android.apps.realm.getPlaybackState
import com.android.apps.realm.isSongPurchased
import com.android.apps.realm.model.PlaybackState
import com.android.apps.realm.model.RealmPlaybackState
import com.android.apps.realm.model.RepeatMode
import com.android.apps.services.music.MusicStreamingServices
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.realm.Realm

class PrevClickListener : View.OnClickListener {
    override fun onClick(v: View) =
        MusicStreamingServices.sendCommand(v.context, MusicStreamingServices.ACTION_PREVIOUS)
}

class NextClickListener : View.OnClickListener {
    override fun onClick(v: View) =
        MusicStreamingServices.sendCommand(v.context, MusicStreamingServices.ACTION_NEXT)
}

class PlaybackClickListener(private val state: RealmPlaybackState) : View.OnClickListener {
    /**
     * The state is checked at click time: PLAYING sends pause, and any other state sends play.
     */
    override fun onClick(v: View) = MusicStreamingServices.sendCommand(
        v.context,
        if (state.playbackStateValue == PlaybackState.PLAYING) MusicStreamingServices.ACTION_PAUSE
        else MusicStreamingServices.ACTION_PLAY
    )
}

/** Cycles NONE → ONE → ALL → NONE. */
class RepeatClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        // use closes this Realm instance once the mode is written.
        Realm.getDefaultInstance().use {
            val state = it.getPlaybackState()
            val modes = RepeatMode.values()
            // The last mode in declaration order wraps to the first. With three modes, index 2
            // gives (2 + 1) % 3 = 0.
            state.updateRepeatMode(modes[(state.repeatModeValue.ordinal + 1) % modes.size])
        }
    }
}

class LyricsClickListener(
    private val state: RealmPlaybackState,
    private val fragment: NowPlayingFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Each lyric line becomes one line of the message. With no lyrics loaded, the message is
        // empty.
        MaterialAlertDialogBuilder(fragment.requireContext(), R.style.AppAlertDialog)
            .setTitle(state.title)
            .setMessage(fragment.nowPlayingViewModel.lyrics.value.orEmpty().joinToString("\n"))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}

class DownloadClickListener(
    private val state: RealmPlaybackState,
    private val fragment: NowPlayingFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The id is read once, so every branch works on the same song.
        val id = state.id
        when {
            fragment.nowPlayingViewModel.isDownloaded.value == true -> fragment.showDeleteDownloadDialog()
            // The checks run in order, and the || stops at the first true one, so the purchase
            // lookup, which opens and closes its own Realm instance, runs only when neither
            // premium nor freemium applies.
            fragment.billingRepository.isPremium() || BillingComponent.instance.isFreemium() ||
                Realm.getDefaultInstance().use { it.isSongPurchased(id) } -> fragment.downloadSong(id)
            else -> fragment.showBuySongPopup(id)
        }
    }
}
