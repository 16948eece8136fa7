/*
 * Keeps the search screen's results list and a second container in step with the view model's
 * state LiveData. setViewModel and state changes only set bits in mDirtyFlags and request a
 * rebind. executeBindings takes and clears the bits, reads the state, and passes one visibility
 * flag to each container. Bit 0x4 is a full refresh, 0x2 the view model and 0x1 the state, and all
 * three fall in the single mask 0x7.
 */
package com.android.apps.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.android.apps.views.fragments.child.search.SearchFragmentViewModel;
import com.apps.music.ncs.R;

public class FragmentSearchBindingImpl extends FragmentSearchBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slots 3 to 5 come from view ids. mapBindings fills slots 0 to 2 with the root, the linear
   * layout and the results list.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.image_loading, 3);
    sViewsWithIds.put(R.id.toolbar_fragment_search, 4);
    sViewsWithIds.put(R.id.search_view_fragment_search, 5);
  }

  // views
  @NonNull
  private final CoordinatorLayout coordinatorLayout0;

  @NonNull
  private final LinearLayout linearLayout1;

  /**
   * All bits are set at start, so a refresh is pending until the first pass. The constructor
   * narrows the flags to 0x4.
   */
  private long mDirtyFlags = -1L;

  public FragmentSearchBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Six slots: root, linear layout, results list, loading image, toolbar and search view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private FragmentSearchBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Reserves one observable slot, used as slot 0 for the state LiveData.
    super(bindingComponent, root, 1
        , (android.widget.ImageView) bindings[3]
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        , (androidx.appcompat.widget.SearchView) bindings[5]
        , (androidx.appcompat.widget.Toolbar) bindings[4]
        );
    // Clears the tags on the views that receive bound values. Slots 3 to 5 keep theirs.
    this.listResults.setTag(null);
    this.coordinatorLayout0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
    this.coordinatorLayout0.setTag(null);
    this.linearLayout1 = (android.widget.LinearLayout) bindings[1];
    this.linearLayout1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets the full-refresh bit. Any set bit makes hasPendingBindings report true until a pass
        // clears it.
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
   * Only id 14 is accepted. Any other id returns false and stores nothing.
   */
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 14: viewModel
    if (14 == variableId) {
      setViewModel((com.android.apps.views.fragments.child.search.SearchFragmentViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Bit 0x2 makes the next pass fetch the new view model's state LiveData and move the observer to
   * it.
   */
  public void setViewModel(@Nullable com.android.apps.views.fragments.child.search.SearchFragmentViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(14);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelState((androidx.lifecycle.LiveData<com.android.apps.views.fragments.child.search.SearchFragmentViewModel.State>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelState(LiveData<SearchFragmentViewModel.State> ViewModelState, int fieldId) {
    // Only field id 0 marks the state bit. Returning true has the base class schedule a rebind.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Taking and clearing the flags under the lock keeps bits set during this pass for the next
    // one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean viewModelStateNotSEARCHING = false;
    boolean viewModelStateEqualsSEARCHING = false;
    androidx.lifecycle.LiveData<com.android.apps.views.fragments.child.search.SearchFragmentViewModel.State> viewModelState = null;
    com.android.apps.views.fragments.child.search.SearchFragmentViewModel viewModel = mViewModel;
    com.android.apps.views.fragments.child.search.SearchFragmentViewModel.State viewModelStateGetValue = null;

    if ((dirtyFlags & 0x7L) != 0) {
          if (viewModel != null) {
            // read viewModel.state
            viewModelState = viewModel.getState();
          }
          // Moves the observer to the current state LiveData, or drops it when there is no view
          // model or no state LiveData.
          updateLiveDataRegistration(0, viewModelState);

          // A null LiveData or a null value leaves the state null, which counts as not SEARCHING.
          if (viewModelState != null) {
              // read viewModel.state.getValue()
              viewModelStateGetValue = viewModelState.getValue();
          }
          // read viewModel.state != viewModel.state.SEARCHING
          viewModelStateNotSEARCHING = (viewModelStateGetValue) != (com.android.apps.views.fragments.child.search.SearchFragmentViewModel.State.SEARCHING);
          // read viewModel.state == viewModel.state.SEARCHING
          viewModelStateEqualsSEARCHING = (viewModelStateGetValue) == (com.android.apps.views.fragments.child.search.SearchFragmentViewModel.State.SEARCHING);
    }
    // The two containers get opposite flags. While SEARCHING, listResults gets true and
    // linearLayout1 gets false; in any other state, including null, the reverse.
    if ((dirtyFlags & 0x7L) != 0) {
      com.android.apps.components.binding.BindingKt.visibleUnless(this.listResults, viewModelStateEqualsSEARCHING);
      com.android.apps.components.binding.BindingKt.visibleUnless(this.linearLayout1, viewModelStateNotSEARCHING);
    }
  }
}
