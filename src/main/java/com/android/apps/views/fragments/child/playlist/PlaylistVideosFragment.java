package com.android.apps.views.fragments.child.playlist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.os.BundleKt;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.android.apps.R;
import com.android.apps.components.binding.BindingKt;
import com.android.apps.components.recyclerview.adapter.SongsAdapter;
import com.android.apps.content.song.Song;
import com.android.apps.databinding.FragmentVideoListBinding;
import com.android.apps.extensions.ExtensionsKt;
import com.android.apps.repository.api.ApiRepository;
import com.android.apps.services.music.MusicStreamingServices;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.List;

import kotlin.Lazy;
import kotlin.Metadata;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(
   mv = {1, 1, 16},
   bv = {1, 0, 3},
   k = 1,
   d1 = {"\u0000<\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0016\u0018\u0000 \u00172\u00020\u0001:\u0001\u0017B\u0005¢\u0006\u0002\u0010\u0002J\b\u0010\u000b\u001a\u00020\fH\u0014J\b\u0010\r\u001a\u00020\fH\u0014J\b\u0010\u000e\u001a\u00020\fH\u0014J&\u0010\u000f\u001a\u0004\u0018\u00010\u00102\u0006\u0010\u0011\u001a\u00020\u00122\b\u0010\u0013\u001a\u0004\u0018\u00010\u00142\b\u0010\u0015\u001a\u0004\u0018\u00010\u0016H\u0016R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.¢\u0006\u0002\n\u0000R\u001b\u0010\u0005\u001a\u00020\u00068DX\u0084\u0084\u0002¢\u0006\f\n\u0004\b\t\u0010\n\u001a\u0004\b\u0007\u0010\b¨\u0006\u0018"},
   d2 = {"Lcom/android/apps/views/fragments/child/playlist/PlaylistVideosFragment;", "Lcom/android/apps/views/fragments/child/playlist/VideoListFragment;", "()V", "songsAdapter", "Lcom/android/apps/components/recyclerview/adapter/SongsAdapter;", "viewModel", "Lcom/android/apps/views/fragments/child/playlist/VideoListViewModel;", "getViewModel", "()Lcom/android/apps/views/fragments/child/playlist/VideoListViewModel;", "viewModel$delegate", "Lkotlin/Lazy;", "initialVariable", "", "initialViewComponent", "load", "onCreateView", "Landroid/view/View;", "inflater", "Landroid/view/LayoutInflater;", "container", "Landroid/view/ViewGroup;", "savedInstanceState", "Landroid/os/Bundle;", "Companion", "app_release"}
)
public class PlaylistVideosFragment extends VideoListFragment {
   private SongsAdapter songsAdapter;
   private final Lazy viewModel$delegate;
   public static final PlaylistVideosFragment.Companion Companion = new PlaylistVideosFragment.Companion(null);

   protected void initialVariable() {
      MutableLiveData<String> titleData = this.getViewModel().getTitle();
      String title;
      Bundle arguments;
      if ((arguments = this.getArguments()) == null || (title = arguments.getString("title")) == null) {
         title = "";
      }

      titleData.setValue(title);
      View view = this.getView();
      if (view == null) {
         Intrinsics.throwNpe();
      }

      FragmentVideoListBinding binding = DataBindingUtil.getBinding(view);
      if (binding != null) {
         binding.setLifecycleOwner(this);
         Intrinsics.checkExpressionValueIsNotNull(binding, "this");
         binding.setTitle(this.getViewModel().getTitle().getValue());
         binding.setDefaultRes(R.drawable.drawable_playlist_placeholder);
         Bundle thumbnailArguments = this.getArguments();
         binding.setThumbnail(thumbnailArguments != null ? thumbnailArguments.getString("thumbnail") : null);
         binding.setPlaceholder(R.drawable.drawable_playlist_placeholder);
         binding.executePendingBindings();
      }

      ImageView moreActionButton = this.getView().findViewById(R.id.image_button_more_action);
      Intrinsics.checkExpressionValueIsNotNull(moreActionButton, "image_button_more_action");
      ExtensionsKt.gone(moreActionButton);
      this.songsAdapter = new SongsAdapter();
   }

