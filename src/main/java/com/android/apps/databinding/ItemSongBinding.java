/*
 * Declares the views and bindable values for one song row: thumbnail, title, subtitle, duration
 * text, a drag handle and an action button, plus a flag that enables dragging. Callers get an
 * instance from inflate or bind and push values through the abstract setters. The generated
 * subclass implements those setters by storing the value and scheduling a rebind. The getters
 * return what the last setter stored, or null and false before any call.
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
 * Binding for the item_song layout, one song row.
 */
public abstract class ItemSongBinding extends ViewDataBinding {
  @NonNull
  public final ImageView buttonAction;

  @NonNull
  public final ImageView imageDragHandle;

  @NonNull
  public final ImageView imageThumbnail;

  @NonNull
  public final TextView textDuration;

  @NonNull
  public final TextView textSubtitle;

  @NonNull
  public final TextView textTitle;

  @Bindable
  protected String mTitle;

  @Bindable
  protected String mSubtitle;

  @Bindable
  protected String mDuration;

  @Bindable
  protected String mThumbnail;

  @Bindable
  protected boolean mDragEnable;

  /**
   * The subclass supplies views already cast. buttonAction comes from a slot found by id rather
   * than by a binding expression.
   */
  protected ItemSongBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView buttonAction, ImageView imageDragHandle, ImageView imageThumbnail, TextView textDuration, TextView textSubtitle, TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonAction = buttonAction;
    this.imageDragHandle = imageDragHandle;
    this.imageThumbnail = imageThumbnail;
    this.textDuration = textDuration;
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

  public abstract void setDuration(@Nullable String duration);

  @Nullable
  public String getDuration() {
    return mDuration;
  }

  public abstract void setThumbnail(@Nullable String thumbnail);

  @Nullable
  public String getThumbnail() {
    return mThumbnail;
  }

  public abstract void setDragEnable(boolean dragEnable);

  public boolean getDragEnable() {
    return mDragEnable;
  }

  @NonNull
  public static ItemSongBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default binding component, and the base class creates the concrete binding for the
    // item_song layout id.
    return ViewDataBinding.<ItemSongBinding>inflateInternal(inflater, R.layout.item_song, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSongBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root view is left unattached for the caller to add.
    return inflate(inflater, null, false);
  }

  /**
   * view must be the root of a item_song layout, since the result is cast to this type.
   */
  public static ItemSongBinding bind(@NonNull View view) {
    return (ItemSongBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_song);
  }
}
