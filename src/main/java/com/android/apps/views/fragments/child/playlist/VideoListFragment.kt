package com.android.apps.views.fragments.child.playlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import com.android.apps.R
import com.android.apps.databinding.FragmentVideoListBinding
import com.android.apps.views.fragments.BaseFragment

/**
 * Base of the song list screens on fragment_video_list. The layout is inflated through data
 * binding, so subclasses read it back with DataBindingUtil.getBinding(view).
 */
abstract class VideoListFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_video_list

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = DataBindingUtil.inflate<FragmentVideoListBinding>(inflater, getLayoutId(), container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        load()
    }

    /** Fetches the list's content; runs after the views are set up. */
    protected open fun load() {}

    companion object {
        fun createArguments(id: String, title: String, thumbnail: String): Bundle =
            bundleOf("id" to id, "title" to title, "thumbnail" to thumbnail)
    }
}
