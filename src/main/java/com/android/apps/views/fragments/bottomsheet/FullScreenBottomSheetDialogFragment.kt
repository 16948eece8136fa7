/*
 * Makes the bottom sheet fill the window and open fully expanded each time the dialog starts.
 */
package com.android.apps.views.fragments.bottomsheet

import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** A bottom sheet that opens expanded at the full height of the window. */
open class FullScreenBottomSheetDialogFragment : BottomSheetDialogFragment() {
    override fun onStart() {
        super.onStart()
        (dialog as? BottomSheetDialog)?.run {
            // The sheet's container, found by the Material library's id, is stretched to
            // MATCH_PARENT. Without this its height comes from its layout.
            findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                ?.updateLayoutParams { height = ViewGroup.LayoutParams.MATCH_PARENT }
            // skipCollapsed makes a downward drag hide the sheet instead of stopping at the
            // collapsed height.
            behavior.skipCollapsed = true
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
