/*
 * Binds the fragment_video_list layout: public fields hold the title, thumbnail, shuffle button,
 * more-action button, SpinKit indicator and list views, and four bindable values back the getters.
 * The setters are abstract, so the implementing class decides how a new title, thumbnail, default
 * image or placeholder reaches the views. inflate and bind create or attach instances through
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
import androidx.recyclerview.widget.RecyclerView;

import com.android.apps.R;
import com.github.ybq.android.spinkit.SpinKitView;

/**
 * Binding for the fragment_video_list layout, the header and list of the song list screens.
 */
public abstract class FragmentVideoListBinding extends ViewDataBinding {
  @NonNull
  public final TextView buttonShufflePlay;

  @NonNull
  public final ImageView imageButtonMoreAction;

  @NonNull
  public final ImageView imageThumbnail;

  @NonNull
  public final SpinKitView indicatorView;

  @NonNull
  public final RecyclerView listItems;

  @NonNull
  public final TextView textTitle;

  /**
   * Protected so the implementing class writes them; each getter returns the last value set, which
   * is null or 0 before any set.
   */
  @Bindable
  protected String mTitle;

  @Bindable
  protected String mThumbnail;

  @Bindable
  protected int mDefaultRes;

  @Bindable
  protected int mPlaceholder;

  /**
   * Takes the views already found in the inflated layout; the parameter order fixes which view
   * lands in which field.
   */
  protected FragmentVideoListBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView buttonShufflePlay, ImageView imageButtonMoreAction, ImageView imageThumbnail, SpinKitView indicatorView, RecyclerView listItems, TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonShufflePlay = buttonShufflePlay;
    this.imageButtonMoreAction = imageButtonMoreAction;
    this.imageThumbnail = imageThumbnail;
    this.indicatorView = indicatorView;
    this.listItems = listItems;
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

  public abstract void setDefaultRes(int defaultRes);

  public int getDefaultRes() {
    return mDefaultRes;
  }

  public abstract void setPlaceholder(int placeholder);

  public int getPlaceholder() {
    return mPlaceholder;
  }

  /**
   * With attachToRoot false the layout takes root's layout params but is not added to it; with
   * root null no params are applied at all.
   */
  @NonNull
  public static FragmentVideoListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentVideoListBinding>inflateInternal(inflater, R.layout.fragment_video_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * No parent, so the layout gets no parent layout params and is not attached.
   */
  @NonNull
  public static FragmentVideoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * view must be the root of a fragment_video_list layout, since the result is cast to this type.
   */
  public static FragmentVideoListBinding bind(@NonNull View view) {
    return (FragmentVideoListBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_video_list);
  }
}
