/*
 * Declares the views and bindable values for one row of the play queue: a thumbnail, title,
 * subtitle and an action button, plus a playing flag. The generated subclass implements the
 * abstract setters and marks each value for rebinding, while the getters here only return the
 * stored fields. Callers get an instance from inflate or bind, which pick the layout by id. The
 * deprecated overloads accept an explicit binding component, and the others pass the default one.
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

/**
 * Binding for the item_queue_song layout: one song of the play queue.
 */
public abstract class ItemQueueSongBinding extends ViewDataBinding {
  @NonNull
  public final ImageView buttonAction;

  @NonNull
  public final ImageView imageThumbnail;

  @NonNull
  public final TextView textSubtitle;

  @NonNull
  public final TextView textTitle;

  @Bindable
  protected String mTitle;

  @Bindable
  protected String mSubtitle;

  @Bindable
  protected String mThumbnail;

  @Bindable
  protected boolean mIsPlaying;

  /**
   * The subclass passes views already cast, in the order buttonAction, imageThumbnail,
   * textSubtitle, textTitle.
   */
  protected ItemQueueSongBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView buttonAction, ImageView imageThumbnail, TextView textSubtitle, TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonAction = buttonAction;
    this.imageThumbnail = imageThumbnail;
    this.textSubtitle = textSubtitle;
    this.textTitle = textTitle;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setSubtitle(@Nullable String subtitle);

  @Nullable
  public String getSubtitle() {
    return mSubtitle;
  }

  public abstract void setThumbnail(@Nullable String thumbnail);

  @Nullable
  public String getThumbnail() {
    return mThumbnail;
  }

  public abstract void setIsPlaying(boolean isPlaying);

  /**
   * Returns false until setIsPlaying is called, since a boolean field defaults to false.
   */
  public boolean getIsPlaying() {
    return mIsPlaying;
  }

  @NonNull
  public static ItemQueueSongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated overload with the default component, so both paths share one
    // inflateInternal call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemQueueSongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemQueueSongBinding>inflateInternal(inflater, R.layout.item_queue_song, root, attachToRoot, component);
  }

  public static ItemQueueSongBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemQueueSongBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of an item_queue_song layout.
    return (ItemQueueSongBinding)bind(component, view, R.layout.item_queue_song);
  }
}
