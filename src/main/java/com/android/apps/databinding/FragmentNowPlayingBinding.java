/*
 * Holds typed references to the now-playing screen's views and to its two bindable variables, a
 * playback state and a view model. It also offers static entry points that either inflate the
 * now-playing layout or attach to a view that already holds it. The concrete subclass supplies the
 * setters and the logic that pushes variable values into the views, so this class only stores what
 * it is handed. Callers get an instance through inflate or bind and then set the variables, after
 * which the subclass refreshes the views.
 */
package com.android.apps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.android.apps.R;
import com.android.apps.realm.model.RealmPlaybackState;
import com.android.apps.views.fragments.child.nowplaying.NowPlayingViewModel;
import com.github.ybq.android.spinkit.SpinKitView;

public abstract class FragmentNowPlayingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView buttonLyrics;

  @NonNull
  public final ImageView imageButtonBack;

  @NonNull
  public final ImageView imageButtonMoreAction;

  @NonNull
  public final ImageView imageButtonNext;

  @NonNull
  public final ImageView imageButtonPlayback;

  @NonNull
  public final ImageView imageButtonPrev;

  @NonNull
  public final ImageView imageButtonRepeat;

  @NonNull
  public final SpinKitView indicatorView;

  @NonNull
  public final RecyclerView listQueue;

  @NonNull
  public final SeekBar seekbarProgress;

  @NonNull
  public final ImageView textButtonDownload;

  @NonNull
  public final TextView textSubtitle;

  @NonNull
  public final TextView textTimingEnd;

  @NonNull
  public final TextView textTimingStart;

  @NonNull
  public final TextView textTitle;

  /**
   * Null until the subclass setter stores a value. Read back by getPlaybackState and by the
   * subclass each time it refreshes the playback views.
   */
  @Bindable
  protected RealmPlaybackState mPlaybackState;

  @Bindable
  protected NowPlayingViewModel mViewModel;

  /**
   * Receives each view already located by the subclass and keeps it for the lifetime of the
   * binding. _localFieldCount tells the base class how many observable slots the subclass will
   * register.
   */
  protected FragmentNowPlayingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView buttonLyrics, ImageView imageButtonBack, ImageView imageButtonMoreAction,
      ImageView imageButtonNext, ImageView imageButtonPlayback, ImageView imageButtonPrev,
      ImageView imageButtonRepeat, SpinKitView indicatorView, RecyclerView listQueue,
      SeekBar seekbarProgress, ImageView textButtonDownload, TextView textSubtitle,
      TextView textTimingEnd, TextView textTimingStart, TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonLyrics = buttonLyrics;
    this.imageButtonBack = imageButtonBack;
    this.imageButtonMoreAction = imageButtonMoreAction;
    this.imageButtonNext = imageButtonNext;
    this.imageButtonPlayback = imageButtonPlayback;
    this.imageButtonPrev = imageButtonPrev;
    this.imageButtonRepeat = imageButtonRepeat;
    this.indicatorView = indicatorView;
    this.listQueue = listQueue;
    this.seekbarProgress = seekbarProgress;
    this.textButtonDownload = textButtonDownload;
    this.textSubtitle = textSubtitle;
    this.textTimingEnd = textTimingEnd;
    this.textTimingStart = textTimingStart;
    this.textTitle = textTitle;
  }

  /**
   * Implemented by the subclass, which must also store the value in mPlaybackState so that
   * getPlaybackState returns it.
   */
  public abstract void setPlaybackState(@Nullable RealmPlaybackState playbackState);

  @Nullable
  public RealmPlaybackState getPlaybackState() {
    return mPlaybackState;
  }

  public abstract void setViewModel(@Nullable NowPlayingViewModel viewModel);

  @Nullable
  public NowPlayingViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Delegates with the default binding component from DataBindingUtil. With attachToRoot false,
   * the root only supplies layout parameters and the caller adds the view itself.
   */
  @NonNull
  public static FragmentNowPlayingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the returned root is detached and gets no parent layout
   * parameters.
   */
  @NonNull
  public static FragmentNowPlayingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate overload ends either here or at the two-argument form. inflateInternal inflates
   * the now-playing layout and returns its binding, typed by the explicit type argument.
   */
  @NonNull
  @Deprecated
  public static FragmentNowPlayingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentNowPlayingBinding>inflateInternal(inflater, R.layout.fragment_now_playing, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentNowPlayingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentNowPlayingBinding>inflateInternal(inflater, R.layout.fragment_now_playing, null, false, component);
  }

  /**
   * Attaches to a view that already holds the now-playing layout instead of inflating a new one,
   * using the default component.
   */
  public static FragmentNowPlayingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes the now-playing layout id so that the binding created matches this layout, then narrows
   * the base result to this type.
   */
  @Deprecated
  public static FragmentNowPlayingBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentNowPlayingBinding)bind(component, view, R.layout.fragment_now_playing);
  }
}
