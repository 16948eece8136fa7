package com.android.apps.views.fragments.child.playlist

/**
 * The songs of one channel, whose id is the "id" argument.
 */
class ChannelVideosFragment : PlaylistVideosFragment() {
    override fun load() {
        arguments?.getString("id")?.let { viewModel.getChannelSong(it) }
    }

    companion object {
        fun getInstance(id: String, title: String, thumbnail: String): ChannelVideosFragment =
            ChannelVideosFragment().apply {
                arguments = VideoListFragment.createArguments(id, title, thumbnail)
            }
    }
}
