/*
 * Maps layout resource ids to generated view binding classes for Android data binding.
 * getDataBinder first turns a layout resource id into a local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP, then checks the root view's tag against that layout's expected tag
 * string before building the matching binding. getLayoutId runs the reverse lookup from tag string
 * to resource id, and convertBrIdToString turns a binding variable id into its name.
 * collectDependencies returns one further mapper, from the androidx data binding base adapters
 * library. Both getDataBinder overloads return null for a layout id they do not know.
 */
package com.android.apps;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.android.apps.databinding.FragmentNowPlayingBindingImpl;
import com.android.apps.databinding.FragmentSearchBindingImpl;
import com.android.apps.databinding.FragmentVideoListBindingImpl;
import com.android.apps.databinding.ItemPlaylistBindingImpl;
import com.android.apps.databinding.ItemPlaylistGridBindingImpl;
import com.android.apps.databinding.ItemQueueSongBindingImpl;
import com.android.apps.databinding.ItemSongBindingImpl;
import com.android.apps.databinding.ItemSuggestionBindingImpl;
import com.android.apps.databinding.LayoutActionMenuBindingImpl;
import com.android.apps.databinding.LayoutBottomPlayerBarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 means the
   * layout is not handled here.
   */
  private static final int LAYOUT_FRAGMENTNOWPLAYING = 1;

  private static final int LAYOUT_FRAGMENTSEARCH = 2;

  private static final int LAYOUT_FRAGMENTVIDEOLIST = 3;

  private static final int LAYOUT_ITEMPLAYLIST = 4;

  private static final int LAYOUT_ITEMPLAYLISTGRID = 5;

  private static final int LAYOUT_ITEMQUEUESONG = 6;

  private static final int LAYOUT_ITEMSONG = 7;

  private static final int LAYOUT_ITEMSUGGESTION = 8;

  private static final int LAYOUT_LAYOUTACTIONMENU = 9;

  private static final int LAYOUT_LAYOUTBOTTOMPLAYERBAR = 10;

  /**
   * Keys are R.layout resource ids and values the local constants above, one entry for each of the
   * ten layouts.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_now_playing, LAYOUT_FRAGMENTNOWPLAYING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search, LAYOUT_FRAGMENTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_video_list, LAYOUT_FRAGMENTVIDEOLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_playlist, LAYOUT_ITEMPLAYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_playlist_grid, LAYOUT_ITEMPLAYLISTGRID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_queue_song, LAYOUT_ITEMQUEUESONG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_song, LAYOUT_ITEMSONG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_suggestion, LAYOUT_ITEMSUGGESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_action_menu, LAYOUT_LAYOUTACTIONMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_bottom_player_bar, LAYOUT_LAYOUTBOTTOMPLAYERBAR);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0 here, fails the check below, and the method falls through to
    // return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is compared with String literals through equals, so a tag of any other type, or
      // another layout's tag string, is rejected with an exception rather than bound to the wrong
      // class.
      final Object tag = view.getTag();
      // A known layout whose root view has no tag is an error, not a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTNOWPLAYING: {
          // Each case accepts exactly one tag string; any other tag on a known layout throws
          // IllegalArgumentException.
          if ("layout/fragment_now_playing_0".equals(tag)) {
            return new FragmentNowPlayingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_now_playing is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCH: {
          if ("layout/fragment_search_0".equals(tag)) {
            return new FragmentSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIDEOLIST: {
          if ("layout/fragment_video_list_0".equals(tag)) {
            return new FragmentVideoListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPLAYLIST: {
          if ("layout/item_playlist_0".equals(tag)) {
            return new ItemPlaylistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_playlist is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPLAYLISTGRID: {
          if ("layout/item_playlist_grid_0".equals(tag)) {
            return new ItemPlaylistGridBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_playlist_grid is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMQUEUESONG: {
          if ("layout/item_queue_song_0".equals(tag)) {
            return new ItemQueueSongBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_queue_song is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSONG: {
          if ("layout/item_song_0".equals(tag)) {
            return new ItemSongBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_song is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUGGESTION: {
          if ("layout/item_suggestion_0".equals(tag)) {
            return new ItemSuggestionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_suggestion is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTACTIONMENU: {
          if ("layout/layout_action_menu_0".equals(tag)) {
            return new LayoutActionMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_action_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBOTTOMPLAYERBAR: {
          if ("layout/layout_bottom_player_bar_0".equals(tag)) {
            // This binding's constructor takes an array of root views, so the single view is
            // wrapped in a one-element array; the array overload below passes its array through
            // unchanged.
            return new LayoutBottomPlayerBarBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for layout_bottom_player_bar is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and a tag missing from the map both give 0, the same value that means "not found"
    // in INTERNAL_LAYOUT_ID_LOOKUP.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key gives a null Integer, which would throw NullPointerException if unboxed, so it
    // is turned into 0 first.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an absent key, so ids not put in InnerBrLookup give null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Null or empty arrays return null before any lookup, since the tag is read from views[0].
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only the bottom player bar layout is handled for an array of root views; any other known
      // layout leaves the switch without a match and returns null.
      switch(localizedLayoutId) {
        case  LAYOUT_LAYOUTBOTTOMPLAYERBAR: {
          if ("layout/layout_bottom_player_bar_0".equals(tag)) {
            return new LayoutBottomPlayerBarBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_bottom_player_bar is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * As a nested class, its static block runs only when sKeys is first read, which happens in
   * convertBrIdToString. Ids run from 0, which holds "_all", to 17.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(19);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "dragEnable");
      sKeys.put(2, "song");
      sKeys.put(3, "thumbnail");
      sKeys.put(4, "isPlaying");
      sKeys.put(5, "defaultThumbnail");
      sKeys.put(6, "title");
      sKeys.put(7, "defaultRes");
      sKeys.put(8, "type");
      sKeys.put(9, "resId");
      sKeys.put(10, "songCount");
      sKeys.put(11, "duration");
      sKeys.put(12, "subtitle");
      sKeys.put(13, "playbackState");
      sKeys.put(14, "viewModel");
      sKeys.put(15, "hideActionButton");
      sKeys.put(16, "placeholder");
      sKeys.put(17, "text");
    }
  }

  /**
   * Keyed by the same tag strings that getDataBinder checks, so a tag accepted there maps back to
   * the layout resource id it came from.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/fragment_now_playing_0", R.layout.fragment_now_playing);
      sKeys.put("layout/fragment_search_0", R.layout.fragment_search);
      sKeys.put("layout/fragment_video_list_0", R.layout.fragment_video_list);
      sKeys.put("layout/item_playlist_0", R.layout.item_playlist);
      sKeys.put("layout/item_playlist_grid_0", R.layout.item_playlist_grid);
      sKeys.put("layout/item_queue_song_0", R.layout.item_queue_song);
      sKeys.put("layout/item_song_0", R.layout.item_song);
      sKeys.put("layout/item_suggestion_0", R.layout.item_suggestion);
      sKeys.put("layout/layout_action_menu_0", R.layout.layout_action_menu);
      sKeys.put("layout/layout_bottom_player_bar_0", R.layout.layout_bottom_player_bar);
    }
  }
}
