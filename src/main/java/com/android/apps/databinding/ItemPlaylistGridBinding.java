/*
 * Declares the typed view handles and bindable values for one grid cell of a playlist: an image
 * and a title. Callers inflate or bind the layout through the static factories, which return the
 * generated subclass. They then push a title and a thumbnail string through the abstract setters.
 * The getters return the last values those setters stored, or null before any call.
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
 * Binding for the item_playlist_grid layout, one curated playlist.
 */
public abstract class ItemPlaylistGridBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageThumbnail;

  @NonNull
  public final TextView textTitle;

  @Bindable
  protected String mTitle;

  @Bindable
  protected String mThumbnail;

  /**
   * Receives views that the subclass has already located in the inflated hierarchy.
   * _localFieldCount is the number of observable fields the base class tracks, and the subclass
   * passes 0.
   */
  protected ItemPlaylistGridBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageThumbnail, TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageThumbnail = imageThumbnail;
    this.textTitle = textTitle;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setThumbnail(@Nullable String thumbnail);

  @Nullable
  public String getThumbnail() {
    return mThumbnail;
  }

  @NonNull
  public static ItemPlaylistGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default binding component, and the base class builds the concrete binding for this
    // layout id.
    return ViewDataBinding.<ItemPlaylistGridBinding>inflateInternal(inflater, R.layout.item_playlist_grid, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemPlaylistGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller adds the root view itself.
    return inflate(inflater, null, false);
  }

  /**
   * view must be the root of a item_playlist_grid layout, since the result is cast to this type.
   */
  public static ItemPlaylistGridBinding bind(@NonNull View view) {
    return (ItemPlaylistGridBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_playlist_grid);
  }
}
