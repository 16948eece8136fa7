/*
 * Binds a song row. Each of the five setters stores a value, ORs in one dirty bit and requests a
 * rebind. executeBindings then writes only the views whose own bit, or the invalidate-all bit, is
 * set. The drag flag controls the drag handle through BindingKt.visibleUnless, and
 * BindingKt.glideBindImage loads the thumbnail with the music placeholder. The three text values
 * go straight to their text views. The action button is found by id and exposed to callers, but it
 * receives no value here. After construction, every method touches the flags under this object's
 * lock.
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

/**
 * Dirty bits: 0x1 dragEnable, 0x2 thumbnail, 0x4 title, 0x8 duration, 0x10 subtitle and 0x20
 * invalidate-all.
 */
public class ItemSongBindingImpl extends ItemSongBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Views with an id but no binding expression, in the slots after the tagged views.
    sViewsWithIds = new SparseIntArray();
    // Slot 6 sits after the six tagged views in slots 0 to 5, which is why mapBindings is given
    // seven slots.
    sViewsWithIds.put(R.id.button_action, 6);
  }

  // views
  @NonNull
  private final android.widget.LinearLayout linearLayout0;

  private long mDirtyFlags = -1L;

  public ItemSongBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Slots: 0 root, 1 drag handle, 2 thumbnail, 3 title, 4 subtitle, 5 duration and 6 action
    // button.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ItemSongBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[6]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[3]
        );
    // The action button was found by id and has no binding tag, so only the tagged views are
    // cleared here.
    this.imageDragHandle.setTag(null);
    this.imageThumbnail.setTag(null);
    this.linearLayout0 = (android.widget.LinearLayout) bindings[0];
    this.linearLayout0.setTag(null);
    this.textDuration.setTag(null);
    this.textSubtitle.setTag(null);
    this.textTitle.setTag(null);
    setRootTag(root);
    // Schedules the first full pass so every bound view reflects the initial values. For example,
    // with dragEnable still false, the drag handle helper receives true.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 1: dragEnable, 3: thumbnail, 6: title, 11: duration, 12: subtitle
    if (1 == variableId) {
      // Unboxes a Boolean. A null value throws NullPointerException, and another type throws
      // ClassCastException.
      setDragEnable((boolean) variable);
    }
    else if (3 == variableId) {
      setThumbnail((java.lang.String) variable);
    }
    else if (6 == variableId) {
      setTitle((java.lang.String) variable);
    }
    else if (11 == variableId) {
      setDuration((java.lang.String) variable);
    }
    else if (12 == variableId) {
      setSubtitle((java.lang.String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setDragEnable(boolean DragEnable) {
    this.mDragEnable = DragEnable;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }
  public void setThumbnail(@Nullable java.lang.String Thumbnail) {
    this.mThumbnail = Thumbnail;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }
  public void setTitle(@Nullable java.lang.String Title) {
    this.mTitle = Title;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }
  public void setDuration(@Nullable java.lang.String Duration) {
    this.mDuration = Duration;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }
  public void setSubtitle(@Nullable java.lang.String Subtitle) {
    this.mSubtitle = Subtitle;
    synchronized(this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Reads every field, even those whose bits are clear, because only the flag checks below
    // decide what is written.
    boolean dragEnable = mDragEnable;
    java.lang.String thumbnail = mThumbnail;
    java.lang.String title = mTitle;
    java.lang.String duration = mDuration;
    java.lang.String subtitle = mSubtitle;
    java.lang.String thumbnailJavaLangObjectNullEmpty = null;

    // 0x22 is thumbnail 0x2 plus invalidate-all 0x20. The null-to-empty mapping is computed only
    // when the image will be rebound.
    if ((dirtyFlags & 0x22L) != 0) {
      // read thumbnail ?? ""
      thumbnailJavaLangObjectNullEmpty = ((thumbnail) != (null)) ? (thumbnail) : ("");
    }
    // 0x21 is dragEnable 0x1 plus invalidate-all 0x20. With dragEnable true, the helper receives
    // false.
    if ((dirtyFlags & 0x21L) != 0) {
      // read !dragEnable
      com.android.apps.components.binding.BindingKt.visibleUnless(this.imageDragHandle, !dragEnable);
    }
    if ((dirtyFlags & 0x22L) != 0) {
      com.android.apps.components.binding.BindingKt.glideBindImage(this.imageThumbnail, thumbnailJavaLangObjectNullEmpty, R.drawable.drawable_music_placeholder, R.drawable.drawable_music_placeholder);
    }
    // 0x28 pairs duration 0x8 with invalidate-all 0x20, as 0x30 does for subtitle 0x10 and 0x24
    // for title 0x4. So setting only the duration, flags 0x8, rewrites textDuration and nothing
    // else.
    if ((dirtyFlags & 0x28L) != 0) {
      TextViewBindingAdapter.setText(this.textDuration, duration);
    }
    if ((dirtyFlags & 0x30L) != 0) {
      TextViewBindingAdapter.setText(this.textSubtitle, subtitle);
    }
    if ((dirtyFlags & 0x24L) != 0) {
      TextViewBindingAdapter.setText(this.textTitle, title);
    }
  }
}
