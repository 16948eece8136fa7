/*
 * Shows stored playlists from live RealmResults, each bound into an item_playlist row with its
 * title, thumbnail, fallback image by type, song count and action button. The results come from
 * the given query sorted ascending by type, or from getPlaylists when the query is null. While the
 * adapter is attached, any change to the results redraws the list. A row tap goes to the click
 * listener when one is set; otherwise it pushes a download or ordinary playlist screen into
 * layout_main_wrapper.
 */
package com.android.apps.components.recyclerview.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.android.apps.R
import com.android.apps.components.recyclerview.viewholder.DataBindingViewHolder
import com.android.apps.databinding.ItemPlaylistBinding
import com.android.apps.extensions.getImageResByType
import com.android.apps.extensions.getThumbnailUrl
import com.android.apps.extensions.getTitleString
import com.android.apps.realm.getPlaylists
import com.android.apps.realm.model.RealmPlaylist
import com.android.apps.utils.fragment.push
import com.android.apps.views.fragments.child.playlist.DownloadVideosFragment
import com.android.apps.views.fragments.child.playlist.RealmPlaylistVideosFragment
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmQuery
import io.realm.RealmResults
import io.realm.Sort

/**
 * The playlists matched by query (all of them when null), sorted by type, following Realm changes.
 * A tap opens the playlist unless setOnItemClickListener replaced it.
 */
class RealmListPlaylistAdapter(realm: Realm, query: RealmQuery<RealmPlaylist>?) :
    RecyclerView.Adapter<DataBindingViewHolder<ItemPlaylistBinding>>() {

    interface OnItemClickListener {
        fun onClick(position: Int, item: RealmPlaylist)
    }

    /**
     * Read at bind time, so a change shows on rows bound afterwards.
     */
    var hideActionButton = false
    private var onItemClickListener: OnItemClickListener? = null
    /**
     * Built once at construction; the Realm behind these live results has to stay open while the
     * adapter uses them.
     */
    private val items: RealmResults<RealmPlaylist> =
        query?.sort("type", Sort.ASCENDING)?.findAll() ?: realm.getPlaylists()
    private val changeListener = RealmChangeListener<RealmResults<RealmPlaylist>> { notifyDataSetChanged() }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DataBindingViewHolder(
        ItemPlaylistBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: DataBindingViewHolder<ItemPlaylistBinding>, position: Int) {
        val playlist = items[position]
        holder.binding.apply {
            title = playlist.getTitleString(root.context)
            thumbnail = playlist.getThumbnailUrl()
            defaultThumbnail = playlist.getImageResByType()
            songCount = playlist.items.size
            // this@RealmListPlaylistAdapter picks the adapter's property, since inside apply the
            // bare name means the binding's own.
            this.hideActionButton = this@RealmListPlaylistAdapter.hideActionButton
            executePendingBindings()
            buttonAction.setOnClickListener(ButtonActionClickListener(playlist))
        }
        holder.itemView.setOnClickListener {
            // open runs only when no listener is set, since onClick returns Unit and never null.
            // holder.adapterPosition is read at tap time, so it follows moves, and is -1 if the
            // row has left the adapter.
            onItemClickListener?.onClick(holder.adapterPosition, playlist) ?: open(it, playlist)
        }
    }

    private fun open(view: View, playlist: RealmPlaylist) {
        val title = playlist.getTitleString(view.context)
        val thumbnail = playlist.getThumbnailUrl()
        // A playlist whose type equals the DOWNLOAD ordinal opens the download screen; any other
        // type opens the ordinary playlist screen, both given the same id, title and thumbnail.
        val fragment = if (playlist.type == RealmPlaylist.PlaylistType.DOWNLOAD.ordinal) {
            // Typed, so Kotlin reads the Java class's static Companion field rather than its nested class.
            val downloads: DownloadVideosFragment.Companion = DownloadVideosFragment.Companion
            downloads.getInstance(playlist.id, title, thumbnail)
        } else {
            RealmPlaylistVideosFragment.getInstance(playlist.id, title, thumbnail)
        }
        (view.context as? FragmentActivity)?.supportFragmentManager?.push(fragment, layoutId = R.id.layout_main_wrapper)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) = items.addChangeListener(changeListener)

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) = items.removeChangeListener(changeListener)
}
