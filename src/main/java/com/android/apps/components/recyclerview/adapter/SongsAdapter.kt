/*
 * Displays songs from a private list, optionally capped by maxItemDisplayed. submitList replaces
 * the list and redraws every row. Tapping a row replaces the Realm play queue with the whole list
 * and asks the music service to play that row's index. Each row's action button gets a listener
 * built from its song.
 */
package com.android.apps.components.recyclerview.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.android.apps.R
import com.android.apps.components.recyclerview.viewholder.DataBindingViewHolder
import com.android.apps.content.song.Song
import com.android.apps.databinding.ItemSongBinding
import com.android.apps.realm.getPlayQueue
import com.android.apps.services.music.MusicStreamingServices

import io.realm.Realm

class SongsAdapter : RecyclerView.Adapter<DataBindingViewHolder<*>>() {

	private val items = mutableListOf<Song>()
	/**
	 * -1 means no cap. Otherwise the count is the smaller of size and cap: a cap of 5 shows 5 of 8
	 * songs, or all 3 of 3.
	 */
	var maxItemDisplayed = -1
	var isDragEnabled = false

	/**
	 * Indexes the full list, so positions past the cap are still reachable.
	 */
	fun getItem(position: Int): Song? {
		return items[position]
	}

	override fun getItemCount(): Int {
		return if (maxItemDisplayed != -1) {
			if (items.size >= maxItemDisplayed) {
				maxItemDisplayed
			} else {
				items.size
			}
		} else {
			items.size
		}
	}

	/**
	 * Copies the references, so later changes to the caller's list are not seen until submitList
	 * is called again.
	 */
	fun submitList(list: List<Song>) {
		this.items.clear()
		this.items.addAll(list)
		notifyDataSetChanged()
	}

	override fun onBindViewHolder(holder: DataBindingViewHolder<*>, position: Int) {
		val binding = holder.binding
		if (binding is ItemSongBinding) {
			val item = items[holder.adapterPosition]
			binding.apply {
				this.title = item.title
				this.subtitle = item.subtitle
				this.duration = item.parseDurationString()
				this.thumbnail = item.thumbnail
				this.dragEnable = isDragEnabled
			}
			holder.itemView.apply {
				setOnClickListener {
					// The Realm is closed when the block ends. The queue receives every item,
					// including those beyond the cap.
					Realm.getDefaultInstance().use {
						val playQueue = it.getPlayQueue()
						playQueue.clear()
						playQueue.addAll(items)
					}

					// The position is read at click time. It matches the queue index because the
					// queue was just filled in the same order as items.
					MusicStreamingServices.sendCommand(
						context,
						MusicStreamingServices.ACTION_PLAY,
						bundleOf(MusicStreamingServices.KEY_INDEX to holder.adapterPosition)
					)

				}
				this.findViewById<ImageView>(R.id.button_action).setOnClickListener(ButtonActionClickListener(item))
			}
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataBindingViewHolder<*> {
		// Every row is item_song, so the ItemSongBinding check in onBindViewHolder always holds.
		return DataBindingViewHolder<ItemSongBinding>(
			DataBindingUtil.inflate(
				LayoutInflater.from(
					parent.context
				), R.layout.item_song, parent, false
			)
		)
	}
}
