/*
 * Holds a row's data binding, whose root view becomes the holder's itemView.
 */
package com.android.apps.components.recyclerview.viewholder

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

class DataBindingViewHolder<T : ViewDataBinding>(val binding: T) : RecyclerView.ViewHolder(binding.root)
