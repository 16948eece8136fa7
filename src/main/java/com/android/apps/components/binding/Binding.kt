/*
 * Data binding adapters that turn bound values into view state: Glide image loading with a
 * fallback drawable, visibility toggles, a formatted duration, and icons or text color picked by
 * repeat mode, playing flag or playback state. Each adapter only writes to the view it gets and
 * keeps no state, so calls may come in any order.
 */
package com.android.apps.components.binding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import com.android.apps.R
import com.android.apps.extensions.px
import com.android.apps.extensions.parseMillisecondToTimeString
import com.android.apps.realm.model.PlaybackState
import com.android.apps.realm.model.RepeatMode
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade

/**
 * Loads [url] into [imageView] with Glide, center-cropped with rounded corners and a crossfade.
 * Shows [default] when [url] is empty.
 */
@BindingAdapter(
    value = ["url", "placeholder", "default"],
    requireAll = false
)
fun glideBindImage(
    imageView: ImageView,
    url: String,
    placeholder: Int = R.drawable.drawable_music_placeholder,
    default: Int = R.drawable.drawable_music_placeholder
) {
    if (url.isEmpty()) {
        imageView.setImageResource(default)
    } else {
        // Clearing the view's earlier Glide request first stops a recycled view from showing a
        // previous load that completes late.
        Glide.with(imageView).clear(imageView)
        Glide.with(imageView)
            .load(url)
            .placeholder(placeholder)
            .transform(
                MultiTransformation(
                    CenterCrop(),
                    RoundedCorners(5.px.toInt())
                )
            )
            .transition(withCrossFade())
            .into(imageView)
    }
}

@BindingAdapter("invisibleUntil")
fun invisibleUntil(view: View, predicate: Boolean) {
    // INVISIBLE keeps the view's layout space while it is hidden.
    view.visibility = if (predicate) View.VISIBLE else View.INVISIBLE
}

@BindingAdapter("visibleUnless")
fun visibleUnless(view: View, predicate: Boolean) {
    // GONE takes the view out of layout, unlike invisibleUntil, so neighbouring views shift when
    // the predicate is true.
    view.visibility = if (predicate) View.GONE else View.VISIBLE
}

@BindingAdapter("duration")
fun durationBinding(textView: TextView, duration: Int) {
    // The text comes from parseMillisecondToTimeString on the bound duration.
    textView.text = duration.parseMillisecondToTimeString()
}

@BindingAdapter("repeatState")
fun repeatStateBinding(imageView: ImageView, repeatMode: RepeatMode) {
    // The when is used as a value, so it has to cover every RepeatMode; adding a new mode breaks
    // compilation until it gets an icon here.
    imageView.setImageResource(
        when (repeatMode) {
            RepeatMode.NONE -> R.drawable.icon_repeat_white_60px
            RepeatMode.ONE -> R.drawable.icon_repeat_one_green_60px
            RepeatMode.ALL -> R.drawable.icon_repeat_green_60px
        }
    )
}

@BindingAdapter("actionButtonSrc")
fun setActionButtonSrc(imageView: ImageView, isPlaying: Boolean) {
    imageView.setImageResource(
        if (isPlaying) {
            R.drawable.ic_play_white_24dp
        } else {
            R.drawable.ic_drag_handle_white_24dp
        }
    )
}


@BindingAdapter("textColorByPlayingState")
fun setTextColorByPlayingState(textView: TextView, isPlaying: Boolean) {
    val colorId = if (isPlaying) {
        R.color.colorAccent
    } else {
        android.R.color.white
    }
    // The color id is resolved through the view's own context; ContextCompat handles the API-level
    // difference in getColor.
    val color = ContextCompat.getColor(textView.context, colorId)
    textView.setTextColor(color)
}

@BindingAdapter("srcWithState")
fun srcWithState(imageView: ImageView, playbackState: PlaybackState) {
    // Only PLAYING shows the pause button; every other state, including any added later, falls
    // back to play.
    imageView.setImageResource(when (playbackState) {
        PlaybackState.PLAYING -> R.drawable.drawable_button_pause_circle
        else -> R.drawable.drawable_button_play_circle
    })
}
