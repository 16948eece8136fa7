/*
 * Binds the item_playlist row: public fields hold the action button, thumbnail, song count and
 * title views, and five bindable values back the getters. The setters are abstract, so the
 * implementing class turns values into view updates. inflate and bind create or attach instances
 * through DataBindingUtil's default component.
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
 * Binding for the item_playlist layout, one stored playlist.
 */
public abstract class ItemPlaylistBinding extends ViewDataBinding {
  @NonNull
  public final ImageView buttonAction;

  @NonNull
  public final ImageView imageThumbnail;

  @NonNull
  public final TextView textSongCount;

  @NonNull
  public final TextView textTitle;

  /**
   * Each getter returns the last value set; before any set, title and thumbnail are null,
   * defaultThumbnail and songCount 0 and hideActionButton false.
   */
  @Bindable
  protected String mTitle;

  @Bindable
  protected String mThumbnail;

  @Bindable
  protected int mDefaultThumbnail;

  @Bindable
  protected int mSongCount;

  @Bindable
  protected boolean mHideActionButton;

  /**
   * Takes the views already found in the inflated row; the parameter order fixes which view lands
   * in which field.
   */
  protected ItemPlaylistBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView buttonAction, ImageView imageThumbnail, TextView textSongCount, TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonAction = buttonAction;
    this.imageThumbnail = imageThumbnail;
    this.textSongCount = textSongCount;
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

  public abstract void setDefaultThumbnail(int defaultThumbnail);

  public int getDefaultThumbnail() {
    return mDefaultThumbnail;
  }

  public abstract void setSongCount(int songCount);

  public int getSongCount() {
    return mSongCount;
  }

  public abstract void setHideActionButton(boolean hideActionButton);

  public boolean getHideActionButton() {
    return mHideActionButton;
  }

  /**
   * With attachToRoot false the row takes root's layout params but is not added to it, which is
   * what RecyclerView adapters require, as the adapters here pass parent and false.
   */
  @NonNull
  public static ItemPlaylistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ItemPlaylistBinding>inflateInternal(inflater, R.layout.item_playlist, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * No parent, so the row gets no parent layout params and is not attached.
   */
  @NonNull
  public static ItemPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * view must be the root of a item_playlist layout, since the result is cast to this type.
   */
  public static ItemPlaylistBinding bind(@NonNull View view) {
    return (ItemPlaylistBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_playlist);
  }
}
