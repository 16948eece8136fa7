/*
 * Base for fragments that inflate a layout given by the subclass and then set themselves up in two
 * steps. onViewCreated runs initialVariable() before initialViewComponent(). Both run after the
 * view exists, so requireView() works in either.
 */
package com.android.apps.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Inflates getLayoutId(), then runs initialVariable() and initialViewComponent() once the view
 * exists.
 */
abstract class BaseFragment : Fragment() {
    abstract fun getLayoutId(): Int

    protected open fun initialVariable() {}

    protected open fun initialViewComponent() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialVariable()
        initialViewComponent()
    }
}
