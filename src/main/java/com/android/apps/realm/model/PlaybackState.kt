package com.android.apps.realm.model

/**
 * Stored in RealmPlaybackState by ordinal.
 */
enum class PlaybackState {
    STOP, LOADING, PLAYING, PAUSED
}
