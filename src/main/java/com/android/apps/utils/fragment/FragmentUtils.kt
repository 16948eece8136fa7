package com.android.apps.utils.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** Adds (isAdd) or replaces fragment into layoutId, on the back stack. */
fun FragmentManager.push(fragment: Fragment, layoutId: Int, isAdd: Boolean = false) {
    beginTransaction().apply {
        if (isAdd) add(layoutId, fragment) else replace(layoutId, fragment)
        addToBackStack(null)
    }.commit()
}
