/*
 * Implements the list screen binding by recording changed values as dirty bits and applying them
 * in executeBindings. Each setter stores its value, sets its bit under the lock, notifies its
 * property id and requests a rebind. executeBindings takes and clears the bits together, then
 * updates the thumbnail image when any image value changed and the title text when the title
 * changed. The constructor maps seven view slots from the root, keeps them and invalidates
 * everything, so the first pass applies all values.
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
 * Dirty bits: 0x1 title, 0x2 thumbnail, 0x4 defaultRes, 0x8 placeholder and 0x10
 * invalidate-all.
 */
public class FragmentVideoListBindingImpl extends FragmentVideoListBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Views with an id but no binding expression, in the slots after the tagged views.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.button_shuffle_play, 3);
    sViewsWithIds.put(R.id.image_button_more_action, 4);
    sViewsWithIds.put(R.id.indicator_view, 5);
    sViewsWithIds.put(R.id.list_items, 6);
  }

  // views
  @NonNull
  private final android.widget.LinearLayout linearLayout0;

  /**
   * -1 sets every bit; the constructor's invalidateAll narrows it to 0x10, which both masks in
   * executeBindings include.
   */
  private long mDirtyFlags = -1L;

  public FragmentVideoListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots: 0 the root LinearLayout, 1 the thumbnail, 2 the title and 3 to 6 the views
    // listed in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private FragmentVideoListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[1]
        , (com.github.ybq.android.spinkit.SpinKitView) bindings[5]
        , (androidx.recyclerview.widget.RecyclerView) bindings[6]
        , (android.widget.TextView) bindings[2]
        );
    // Clears the tags that mapBindings used to find the bound views.
    this.imageThumbnail.setTag(null);
    this.linearLayout0 = (android.widget.LinearLayout) bindings[0];
    this.linearLayout0.setTag(null);
    this.textTitle.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Replaces rather than adds bits, since 0x10 alone selects every update.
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

  /**
   * Any other id returns false; a null for defaultRes or placeholder fails when unboxed to int,
   * and a value of the wrong type fails its cast.
   */
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 3: thumbnail, 6: title, 7: defaultRes, 16: placeholder
    if (3 == variableId) {
      setThumbnail((java.lang.String) variable);
    }
    else if (6 == variableId) {
      setTitle((java.lang.String) variable);
    }
    else if (7 == variableId) {
      setDefaultRes((int) variable);
    }
    else if (16 == variableId) {
      setPlaceholder((int) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setTitle(@Nullable java.lang.String Title) {
    this.mTitle = Title;
    // This lock pairs with the one in executeBindings, so a value set during a pass marks its bit
    // after the clear and is applied by the next pass.
    synchronized(this) {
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
  public void setDefaultRes(int DefaultRes) {
    this.mDefaultRes = DefaultRes;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }
  public void setPlaceholder(int Placeholder) {
    this.mPlaceholder = Placeholder;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(16);
    super.requestRebind();
  }

  /**
   * The binding observes no fields, so there is never a change to react to.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The bits are copied and cleared in one locked step, so each change is applied once.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String title = mTitle;
    java.lang.String thumbnail = mThumbnail;
    int defaultRes = mDefaultRes;
    int placeholder = mPlaceholder;
    java.lang.String thumbnailJavaLangObjectNullEmpty = null;

    // 0x1e covers thumbnail, defaultRes, placeholder and invalidate-all; e.g. after only setTitle
    // the flags are 0x1, so 0x1 & 0x1e is 0 and the image is left alone, while 0x1 & 0x11 updates
    // the title.
    if ((dirtyFlags & 0x1eL) != 0) {
      // read thumbnail ?? ""
      thumbnailJavaLangObjectNullEmpty = ((thumbnail) != (null)) ? (thumbnail) : ("");
      com.android.apps.components.binding.BindingKt.glideBindImage(this.imageThumbnail, thumbnailJavaLangObjectNullEmpty, placeholder, defaultRes);
    }
    if ((dirtyFlags & 0x11L) != 0) {
      TextViewBindingAdapter.setText(this.textTitle, title);
    }
  }
}
