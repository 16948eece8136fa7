/*
 * Holds typed references to the search screen's loading image, results list, search view and
 * toolbar, plus a bindable view model. It offers inflate and bind entry points for the search
 * layout. The subclass implements setViewModel and the logic that refreshes the views.
 */
package com.android.apps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.android.apps.R;
import com.android.apps.views.fragments.child.search.SearchFragmentViewModel;

public abstract class FragmentSearchBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageLoading;

  @NonNull
  public final RecyclerView listResults;

  @NonNull
  public final SearchView searchViewFragmentSearch;

  @NonNull
  public final Toolbar toolbarFragmentSearch;

  /**
   * Null until setViewModel runs. Read by getViewModel and by the subclass during each refresh.
   */
  @Bindable
  protected SearchFragmentViewModel mViewModel;

  /**
   * _localFieldCount sizes the base class's observable slots. The subclass passes 1, for the view
   * model's state LiveData.
   */
  protected FragmentSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageLoading, RecyclerView listResults, SearchView searchViewFragmentSearch,
      Toolbar toolbarFragmentSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageLoading = imageLoading;
    this.listResults = listResults;
    this.searchViewFragmentSearch = searchViewFragmentSearch;
    this.toolbarFragmentSearch = toolbarFragmentSearch;
  }

  public abstract void setViewModel(@Nullable SearchFragmentViewModel viewModel);

  @Nullable
  public SearchFragmentViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Delegates with the default component. attachToRoot false leaves adding the view to the caller
   * while still taking the root's layout parameters.
   */
  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates without a parent, so the root is returned detached.
   */
  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate path ends in inflateInternal with the search layout id, which decides the layout
   * that gets inflated.
   */
  @NonNull
  @Deprecated
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSearchBinding>inflateInternal(inflater, R.layout.fragment_search, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSearchBinding>inflateInternal(inflater, R.layout.fragment_search, null, false, component);
  }

  /**
   * Binds an already inflated search layout rather than inflating a new one.
   */
  public static FragmentSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSearchBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSearchBinding)bind(component, view, R.layout.fragment_search);
  }
}
