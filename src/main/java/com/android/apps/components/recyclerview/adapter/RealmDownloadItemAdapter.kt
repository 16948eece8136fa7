/*
 * Lists downloaded items from live RealmResults, binding each item's song into an item_song row
 * with dragging off and the action button opening that item's menu. While attached to a
 * RecyclerView it listens for changes to the results and redraws the whole list. A row tap turns
 * all downloads into a song list, adds those songs to the play queue and sends a play command with
 * the tapped song's index in that list.
 */
package com.android.apps.components.recyclerview.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.android.apps.components.recyclerview.viewholder.DataBindingViewHolder
import com.android.apps.databinding.ItemSongBinding
import com.android.apps.extensions.parseMillisecondToTimeString
import com.android.apps.realm.getPlayQueue
import com.android.apps.realm.model.RealmDownloadItem
import com.android.apps.realm.model.RealmSong
import com.android.apps.services.music.MusicStreamingServices
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmList
import io.realm.RealmResults

/** The downloaded songs, following Realm changes; a tap plays them all from that one. */
class RealmDownloadItemAdapter(private val items: RealmResults<RealmDownloadItem>) :
    RecyclerView.Adapter<DataBindingViewHolder<ItemSongBinding>>() {

    private val changeListener = RealmChangeListener<RealmResults<RealmDownloadItem>> { notifyDataSetChanged() }

    /**
     * Items whose song is null are skipped, so a song's index here can be lower than its row
     * position; e.g. if item 0 has no song, the song in row 2 is at index 1.
     */
    fun convertDownloadedItemToSong(): RealmList<RealmSong> =
        RealmList<RealmSong>().apply { items.mapNotNullTo(this) { it.song } }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DataBindingViewHolder(
        ItemSongBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: DataBindingViewHolder<ItemSongBinding>, position: Int) {
        val item = items[position]
        // An item without a song leaves the row as it was, with no values or click listener
        // updated.
        val song = item.song ?: return
        holder.binding.apply {
            title = song.title
            subtitle = song.subtitle
            duration = song.duration.parseMillisecondToTimeString()
            thumbnail = song.thumbnailUrl
            dragEnable = false
            executePendingBindings()
            buttonAction.setOnClickListener(ButtonActionClickListener(item))
        }
        holder.itemView.setOnClickListener {
            val songs = convertDownloadedItemToSong()
            // use closes this Realm instance once the songs are added, before the play command is
            // sent.
            Realm.getDefaultInstance().use { realm -> realm.getPlayQueue().addAll(songs) }
            MusicStreamingServices.sendCommand(
                it.context,
                MusicStreamingServices.ACTION_PLAY,
                bundleOf(MusicStreamingServices.KEY_INDEX to songs.indexOf(song))
            )
        }
    }

    /**
     * Listening is tied to attachment, so a detached adapter no longer redraws on changes.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) = items.addChangeListener(changeListener)

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) = items.removeChangeListener(changeListener)
}
