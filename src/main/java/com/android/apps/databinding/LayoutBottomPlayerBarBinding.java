/*
 * Abstract data binding for the bottom player bar layout. It holds the layout's five views and the
 * playbackState variable, and a concrete subclass does the actual view updates. The static inflate
 * and bind methods create an instance in one of two ways: by inflating the layout, or by wrapping
 * a view that was already inflated from it. When no component is given, they pass
 * DataBindingUtil's default component.
 */
package com.android.apps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.android.apps.R;
import com.android.apps.realm.model.RealmPlaybackState;
import com.github.ybq.android.spinkit.SpinKitView;

/**
 * Binding for the layout_bottom_player_bar layout, showing the playbackState variable.
 */
public abstract class LayoutBottomPlayerBarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageButtonPlayback;

  @NonNull
  public final ImageView imageSongThumbnail;

  @NonNull
  public final SpinKitView indicatorView;

  @NonNull
  public final TextView textSubtitle;

  @NonNull
  public final TextView textTitle;

  /**
   * Written only by the subclass's setPlaybackState. getPlaybackState returns the value last set,
   * and null until one is set.
   */
  @Bindable
  protected RealmPlaybackState mPlaybackState;

  protected LayoutBottomPlayerBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageButtonPlayback, ImageView imageSongThumbnail, SpinKitView indicatorView,
      TextView textSubtitle, TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageButtonPlayback = imageButtonPlayback;
    this.imageSongThumbnail = imageSongThumbnail;
    this.indicatorView = indicatorView;
    this.textSubtitle = textSubtitle;
    this.textTitle = textTitle;
  }

  /**
   * The subclass stores the value, marks it dirty and requests a rebind, so the views change on
   * the next binding pass rather than at once.
   */
  public abstract void setPlaybackState(@Nullable RealmPlaybackState playbackState);

  @Nullable
  public RealmPlaybackState getPlaybackState() {
    return mPlaybackState;
  }

  @NonNull
  public static LayoutBottomPlayerBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBottomPlayerBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the bottom player bar layout into root, attaching it only when
    // attachToRoot is true, and returns the binding made for it.
    return ViewDataBinding.<LayoutBottomPlayerBarBinding>inflateInternal(inflater, R.layout.layout_bottom_player_bar, root, attachToRoot, component);
  }

  public static LayoutBottomPlayerBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBottomPlayerBarBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from the bottom player bar layout, since the layout
    // id passed here picks the binding class.
    return (LayoutBottomPlayerBarBinding)bind(component, view, R.layout.layout_bottom_player_bar);
  }
}
