package com.android.apps.content.action

/**
 * One row of an action menu: its icon, its label and what a tap does.
 */
class Action(val icon: Int, val text: String, val handler: () -> Unit)