   protected void initialViewComponent() {
      super.initialViewComponent();
      this.getView().findViewById(R.id.button_shuffle_play).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            List<Song> songs = PlaylistVideosFragment.this.getViewModel().getSongs().getValue();
            if (songs != null) {
               if (songs.isEmpty()) {
                  songs = null;
               }

               if (songs != null) {
                  PlaylistVideosFragment.this.getViewModel().updateQueue(CollectionsKt.shuffled(songs));
                  Context context = PlaylistVideosFragment.this.getContext();
                  if (context != null) {
                     Intrinsics.checkExpressionValueIsNotNull(context, "it");
                     MusicStreamingServices.Companion.sendCommand(context, MusicStreamingServices.ACTION_PLAY, BundleKt.bundleOf(TuplesKt.to(MusicStreamingServices.KEY_INDEX, 0)));
                  }

               }
            }
         }
      });
      RecyclerView listItems = this.getView().findViewById(R.id.list_items);
      Intrinsics.checkExpressionValueIsNotNull(listItems, "list_items");
      SongsAdapter adapter = this.songsAdapter;
      if (adapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("songsAdapter");
      }

      listItems.setAdapter(adapter);
      ((RecyclerView)this.getView().findViewById(R.id.list_items)).setItemViewCacheSize(50);
      this.getViewModel().getSongs().observe(this, new Observer<List<? extends Song>>() {
         public final void onChanged(List<? extends Song> it) {
            if (it != null) {
               SongsAdapter adapter = PlaylistVideosFragment.this.songsAdapter;
               if (adapter == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("songsAdapter");
               }

               adapter.submitList(CollectionsKt.toList(it));
            }

         }
      });
      this.getViewModel().isLoading().observe(this, new Observer<Boolean>() {
         public final void onChanged(Boolean it) {
            SpinKitView indicatorView = PlaylistVideosFragment.this.getView().findViewById(R.id.indicator_view);
            Intrinsics.checkExpressionValueIsNotNull(indicatorView, "indicator_view");
            BindingKt.visibleUnless(indicatorView, it == null || !it.booleanValue());
         }
      });
   }

   protected void load() {
      Bundle arguments;
      String id;
      if ((arguments = this.getArguments()) != null && (id = arguments.getString("id")) != null) {
         this.getViewModel().getPlaylistSong(id);
      }

   }

   public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      FragmentVideoListBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_video_list, container, false);
      Intrinsics.checkExpressionValueIsNotNull(binding, "DataBindingUtil.inflate<\u2026          false\n        )");
      return binding.getRoot();
   }

   @NotNull
   protected final VideoListViewModel getViewModel() {
      return (VideoListViewModel)this.viewModel$delegate.getValue();
   }

   public static final SongsAdapter access$getSongsAdapter$p(PlaylistVideosFragment fragment) {
      SongsAdapter adapter = fragment.songsAdapter;
      if (adapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("songsAdapter");
      }

      return adapter;
   }

   public static final void access$setSongsAdapter$p(PlaylistVideosFragment fragment, SongsAdapter adapter) {
      fragment.songsAdapter = adapter;
   }

   public PlaylistVideosFragment() {
      this.viewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(VideoListViewModel.class), () -> this.getViewModelStore(), () -> new VideoListViewModel.Factory(ApiRepository.Companion.getInstance()));
   }

   @Metadata(
      mv = {1, 1, 16},
      bv = {1, 0, 3},
      k = 1,
      d1 = {"\u0000\u001a\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000e\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002¢\u0006\u0002\u0010\u0002J\u001e\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u00062\u0006\u0010\b\u001a\u00020\u0006¨\u0006\t"},
      d2 = {"Lcom/android/apps/views/fragments/child/playlist/PlaylistVideosFragment$Companion;", "", "()V", "getInstance", "Lcom/android/apps/views/fragments/child/playlist/PlaylistVideosFragment;", "id", "", "title", "thumbnail", "app_release"}
   )
   public static final class Companion {
      @NotNull
      public final PlaylistVideosFragment getInstance(@NotNull String id, @NotNull String title, @NotNull String thumbnail) {
         Intrinsics.checkParameterIsNotNull(id, "id");
         Intrinsics.checkParameterIsNotNull(title, "title");
         Intrinsics.checkParameterIsNotNull(thumbnail, "thumbnail");
         PlaylistVideosFragment fragment = new PlaylistVideosFragment();
         fragment.setArguments(VideoListFragment.Companion.createArguments(id, title, thumbnail));
         return fragment;
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
