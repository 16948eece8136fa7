/*
 * Shows a list of Action rows inflated from item_action, binding the icon and label at bind time
 * and calling the action's handler on a tap. addAction only appends and does not notify the
 * adapter, so an action added after the rows are drawn appears at the next data-set change.
 */
package com.android.apps.components.recyclerview.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.apps.R
import com.android.apps.content.action.Action

/** The rows of an action menu (item_action); a tap runs the action's handler. */
class ActionItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val actions = mutableListOf<Action>()

    fun addAction(action: Action) {
        actions += action
    }

    override fun getItemCount(): Int = actions.size

    /**
     * The holder keeps no fields; views are found by id each time a row is bound.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_action, parent, false)
        ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val action = actions[position]
        holder.itemView.findViewById<ImageView>(R.id.image_action_icon).setImageResource(action.icon)
        holder.itemView.findViewById<TextView>(R.id.text_action).text = action.text
        holder.itemView.setOnClickListener { action.handler() }
    }
}
