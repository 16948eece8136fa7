package com.android.apps.realm.model

/**
 * Stored in RealmPlaybackState by ordinal; the repeat button cycles through them in this order.
 */
enum class RepeatMode {
    NONE, ONE, ALL
}
