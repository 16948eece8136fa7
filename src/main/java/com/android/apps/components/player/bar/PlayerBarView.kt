/*
 * A bottom player bar that shows the stored playback state through data binding and sends play or
 * pause commands to the music service. When attached to a window it wires the UI and registers
 * itself as a change listener on one Realm playback-state object. When detached it removes that
 * listener and closes its Realm. When the playback id changes it expands itself through the
 * BottomSheetBehavior held in its CoordinatorLayout params. The view must therefore sit in a
 * CoordinatorLayout with that behavior, inside a MainActivity.
 */
package com.android.apps.components.player.bar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil

import com.android.apps.R
import com.android.apps.components.indicator.sprite.MultiplePulseExtended
import com.android.apps.databinding.LayoutBottomPlayerBarBinding
import com.android.apps.extensions.px
import com.android.apps.realm.model.PlaybackState
import com.android.apps.realm.model.RealmPlaybackState
import com.android.apps.services.music.MusicStreamingServices
import com.android.apps.views.activities.main.MainActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior

import io.realm.ObjectChangeSet
import io.realm.Realm
import io.realm.RealmObjectChangeListener

import com.android.apps.realm.getPlaybackState

class PlayerBarView : ConstraintLayout, RealmObjectChangeListener<RealmPlaybackState> {

    /**
     * Opened once per view instance and closed in onDetachedFromWindow.
     */
    private val realm: Realm = Realm.getDefaultInstance()
    /**
     * Lazy, so the query runs on first access, which is in setupUI.
     */
    private val playbackState: RealmPlaybackState by lazy { realm.getPlaybackState() }
    private val binding: LayoutBottomPlayerBarBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context),
        R.layout.layout_bottom_player_bar,
        this,
        true
    )

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private fun setupUI() {
        binding.imageSongThumbnail.apply { ViewCompat.setElevation(this, 10.px) }

        // Selecting the title lets a marquee ellipsize scroll without focus, if the layout sets
        // one.
        binding.textTitle.apply { isSelected = true }
        binding.imageButtonPlayback.setOnClickListener {
            // Only PLAYING sends pause. Any other state, including paused or stopped, sends play.
            if (playbackState.playbackStateValue == PlaybackState.PLAYING) {
                MusicStreamingServices.sendCommand(
                    context,
                    MusicStreamingServices.ACTION_PAUSE
                )
            } else {
                MusicStreamingServices.sendCommand(
                    context,
                    MusicStreamingServices.ACTION_PLAY
                )
            }
        }
        binding.indicatorView.apply {
            indeterminateDrawable = MultiplePulseExtended()
        }
        binding.apply {
            this.playbackState = this@PlayerBarView.playbackState
            // This cast throws if the view is hosted by any context other than MainActivity.
            this.lifecycleOwner = context as MainActivity
        }
            .executePendingBindings()
        // Registered after the binding is set, so onChange can refresh it from the first change
        // on.
        playbackState.addChangeListener(this)

        // Runs 200 ms later on the view's queue. It expands the bar only if a non-empty track id
        // is already stored and the bar is not expanded.
        postDelayed({
            if (playbackState.id.isNotEmpty() && !isBottomShown()) {
                show()
            }
        }, 200)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setupUI()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        playbackState.removeChangeListener(this)
        realm.close()
    }

    /**
     * A null change set is ignored, so nothing refreshes or expands.
     */
    override fun onChange(t: RealmPlaybackState, changeSet: ObjectChangeSet?) {
        if (changeSet == null) {
            return
        }

        // A new id means a different track, so the bar is brought up even if it was collapsed.
        if (changeSet.isFieldChanged("id")) {
            if (!isBottomShown()) show()
        }

        with(binding) {
            // Re-evaluates every binding expression against the same Realm object, because its
            // fields change in place.
            invalidateAll()
        }
    }

    /**
     * Both casts throw if the parent is not a CoordinatorLayout or its behavior is not a
     * BottomSheetBehavior.
     */
    fun getBottomSheetBehavior(): BottomSheetBehavior<View> {
        return ((layoutParams as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<View>)
    }

    /**
     * Collapses to the peek height rather than hiding. A bar that is already collapsed is left
     * untouched.
     */
    fun hide() {
        getBottomSheetBehavior().apply {
            if (this.state != BottomSheetBehavior.STATE_COLLAPSED) {
                this.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }

    /**
     * Only STATE_EXPANDED counts as shown, so dragging or settling reads as hidden.
     */
    fun isBottomShown(): Boolean = (getBottomSheetBehavior().state == BottomSheetBehavior.STATE_EXPANDED)

    fun show() {
        getBottomSheetBehavior().apply {
            if (this.state != BottomSheetBehavior.STATE_EXPANDED) {
                this.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }
}
