package com.android.apps.components.recyclerview.adapter

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.android.apps.content.song.Song
import com.android.apps.views.fragments.dialog.ActionMenuBottomSheetDialog

/** Opens the action menu of one song, on the activity's fragment manager. */
class ButtonActionClickListener(private val song: Song) : View.OnClickListener {
    override fun onClick(view: View) {
        (view.context as? FragmentActivity)?.supportFragmentManager?.let {
            ActionMenuBottomSheetDialog.show(song, fragmentManager = it)
        }
    }
}
