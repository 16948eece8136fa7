/*
 * Concrete binding for the bottom player bar. Setting playbackState records a dirty bit and
 * requests a rebind. executeBindings later reads the state once and pushes the title, subtitle,
 * thumbnail, button image and loading indicator into the views. mDirtyFlags is read and cleared
 * under the binding's lock, so a change made during a pass is kept for the next one.
 */
package com.android.apps.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.android.apps.R;
import com.android.apps.components.binding.BindingKt;
import com.android.apps.realm.model.PlaybackState;

/**
 * Dirty bits: 0x1 playbackState and 0x2 invalidate-all. Built from the root views array, as the
 * mapper asks.
 */
public class LayoutBottomPlayerBarBindingImpl extends LayoutBottomPlayerBarBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout constraintLayout0;

  /**
   * Starts with every bit set; the constructor's invalidateAll then narrows it to the
   * invalidate-all bit.
   */
  private long mDirtyFlags = -1L;

  // The thumbnail last loaded, so timing updates don't reload the same image.
  private String mOldThumbnail;

  public LayoutBottomPlayerBarBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View[] root) {
    // mapBindings collects the layout's 6 tagged views. The next constructor splits indexes 0 to 5
    // between the root ConstraintLayout and the base class's view fields.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private LayoutBottomPlayerBarBindingImpl(DataBindingComponent bindingComponent, View[] root,
      Object[] bindings) {
    super(bindingComponent, root[0], 0
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[1]
        , (com.github.ybq.android.spinkit.SpinKitView) bindings[5]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        );
    this.constraintLayout0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // The tags served only the lookup in mapBindings, so they are cleared once each view is held
    // in a field.
    this.constraintLayout0.setTag(null);
    this.imageButtonPlayback.setTag(null);
    this.imageSongThumbnail.setTag(null);
    this.indicatorView.setTag(null);
    this.textSubtitle.setTag(null);
    this.textTitle.setTag(null);
    setRootTag(root);
    // Schedules the first full pass, so the views show the empty stopped state before any
    // playbackState is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        return mDirtyFlags != 0;
    }
  }

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // 13: playbackState
    if (13 == variableId) {
      setPlaybackState((com.android.apps.realm.model.RealmPlaybackState) variable);
      return true;
    }
    // Any other variable id is not part of this layout; returning false tells the caller nothing
    // was applied.
    return false;
  }

  public void setPlaybackState(@Nullable com.android.apps.realm.model.RealmPlaybackState PlaybackState) {
    this.mPlaybackState = PlaybackState;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(13);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered (local field count 0), so a field change never causes a
    // rebind here.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Either bit leads to the same full rebind of every view; there is no update of single views.
    if ((dirtyFlags & 0x3L) == 0) {
      return;
    }
    com.android.apps.realm.model.RealmPlaybackState playbackState = mPlaybackState;
    // A null playbackState binds as an empty, stopped one.
    PlaybackState value = PlaybackState.STOP;
    String title = null;
    String subtitle = null;
    String thumbnail = "";
    if (playbackState != null) {
      value = playbackState.getPlaybackStateValue();
      title = playbackState.getTitle();
      subtitle = playbackState.getSubtitle();
      thumbnail = playbackState.getThumbnailUrl();
    }
    boolean loading = value == PlaybackState.LOADING;
    // mOldThumbnail starts null, so the first pass always loads. With no state, "" differs from
    // null and the placeholder is requested. Later passes with the same URL skip the image load.
    if (!thumbnail.equals(mOldThumbnail)) {
      BindingKt.glideBindImage(this.imageSongThumbnail, thumbnail,
          R.drawable.drawable_music_placeholder, R.drawable.drawable_music_placeholder);
      mOldThumbnail = thumbnail;
    }
    TextViewBindingAdapter.setText(this.textTitle, title);
    TextViewBindingAdapter.setText(this.textSubtitle, subtitle);
    // The button gets !loading and the indicator gets loading, so the two receive opposite flags.
    // With LOADING, the button's flag is false and the indicator's is true.
    BindingKt.invisibleUntil(this.imageButtonPlayback, !loading);
    BindingKt.srcWithState(this.imageButtonPlayback, value);
    BindingKt.invisibleUntil(this.indicatorView, loading);
  }
}
