package com.android.apps.components.recyclerview.adapter

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.android.apps.views.fragments.dialog.ActionMenuBottomSheetDialog

/** Opens the action menu of one item (song, playlist or download), on the activity's fragment manager. */
class ButtonActionClickListener(private val content: Any, private val playlistId: String = "") : View.OnClickListener {
    override fun onClick(view: View) {
        (view.context as? FragmentActivity)?.supportFragmentManager?.let {
            ActionMenuBottomSheetDialog.show(content, playlistId, it)
        }
    }
}
