/*
 * Shows a RealmList of songs in item_song rows and sends the playlist id to each row's action
 * button. setPlaylistId has to come before attachment, because onAttachedToRecyclerView looks the
 * playlist up by that id on a Realm instance it opens and keeps until detach. During a drag each
 * step calls the playlist's move at once. A row tap adds the songs to the play queue and sends a
 * play command with the tapped row's position.
 */
package com.android.apps.components.recyclerview.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.android.apps.components.recyclerview.viewholder.DataBindingViewHolder
import com.android.apps.databinding.ItemSongBinding
import com.android.apps.extensions.parseMillisecondToTimeString
import com.android.apps.realm.getPlayQueue
import com.android.apps.realm.getPlaylistById
import com.android.apps.realm.model.RealmPlaylist
import com.android.apps.realm.model.RealmSong
import com.android.apps.services.music.MusicStreamingServices
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmList

/**
 * The songs of the playlist set with setPlaylistId. While attached it follows that playlist's
 * changes; with dragging on, a long press moves a song and the new order is saved.
 */
class RealmListSongAdapter(private val items: RealmList<RealmSong>) :
    RecyclerView.Adapter<DataBindingViewHolder<ItemSongBinding>>() {

    private var playlistId = ""
    private var dragEnabled = false
    private var dragging = false
    /**
     * Opened on attach and closed on detach; playlist is read through it, so playlist is not used
     * after detach.
     */
    private var realm: Realm? = null
    /**
     * Stays null when getPlaylistById finds nothing; then moves only shift rows on screen and no
     * changes are followed.
     */
    private var playlist: RealmPlaylist? = null
    // A drag saves every step, so the changes it makes are not redrawn while it lasts.
    private val changeListener = RealmChangeListener<RealmPlaylist> { if (!dragging) notifyDataSetChanged() }

    /**
     * Up and down drags only; the swipe directions are 0, so swiping is off and onSwiped does
     * nothing.
     */
    private val touchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
        override fun isLongPressDragEnabled(): Boolean = dragEnabled

        // Called once per step of a drag, e.g. dragging row 0 down to row 2 calls it for 0 to 1
        // and then 1 to 2; returning true tells ItemTouchHelper each step took place.
        override fun onMove(recyclerView: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder): Boolean {
            playlist?.move(from.adapterPosition, to.adapterPosition)
            notifyItemMoved(from.adapterPosition, to.adapterPosition)
            return true
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            // Only the drag state sets the flag; clearView is what clears it.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) dragging = true
        }

        // Called when the dragged row has been dropped and settled, after the last move, so full
        // redraws resume only then.
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            dragging = false
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
    })

    fun setPlaylistId(id: String) {
        playlistId = id
    }

    /**
     * Rebinds every row so each gets the new dragEnable value.
     */
    fun updateDragState(enabled: Boolean) {
        dragEnabled = enabled
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DataBindingViewHolder(
        ItemSongBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: DataBindingViewHolder<ItemSongBinding>, position: Int) {
        val song = items[position]
        holder.binding.apply {
            title = song.title
            subtitle = song.subtitle
            duration = song.duration.parseMillisecondToTimeString()
            thumbnail = song.thumbnailUrl
            dragEnable = dragEnabled
            executePendingBindings()
            buttonAction.setOnClickListener(ButtonActionClickListener(song, playlistId))
        }
        holder.itemView.setOnClickListener {
            // The queue becomes this playlist, played from the tapped song.
            Realm.getDefaultInstance().use { realm -> realm.getPlayQueue().addAll(items) }
            MusicStreamingServices.sendCommand(
                it.context,
                MusicStreamingServices.ACTION_PLAY,
                bundleOf(MusicStreamingServices.KEY_INDEX to holder.adapterPosition)
            )
        }
    }

    /**
     * The playlist is looked up here, so a setPlaylistId after attachment changes only the button
     * ids, not which playlist is moved and followed.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        touchHelper.attachToRecyclerView(recyclerView)
        realm = Realm.getDefaultInstance().also {
            playlist = it.getPlaylistById(playlistId)?.apply { addChangeListener(changeListener) }
        }
    }

    /**
     * The listener comes off before the Realm closes, while the playlist can still be used.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        touchHelper.attachToRecyclerView(null)
        playlist?.removeChangeListener(changeListener)
        realm?.close()
    }
}
