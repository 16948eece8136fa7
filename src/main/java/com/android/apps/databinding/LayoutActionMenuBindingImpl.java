/*
 * Binds the action menu header. Each of the four setters stores a value, ORs in a dirty bit and
 * requests a rebind, and executeBindings rewrites only the affected views. The thumbnail and the
 * default drawable id are applied together in one BindingKt.glideBindImage call, so a change to
 * either one reloads the image. The action list is located by id and handed to the base class
 * without any bound value. The setters and the binding pass share the dirty flags under this
 * object's lock.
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
 * Dirty bits: 0x1 title, 0x2 subtitle, 0x4 thumbnail, 0x8 defaultThumbnail and 0x10
 * invalidate-all.
 */
public class LayoutActionMenuBindingImpl extends LayoutActionMenuBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Views with an id but no binding expression, in the slots after the tagged views.
    sViewsWithIds = new SparseIntArray();
    // Slot 4 follows the four tagged views in slots 0 to 3, which is why mapBindings is given five
    // slots.
    sViewsWithIds.put(R.id.list_actions, 4);
  }

  // views
  @NonNull
  private final android.widget.LinearLayout linearLayout0;

  private long mDirtyFlags = -1L;

  public LayoutActionMenuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Slots: 0 root, 1 thumbnail, 2 title, 3 subtitle and 4 action list.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private LayoutActionMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        );
    // listActions is left out here because it was found by id and carries no binding tag.
    this.imageThumbnail.setTag(null);
    this.linearLayout0 = (android.widget.LinearLayout) bindings[0];
    this.linearLayout0.setTag(null);
    this.textSubtitle.setTag(null);
    this.textTitle.setTag(null);
    setRootTag(root);
    // The first pass writes all header views. With defaultThumbnail still 0, the image call
    // receives the music placeholder in both drawable arguments.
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
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 3: thumbnail, 5: defaultThumbnail, 6: title, 12: subtitle
    if (3 == variableId) {
      setThumbnail((java.lang.String) variable);
    }
    else if (5 == variableId) {
      // Casting an Object to int unboxes an Integer. A null value throws NullPointerException, and
      // another type throws ClassCastException.
      setDefaultThumbnail((int) variable);
    }
    else if (6 == variableId) {
      setTitle((java.lang.String) variable);
    }
    else if (12 == variableId) {
      setSubtitle((java.lang.String) variable);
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
  public void setDefaultThumbnail(int DefaultThumbnail) {
    this.mDefaultThumbnail = DefaultThumbnail;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are copied and cleared atomically, so a setter racing this pass keeps its bit for
    // the next one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String title = mTitle;
    java.lang.String subtitle = mSubtitle;
    java.lang.String thumbnail = mThumbnail;
    int defaultThumbnail = mDefaultThumbnail;
    java.lang.String thumbnailJavaLangObjectNullEmpty = null;
    int defaultThumbnailInt0DrawableMusicPlaceholderDefaultThumbnail = 0;

    // 0x1c joins thumbnail 0x4, defaultThumbnail 0x8 and invalidate-all 0x10, since both values
    // feed the same call.
    if ((dirtyFlags & 0x1cL) != 0) {
      // read thumbnail ?? ""
      thumbnailJavaLangObjectNullEmpty = ((thumbnail) != (null)) ? (thumbnail) : ("");
      // read defaultThumbnail != 0 ? defaultThumbnail : R.drawable.drawable_music_placeholder
      defaultThumbnailInt0DrawableMusicPlaceholderDefaultThumbnail = ((defaultThumbnail) != (0)) ? (defaultThumbnail) : (R.drawable.drawable_music_placeholder);
      // For example, defaultThumbnail 0 and thumbnail null give an empty string with the
      // placeholder in both drawable arguments. A nonzero defaultThumbnail id is passed as the
      // fourth argument instead.
      com.android.apps.components.binding.BindingKt.glideBindImage(this.imageThumbnail, thumbnailJavaLangObjectNullEmpty, R.drawable.drawable_music_placeholder, defaultThumbnailInt0DrawableMusicPlaceholderDefaultThumbnail);
    }
    // 0x12 is subtitle plus invalidate-all, and 0x11 below is title plus invalidate-all. So a
    // title-only change, flags 0x1, skips the subtitle.
    if ((dirtyFlags & 0x12L) != 0) {
      TextViewBindingAdapter.setText(this.textSubtitle, subtitle);
    }
    if ((dirtyFlags & 0x11L) != 0) {
      TextViewBindingAdapter.setText(this.textTitle, title);
    }
  }
}
