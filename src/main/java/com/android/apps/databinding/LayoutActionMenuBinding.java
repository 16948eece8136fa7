/*
 * Declares the views and bindable values of an action menu: a header with a thumbnail, title and
 * subtitle, and a RecyclerView for the actions. Four values are bindable: three strings and an int
 * resource id. The subclass passes that id to the image loader and falls back to a music
 * placeholder when it is 0. The RecyclerView is only exposed here, and callers fill its content.
 * Instances come from inflate or bind, which select the layout by id.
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
import androidx.recyclerview.widget.RecyclerView;

import com.android.apps.R;

/**
 * Binding for the layout_action_menu layout, the action menu header and list.
 */
public abstract class LayoutActionMenuBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageThumbnail;

  @NonNull
  public final RecyclerView listActions;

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
  protected int mDefaultThumbnail;

  /**
   * Views come in already cast. listActions is found by id in the subclass, not through a binding
   * expression.
   */
  protected LayoutActionMenuBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageThumbnail, RecyclerView listActions, TextView textSubtitle, TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageThumbnail = imageThumbnail;
    this.listActions = listActions;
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

  public abstract void setDefaultThumbnail(int defaultThumbnail);

  /**
   * Returns 0 until setDefaultThumbnail is called. 0 is the value the subclass replaces with the
   * placeholder drawable.
   */
  public int getDefaultThumbnail() {
    return mDefaultThumbnail;
  }

  @NonNull
  public static LayoutActionMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<LayoutActionMenuBinding>inflateInternal(inflater, R.layout.layout_action_menu, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutActionMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root view unattached.
    return inflate(inflater, null, false);
  }

  /**
   * view must be the root of a layout_action_menu layout, since the result is cast to this type.
   */
  public static LayoutActionMenuBinding bind(@NonNull View view) {
    return (LayoutActionMenuBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_action_menu);
  }
}
