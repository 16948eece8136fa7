/*
 * Keeps the now-playing views in step with a playback state and a view model whose lyrics,
 * downloaded, downloadable and downloading values are LiveData. Setters and LiveData callbacks
 * only set bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those
 * bits, recomputes only the values whose bits are set, and writes them into the views. Bit 0x40
 * forces a full refresh, 0x10 and 0x20 mark the two variables, and 0x1 to 0x8 mark the four
 * LiveData slots registered during binding. The lock on this instance guards the flag word, so
 * bits set during a pass are kept for the next one.
 */
package com.android.apps.databinding;

import android.text.Html;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.android.apps.realm.model.PlaybackState;
import com.apps.music.ncs.R;

import java.util.List;

public class FragmentNowPlayingBindingImpl extends FragmentNowPlayingBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Gives the views that carry no bound value fixed slots 11 to 15 in the bindings array.
   * mapBindings fills slots 0 to 10 from the layout.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.image_button_back, 11);
    sViewsWithIds.put(R.id.image_button_more_action, 12);
    sViewsWithIds.put(R.id.image_button_prev, 13);
    sViewsWithIds.put(R.id.image_button_next, 14);
    sViewsWithIds.put(R.id.list_queue, 15);
  }

  // views
  @NonNull
  private final ConstraintLayout constraintLayout0;

  /**
   * Starts with every bit set, so a refresh counts as pending even before the constructor narrows
   * the flags to the full-refresh bit.
   */
  private long mDirtyFlags = -1L;

  public FragmentNowPlayingBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The sixteen slots hold the root at index 0 and the fifteen views in the order the private
    // constructor reads them.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }

  private FragmentNowPlayingBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The arguments follow the superclass parameter list, not the slot order: slot 4 becomes
    // buttonLyrics and slot 1 becomes imageButtonPlayback. The 4 reserves four observable slots,
    // matching ids 0 to 3 in onFieldChange.
    super(bindingComponent, root, 4
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[11]
        , (android.widget.ImageView) bindings[12]
        , (android.widget.ImageView) bindings[14]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[13]
        , (android.widget.ImageView) bindings[3]
        , (com.github.ybq.android.spinkit.SpinKitView) bindings[2]
        , (androidx.recyclerview.widget.RecyclerView) bindings[15]
        , (android.widget.SeekBar) bindings[6]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[7]
        );
    // Clears the tags on the root and on the views that receive bound values. Slots 11 to 15 are
    // left untouched.
    this.buttonLyrics.setTag(null);
    this.imageButtonPlayback.setTag(null);
    this.imageButtonRepeat.setTag(null);
    this.indicatorView.setTag(null);
    this.constraintLayout0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.constraintLayout0.setTag(null);
    this.seekbarProgress.setTag(null);
    this.textButtonDownload.setTag(null);
    this.textSubtitle.setTag(null);
    this.textTimingEnd.setTag(null);
    this.textTimingStart.setTag(null);
    this.textTitle.setTag(null);
    // Associates this binding with the root view, then schedules the first full pass.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, because a full pass recomputes every value anyway. 0x40 appears
        // in each section mask except the 0x100 test, which is reached only through the
        // downloadable result.
        mDirtyFlags = 0x40L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any bit counts as pending, including the all-ones start value.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  /**
   * Returns false for any id other than 13 or 14, telling the caller that this layout has no such
   * variable.
   */
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 13: playbackState, 14: viewModel
    if (13 == variableId) {
      setPlaybackState((com.android.apps.realm.model.RealmPlaybackState) variable);
    }
    else if (14 == variableId) {
      setViewModel((com.android.apps.views.fragments.child.nowplaying.NowPlayingViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Bit 0x10 drives only the playback-state section of executeBindings. notifyPropertyChanged(13)
   * tells observers of this binding that playbackState changed.
   */
  public void setPlaybackState(@Nullable com.android.apps.realm.model.RealmPlaybackState PlaybackState) {
    this.mPlaybackState = PlaybackState;
    synchronized(this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(13);
    super.requestRebind();
  }
  /**
   * Bit 0x20 makes every view-model section re-read its LiveData and move its observer, since a
   * new view model can bring different LiveData objects.
   */
  public void setViewModel(@Nullable com.android.apps.views.fragments.child.nowplaying.NowPlayingViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(14);
    super.requestRebind();
  }

  /**
   * localFieldId is the slot given to updateLiveDataRegistration: 0 lyrics, 1 isDownloaded, 2
   * downloadable, 3 isDownloading. Returning true has the base class schedule a rebind. An unknown
   * slot returns false and changes nothing.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelLyrics((androidx.lifecycle.LiveData<java.util.List<java.lang.String>>) object, fieldId);
      case 1 :
        return onChangeViewModelIsDownloaded((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
      case 2 :
        return onChangeViewModelDownloadable((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
      case 3 :
        return onChangeViewModelIsDownloading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelLyrics(LiveData<List<String>> ViewModelLyrics, int fieldId) {
    // Only field id 0, the id a LiveData change is reported with, marks bit 0x1. Any other id is
    // ignored.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  /**
   * Marks bit 0x2, which falls only in masks 0x6f and 0x62, so only the download icon is
   * recomputed.
   */
  private boolean onChangeViewModelIsDownloaded(LiveData<Boolean> ViewModelIsDownloaded, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  /**
   * Bit 0x4 recomputes the downloadable result and, through it, the download button's visibility.
   */
  private boolean onChangeViewModelDownloadable(LiveData<Boolean> ViewModelDownloadable, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  /**
   * Bit 0x8 lies in mask 0x6c, so a downloading change also re-reads downloadable, which must be
   * true before isDownloading is read.
   */
  private boolean onChangeViewModelIsDownloading(LiveData<Boolean> ViewModelIsDownloading, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Copying and zeroing the flags under the lock means bits set by a setter or callback during
    // this pass survive for the next one.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Both variables are read once into locals, so the whole pass works on the same objects.
    com.android.apps.realm.model.RealmPlaybackState playbackState = mPlaybackState;
    int durationPlaybackStateInt = 0;
    java.lang.String subtitlePlaybackState = null;
    int timingPlaybackStateInt = 0;
    java.lang.String titlePlaybackState = null;
    com.android.apps.realm.model.RepeatMode repeatModePlaybackState = null;
    com.android.apps.realm.model.PlaybackState playbackStatePlaybackStatePlaybackStateValue = null;
    boolean playbackStateValueNotLOADING = false;
    boolean playbackStateValueEqualsLOADING = false;
    Spanned subtitleHtml = null;
    androidx.lifecycle.LiveData<java.lang.Boolean> viewModelDownloadable = null;
    android.graphics.drawable.Drawable textButtonDownloadTextButtonDownloadTextButtonDownloadViewDataBindingGetDrawableFromResourceTextButtonDownloadIcCheckmarkBlueSvgTextButtonDownloadIcDownloadSvg = null;
    androidx.lifecycle.LiveData<java.util.List<java.lang.String>> viewModelLyrics = null;
    java.util.List<java.lang.String> viewModelLyricsGetValue = null;
    androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsDownloaded = null;
    boolean viewModelDownloadableGetValue = false;
    boolean viewModelIsDownloadedGetValue = false;
    boolean viewModelLyricsEmpty = false;
    com.android.apps.views.fragments.child.nowplaying.NowPlayingViewModel viewModel = mViewModel;
    int viewModelLyricsSize = 0;
    int textButtonDownloadIcon = 0;
    androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsDownloading = null;
    boolean viewModelIsDownloadingGetValue = false;
    boolean booleanNotViewModelIsDownloadingGetValue = false;
    boolean viewModelIsDownloadingGetValue1 = false;

    // 0x50 is the full-refresh bit plus the playback-state bit. With a null playbackState, every
    // value keeps its default: strings and enums null, numbers 0.
    if ((dirtyFlags & 0x50L) != 0) {
      if(playbackState != null) {
        // read playbackState.playbackStateValue
        playbackStatePlaybackStatePlaybackStateValue = playbackState.getPlaybackStateValue();
        // read playbackState.subtitle
        subtitlePlaybackState = playbackState.getSubtitle();
        // read playbackState.timing
        timingPlaybackStateInt = playbackState.getTiming();
        // read playbackState.title
        titlePlaybackState = playbackState.getTitle();
        // read playbackState.duration
        durationPlaybackStateInt = playbackState.getDuration();
        // read playbackState.repeatModeValue
        repeatModePlaybackState = playbackState.getRepeatModeValue();
      }
      // A null state value is not LOADING, so a null playbackState gives NotLOADING true and
      // EqualsLOADING false.
      playbackStateValueNotLOADING = playbackStatePlaybackStatePlaybackStateValue != PlaybackState.LOADING;
      playbackStateValueEqualsLOADING = playbackStatePlaybackStatePlaybackStateValue == PlaybackState.LOADING;
      // subtitle wrapped in the underline_text markup
      subtitleHtml = Html.fromHtml(textSubtitle.getResources().getString(com.android.apps.R.string.underline_text, subtitlePlaybackState));
    }
    // 0x6f covers the full refresh, the view model and all four LiveData bits. The nested masks
    // then pick only the sections whose inputs changed; for example, a lone isDownloaded change
    // (0x2) runs just the 0x62 section.
    if ((dirtyFlags & 0x6fL) != 0) {
      if ((dirtyFlags & 0x61L) != 0) {
        if (viewModel != null) {
          // read viewModel.lyrics
          viewModelLyrics = viewModel.getLyrics();
        }
        // Moves the slot 0 observer to the current LiveData, or drops it when the view model or
        // its lyrics is null.
        updateLiveDataRegistration(0, viewModelLyrics);

        if (viewModelLyrics != null) {
          // read viewModel.lyrics.getValue()
          viewModelLyricsGetValue = viewModelLyrics.getValue();
        }
        // A null LiveData or a null list leaves the size at 0, so the lyrics count as empty. A
        // list of 3 gives 3 > 0, which is not empty.
        if (viewModelLyricsGetValue != null) {
          // read viewModel.lyrics.getValue().size()
          viewModelLyricsSize = viewModelLyricsGetValue.size();
        }
        viewModelLyricsEmpty = (viewModelLyricsSize <= 0);
      }
      if ((dirtyFlags & 0x62L) != 0) {
        if (viewModel != null) {
          // read viewModel.isDownloaded
          viewModelIsDownloaded = viewModel.isDownloaded();
        }
        // safeUnbox turns a null Boolean into false, so a missing value is treated as not
        // downloaded.
        updateLiveDataRegistration(1, viewModelIsDownloaded);

        // read viewModel.isDownloaded.getValue()
        viewModelIsDownloadedGetValue = ViewDataBinding.safeUnbox(viewModelIsDownloaded != null ? viewModelIsDownloaded.getValue() : null);
        if((dirtyFlags & 0x62L) != 0) {
          if(viewModelIsDownloadedGetValue) {
                dirtyFlags |= 0x400L;
          }
          else {
                dirtyFlags |= 0x200L;
          }
        }
            // True selects the checkmark drawable. False, including a null value, selects the
            // download drawable.
            if(viewModelIsDownloadedGetValue) {
                textButtonDownloadIcon = com.android.apps.R.drawable.ic_checkmark_blue_svg;
            }
            else {
                textButtonDownloadIcon = com.android.apps.R.drawable.ic_download_svg;
            }
        if ((dirtyFlags & 0x62L) != 0) {
            // Loads the chosen drawable resource for the download button.
            textButtonDownloadTextButtonDownloadTextButtonDownloadViewDataBindingGetDrawableFromResourceTextButtonDownloadIcCheckmarkBlueSvgTextButtonDownloadIcDownloadSvg = getDrawableFromResource(textButtonDownload, textButtonDownloadIcon);
        }
      }
      // Runs when downloadable (0x4) or isDownloading (0x8) changed, or on a full or view-model
      // refresh.
      if ((dirtyFlags & 0x6c) != 0) {
        if (viewModel != null) {
          // read viewModel.downloadable
          viewModelDownloadable = viewModel.getDownloadable();
        }
        updateLiveDataRegistration(2, viewModelDownloadable);

        // read viewModel.downloadable.getValue()
        viewModelDownloadableGetValue = ViewDataBinding.safeUnbox(viewModelDownloadable != null ? viewModelDownloadable.getValue() : null);
        // Bit 0x100 is raised only when downloadable is true. It gates the isDownloading read
        // below, so while downloadable is false, isDownloading is neither read nor registered in
        // this pass.
        if((dirtyFlags & 0x6cL) != 0) {
          if(viewModelDownloadableGetValue) {
                dirtyFlags |= 0x100L;
          }
          else {
                dirtyFlags |= 0x80L;
          }
        }
      }
    }
    // Because of that gate, booleanNotViewModelIsDownloadingGetValue stays false whenever
    // downloadable is false.
    if ((dirtyFlags & 0x100L) != 0) {
      if (viewModel != null) {
        // read viewModel.isDownloading
        viewModelIsDownloading = viewModel.isDownloading();
      }
      updateLiveDataRegistration(3, viewModelIsDownloading);

      // read viewModel.isDownloading.getValue()
      viewModelIsDownloadingGetValue = ViewDataBinding.safeUnbox(viewModelIsDownloading != null ? viewModelIsDownloading.getValue() : null);
      // read !viewModel.isDownloading.getValue()
      booleanNotViewModelIsDownloadingGetValue = !viewModelIsDownloadingGetValue;
    }
    // Equals downloadable && !isDownloading. Downloadable and not downloading gives true;
    // downloadable while downloading gives false; not downloadable gives false without reading
    // isDownloading.
    if ((dirtyFlags & 0x6cL) != 0) {
          // read downloadable ? !viewModel.isDownloading.getValue() : false
          viewModelIsDownloadingGetValue1 = ((viewModelDownloadableGetValue) ? (booleanNotViewModelIsDownloadingGetValue) : (false));
    }
    // Each write below is gated by the same mask as the values it uses, so views whose inputs did
    // not change are not touched.
    if ((dirtyFlags & 0x61L) != 0) {
      com.android.apps.components.binding.BindingKt.visibleUnless(this.buttonLyrics, viewModelLyricsEmpty);
    }
    if ((dirtyFlags & 0x50L) != 0) {
      com.android.apps.components.binding.BindingKt.invisibleUntil(this.imageButtonPlayback, playbackStateValueNotLOADING);
      com.android.apps.components.binding.BindingKt.srcWithState(this.imageButtonPlayback, playbackStatePlaybackStatePlaybackStateValue);
      com.android.apps.components.binding.BindingKt.repeatStateBinding(this.imageButtonRepeat, repeatModePlaybackState);
      com.android.apps.components.binding.BindingKt.invisibleUntil(this.indicatorView, playbackStateValueEqualsLOADING);
      // Max is set before progress because SeekBar clamps progress to the current max. With an old
      // max of 100 and a timing of 150, the reverse order would leave progress at 100.
      this.seekbarProgress.setMax(durationPlaybackStateInt);
      androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.seekbarProgress, timingPlaybackStateInt);
      TextViewBindingAdapter.setText(this.textSubtitle, subtitleHtml);
      // The end label gets the duration and the start label the current timing, the same ints
      // given to the seekbar.
      com.android.apps.components.binding.BindingKt.durationBinding(this.textTimingEnd, durationPlaybackStateInt);
      com.android.apps.components.binding.BindingKt.durationBinding(this.textTimingStart, timingPlaybackStateInt);
      TextViewBindingAdapter.setText(this.textTitle, titlePlaybackState);
    }
    if ((dirtyFlags & 0x62L) != 0) {
      // Applies the drawable chosen from isDownloaded above.
      androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.textButtonDownload, textButtonDownloadTextButtonDownloadTextButtonDownloadViewDataBindingGetDrawableFromResourceTextButtonDownloadIcCheckmarkBlueSvgTextButtonDownloadIcDownloadSvg);
    }
    if ((dirtyFlags & 0x6c) != 0) {
      // Visibility follows the combined downloadable-and-not-downloading flag.
      com.android.apps.components.binding.BindingKt.invisibleUntil(this.textButtonDownload, viewModelIsDownloadingGetValue1);
    }
  }
}
