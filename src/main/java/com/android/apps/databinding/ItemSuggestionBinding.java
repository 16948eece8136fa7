/*
 * Holds the single text value for a suggestion row. The row's root view is itself the bound view,
 * so no view fields are declared. The subclass implements setText by storing the value and
 * scheduling a rebind. getText returns what was stored, or null before the first call.
 */
package com.android.apps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.android.apps.R;

/**
 * Binding for the item_suggestion layout, one row of the search dropdown.
 */
public abstract class ItemSuggestionBinding extends ViewDataBinding {
  @Bindable
  protected String mText;

  /**
   * Passes no views, because the only bound view is the root, which the subclass keeps.
   */
  protected ItemSuggestionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setText(@Nullable String text);

  @Nullable
  public String getText() {
    return mText;
  }

  @NonNull
  public static ItemSuggestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ItemSuggestionBinding>inflateInternal(inflater, R.layout.item_suggestion, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  /**
   * view must be the root of a item_suggestion layout, since the result is cast to this type.
   */
  public static ItemSuggestionBinding bind(@NonNull View view) {
    return (ItemSuggestionBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_suggestion);
  }
}
