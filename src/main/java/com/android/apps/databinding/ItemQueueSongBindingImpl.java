/*
 * Binds a play-queue row. Each of the four setters stores a value, ORs in its own dirty bit and
 * requests a rebind, and executeBindings applies only the groups whose bits are set. The playing
 * flag drives two views at once through helpers in BindingKt: the title's text colour and the
 * action button's image. mDirtyFlags is shared between the setters and the binding pass, and every
 * method that touches it after construction does so under this object's lock.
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

/**
 * Dirty bits: 0x1 title, 0x2 subtitle, 0x4 thumbnail, 0x8 isPlaying and 0x10 invalidate-all.
 */
public class ItemQueueSongBindingImpl extends ItemQueueSongBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  private final android.widget.LinearLayout linearLayout0;

  /**
   * Starts with all bits set, and the constructor's invalidateAll replaces this with 0x10.
   */
  private long mDirtyFlags = -1L;

  public ItemQueueSongBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Asks for five slots: 0 is the root LinearLayout, 1 the thumbnail, 2 the title, 3 the
    // subtitle and 4 the action button, as the private constructor reads them back.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ItemQueueSongBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        );
    this.buttonAction.setTag(null);
    this.imageThumbnail.setTag(null);
    this.linearLayout0 = (android.widget.LinearLayout) bindings[0];
    this.linearLayout0.setTag(null);
    this.textSubtitle.setTag(null);
    this.textTitle.setTag(null);
    setRootTag(root);
    // Forces a first pass that writes every view, including the default false playing state.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Reading inside the lock keeps the check consistent with setters and executeBindings,
        // which change the flags under the same lock.
        return mDirtyFlags != 0;
    }
  }

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 3: thumbnail, 4: isPlaying, 6: title, 12: subtitle
    if (6 == variableId) {
      setTitle((java.lang.String) variable);
    }
    else if (12 == variableId) {
      setSubtitle((java.lang.String) variable);
    }
    else if (3 == variableId) {
      setThumbnail((java.lang.String) variable);
    }
    else if (4 == variableId) {
      // Unboxes a Boolean. A null value throws NullPointerException, and a non-Boolean throws
      // ClassCastException.
      setIsPlaying((boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setTitle(@Nullable java.lang.String Title) {
    this.mTitle = Title;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }
  public void setSubtitle(@Nullable java.lang.String Subtitle) {
    this.mSubtitle = Subtitle;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }
  public void setThumbnail(@Nullable java.lang.String Thumbnail) {
    this.mThumbnail = Thumbnail;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }
  public void setIsPlaying(boolean IsPlaying) {
    this.mIsPlaying = IsPlaying;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Taking and zeroing the flags together means a setter that runs during this pass leaves its
    // bit for the next pass instead of losing it.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // 0x14 is thumbnail 0x4 plus invalidate-all 0x10.
    if ((dirtyFlags & 0x14L) != 0) {
      // A null thumbnail counts as empty, which shows the placeholder.
      BindingKt.glideBindImage(this.imageThumbnail, mThumbnail == null ? "" : mThumbnail,
          R.drawable.drawable_music_placeholder, R.drawable.drawable_music_placeholder);
    }
    // 0x11 is title 0x1 plus invalidate-all 0x10, and 0x12 below pairs subtitle 0x2 with the same
    // bit.
    if ((dirtyFlags & 0x11L) != 0) {
      TextViewBindingAdapter.setText(this.textTitle, mTitle);
    }
    if ((dirtyFlags & 0x12L) != 0) {
      TextViewBindingAdapter.setText(this.textSubtitle, mSubtitle);
    }
    // 0x18 is isPlaying 0x8 plus invalidate-all 0x10. A title change alone, flags 0x1, skips this
    // block, so the colour is not reapplied.
    if ((dirtyFlags & 0x18L) != 0) {
      BindingKt.setTextColorByPlayingState(this.textTitle, mIsPlaying);
      BindingKt.setActionButtonSrc(this.buttonAction, mIsPlaying);
    }
  }
}
