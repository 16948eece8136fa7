/*
 * Implements the playlist row binding with dirty bits: each setter stores its value, sets its bit
 * under the lock, notifies its property id and requests a rebind. executeBindings takes and clears
 * the bits, works out the thumbnail string and the formatted song count only when their inputs
 * changed, then passes the hide flag to visibleUnless and updates the image, the count text and
 * the title. The constructor maps five view slots, keeps them and invalidates all, so the first
 * pass sets everything.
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
 * Dirty bits: 0x1 title, 0x2 thumbnail, 0x4 defaultThumbnail, 0x8 songCount, 0x10
 * hideActionButton and 0x20 invalidate-all.
 */
public class ItemPlaylistBindingImpl extends ItemPlaylistBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Every view here carries a binding expression, so none is mapped by id alone.
    sViewsWithIds = null;
  }

  // views
  @NonNull
  private final android.widget.LinearLayout linearLayout0;

  /**
   * -1 until the constructor's invalidateAll sets 0x20, the bit every mask in executeBindings
   * includes.
   */
  private long mDirtyFlags = -1L;

  public ItemPlaylistBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: 0 the root LinearLayout, 1 the thumbnail, 2 the title, 3 the song count and 4
    // the action button.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ItemPlaylistBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
    this.textSongCount.setTag(null);
    this.textTitle.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces rather than adds bits, since 0x20 alone selects every update.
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

  /**
   * Any other id returns false; a null for defaultThumbnail, songCount or hideActionButton fails
   * when unboxed, and a value of the wrong type fails its cast.
   */
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 3: thumbnail, 5: defaultThumbnail, 6: title, 10: songCount, 15: hideActionButton
    if (3 == variableId) {
      setThumbnail((java.lang.String) variable);
    }
    else if (5 == variableId) {
      setDefaultThumbnail((int) variable);
    }
    else if (6 == variableId) {
      setTitle((java.lang.String) variable);
    }
    else if (10 == variableId) {
      setSongCount((int) variable);
    }
    else if (15 == variableId) {
      setHideActionButton((boolean) variable);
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
  public void setDefaultThumbnail(int DefaultThumbnail) {
    this.mDefaultThumbnail = DefaultThumbnail;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }
  public void setSongCount(int SongCount) {
    this.mSongCount = SongCount;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(10);
    super.requestRebind();
  }
  public void setHideActionButton(boolean HideActionButton) {
    this.mHideActionButton = HideActionButton;
    synchronized(this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(15);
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
    int defaultThumbnail = mDefaultThumbnail;
    int songCount = mSongCount;
    boolean hideActionButton = mHideActionButton;
    java.lang.String thumbnailJavaLangObjectNullEmpty = null;
    java.lang.String textSongCountSongCount = null;

    // Masks, each with invalidate-all 0x20: 0x26 thumbnail or default thumbnail, 0x28 song count,
    // 0x30 hide flag, 0x21 title. E.g. after only setSongCount(3) the flags are 0x8, so only the
    // 0x28 branches run: text_song_count is formatted with 3 and set, while image, button and
    // title are left alone.
    if ((dirtyFlags & 0x26L) != 0) {
      // read thumbnail ?? ""
      thumbnailJavaLangObjectNullEmpty = ((thumbnail) != (null)) ? (thumbnail) : ("");
    }
    if ((dirtyFlags & 0x28L) != 0) {
      // read @string/text_song_count
      textSongCountSongCount = textSongCount.getResources().getString(R.string.text_song_count, songCount);
    }
    if ((dirtyFlags & 0x30L) != 0) {
      com.android.apps.components.binding.BindingKt.visibleUnless(this.buttonAction, hideActionButton);
    }
    if ((dirtyFlags & 0x26L) != 0) {
      // The placeholder is always drawable_playlist_placeholder; only the fallback image comes
      // from defaultThumbnail.
      com.android.apps.components.binding.BindingKt.glideBindImage(this.imageThumbnail, thumbnailJavaLangObjectNullEmpty, R.drawable.drawable_playlist_placeholder, defaultThumbnail);
    }
    if ((dirtyFlags & 0x28L) != 0) {
      TextViewBindingAdapter.setText(this.textSongCount, textSongCountSongCount);
    }
    if ((dirtyFlags & 0x21L) != 0) {
      TextViewBindingAdapter.setText(this.textTitle, title);
    }
  }
}
