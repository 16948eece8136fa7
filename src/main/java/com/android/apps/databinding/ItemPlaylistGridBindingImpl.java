/*
 * Implements the playlist grid cell. Each setter stores a value, sets its dirty bit and requests a
 * rebind, and executeBindings later pushes only the changed values into the views. mDirtyFlags is
 * the state shared by the setters and the binding pass. Every method that touches it after
 * construction does so under this object's lock. The image receives the thumbnail, or an empty
 * string when it is null, together with the playlist placeholder drawable.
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
 * Dirty bits: 0x1 title, 0x2 thumbnail and 0x4 invalidate-all.
 */
public class ItemPlaylistGridBindingImpl extends ItemPlaylistGridBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = null;
  }

  // views
  @NonNull
  private final android.widget.LinearLayout linearLayout0;

  /**
   * Starts with every bit set, so pending work is reported until the constructor's invalidateAll
   * narrows it to the invalidate-all bit.
   */
  private long mDirtyFlags = -1L;

  public ItemPlaylistGridBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Asks for three slots: index 0 is the root LinearLayout, 1 the thumbnail image and 2 the
    // title text.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ItemPlaylistGridBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    // Clears the tags the layout used to mark bound views, now that they have been located.
    this.imageThumbnail.setTag(null);
    this.linearLayout0 = (android.widget.LinearLayout) bindings[0];
    this.linearLayout0.setTag(null);
    this.textTitle.setTag(null);
    // Stores this binding on the root view so the view can be mapped back to it.
    setRootTag(root);
    // Marks everything dirty, so the first binding pass writes both views even if no setter is
    // ever called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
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

  /**
   * Returns false for any other id, telling the caller the variable is not in this layout. A
   * non-String value throws ClassCastException.
   */
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 3: thumbnail, 6: title
    if (3 == variableId) {
      setThumbnail((java.lang.String) variable);
    }
    else if (6 == variableId) {
      setTitle((java.lang.String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setTitle(@Nullable java.lang.String Title) {
    this.mTitle = Title;
    synchronized(this) {
      // The bit is ORed in, so several setter calls before one pass collapse into a single update.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(6);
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

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copies and clears the flags in one locked step, so a setter running during this pass sets
      // a bit that the next pass will see.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String title = mTitle;
    java.lang.String thumbnail = mThumbnail;
    java.lang.String thumbnailJavaLangObjectNullEmpty = null;

    // 0x6 is the thumbnail bit 0x2 plus invalidate-all 0x4. For example, flags 0x1 from a title
    // change alone skip the image reload.
    if ((dirtyFlags & 0x6L) != 0) {
      // read thumbnail ?? ""
      thumbnailJavaLangObjectNullEmpty = ((thumbnail) != (null)) ? (thumbnail) : ("");
      com.android.apps.components.binding.BindingKt.glideBindImage(this.imageThumbnail, thumbnailJavaLangObjectNullEmpty, R.drawable.drawable_playlist_placeholder, R.drawable.drawable_playlist_placeholder);
    }
    // 0x5 is title 0x1 plus invalidate-all 0x4. A null title is handed to the adapter as it is.
    if ((dirtyFlags & 0x5L) != 0) {
      TextViewBindingAdapter.setText(this.textTitle, title);
    }
  }
}
