/*
 * Shows the items of a RealmQueue in item_queue_song rows and marks the row whose position equals
 * queue.index as playing. While attached, the adapter is itself the queue's object listener, and
 * any change to the queue redraws every row. A tap sends a play command with the row's position.
 */
package com.android.apps.components.recyclerview.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.android.apps.R
import com.android.apps.components.recyclerview.viewholder.DataBindingViewHolder
import com.android.apps.databinding.ItemQueueSongBinding
import com.android.apps.realm.model.RealmQueue
import com.android.apps.services.music.MusicStreamingServices
import io.realm.ObjectChangeSet
import io.realm.RealmObjectChangeListener

/** The play queue; a tap plays that item and the playing one is marked. */
class RealmQueueAdapter(private val queue: RealmQueue) :
    RecyclerView.Adapter<DataBindingViewHolder<ItemQueueSongBinding>>(), RealmObjectChangeListener<RealmQueue> {

    override fun getItemCount(): Int = queue.items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DataBindingViewHolder<ItemQueueSongBinding>(
        DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_queue_song, parent, false)
    )

    override fun onBindViewHolder(holder: DataBindingViewHolder<ItemQueueSongBinding>, position: Int) {
        // A null song leaves the row as it was, click listener included.
        val song = queue.items[position] ?: return
        holder.binding.apply {
            title = song.title
            subtitle = song.subtitle
            thumbnail = song.thumbnailUrl
            // E.g. with index 2 only row 2 is marked; when the index changes, onChange rebinds all
            // rows so the mark moves.
            isPlaying = position == queue.index
            executePendingBindings()
        }
        holder.itemView.setOnClickListener {
            MusicStreamingServices.sendCommand(
                it.context,
                MusicStreamingServices.ACTION_PLAY,
                bundleOf(MusicStreamingServices.KEY_INDEX to holder.adapterPosition)
            )
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) = queue.addChangeListener(this)

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) = queue.removeChangeListener(this)

    /**
     * The change set is ignored; every change redraws all rows.
     */
    override fun onChange(t: RealmQueue, changeSet: ObjectChangeSet?) = notifyDataSetChanged()
}
