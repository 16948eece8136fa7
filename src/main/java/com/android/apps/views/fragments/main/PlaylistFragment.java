/*
 * Shows the stored playlists in a list and opens a naming dialog to create a new one. The Realm
 * instance, the two repositories and the list adapter are each created lazily on first access. The
 * first read of the adapter builds it from the shared Realm and from a query chosen by the current
 * location's download rule. initialViewComponent reads the fragment's view, so it can only run
 * once that view exists.
 */
package com.android.apps.views.fragments.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.apps.components.recyclerview.adapter.RealmListPlaylistAdapter;
import com.android.apps.extensions.RealmExtensionsKt;
import com.android.apps.realm.model.RealmPlaylist;
import com.android.apps.repository.location.LocationRepository;
import com.android.apps.repository.uiconfig.UIConfigRepository;
import com.android.apps.views.fragments.dialog.SetPlaylistNameDialog;

import io.realm.Realm;
import io.realm.RealmQuery;

import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class PlaylistFragment extends com.android.apps.views.fragments.BaseFragment {
    /**
     * One Realm instance per fragment, opened on first use and shared by the adapter and the
     * playlist query.
     */
    private final kotlin.Lazy realm$delegate = LazyKt.lazy(new Function0<Realm>() {
        @Override
        public final Realm invoke() {
            return Realm.getDefaultInstance();
        }
    });
    private final kotlin.Lazy configRepository$delegate = LazyKt.lazy(new Function0<UIConfigRepository>() {
        @Override
        public final UIConfigRepository invoke() {
            return UIConfigRepository.Companion.getInstance();
        }
    });
    private final kotlin.Lazy locationRepository$delegate;
    private final kotlin.Lazy listPlaylistAdapter$delegate;
    
    /**
     * The first call builds the adapter, which in turn opens the Realm and resolves both
     * repositories through getPlaylistQuery.
     */
    private final com.android.apps.components.recyclerview.adapter.RealmListPlaylistAdapter getListPlaylistAdapter() {
        return (RealmListPlaylistAdapter) listPlaylistAdapter$delegate.getValue();
    }
    
    private final io.realm.Realm getRealm() {
        return (Realm) realm$delegate.getValue();
    }
    
    private final com.android.apps.repository.uiconfig.UIConfigRepository getConfigRepository() {
        return (UIConfigRepository) configRepository$delegate.getValue();
    }
    
    private final com.android.apps.repository.location.LocationRepository getLocationRepository() {
        return (LocationRepository) locationRepository$delegate.getValue();
    }
    
    // Returns null when downloads are allowed in the current location.
    private final io.realm.RealmQuery<com.android.apps.realm.model.RealmPlaylist> getPlaylistQuery() {
        // For example, if the location does not allow downloads, playlists of the download type
        // are filtered out; otherwise no query is passed on. This choice is made only once, when
        // the adapter is built.
        if (!getConfigRepository().isDownloadable(getLocationRepository().getLocation())) {
            RealmQuery<RealmPlaylist> query = getRealm().where(RealmPlaylist.class);
            // Matches against the enum's ordinal, so the filter relies on the stored type being
            // that position number.
            query.notEqualTo("type", RealmPlaylist.PlaylistType.DOWNLOAD.ordinal());
            return query;
        }
        return null;
    }
    
    @java.lang.Override
    protected void initialVariable() {
        // Hands the lazily opened Realm, together with this fragment, to the lifecycle extension.
        RealmExtensionsKt.attachToLifeCycle(getRealm(), this);
    }
    
    @java.lang.Override
    protected void initialViewComponent() {
        RecyclerView listItems = getView().findViewById(com.android.apps.R.id.list_items);
        listItems.setAdapter(getListPlaylistAdapter());
        getView().findViewById(com.android.apps.R.id.button_create_playlist)
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The dialog is shown through the child fragment manager and tagged with its class
                // name.
                new SetPlaylistNameDialog()
                        .show(PlaylistFragment.this.getChildFragmentManager(), SetPlaylistNameDialog.class.getName());
            }
        });
    }
    
    public PlaylistFragment() {
        super();
        // requireContext throws while the fragment is not attached, so this repository must not be
        // read for the first time before attachment.
        locationRepository$delegate = LazyKt.lazy(new Function0<LocationRepository>() {
            @Override
            public final LocationRepository invoke() {
                return LocationRepository.Companion.getInstance(PlaylistFragment.this.requireContext());
            }
        });
        listPlaylistAdapter$delegate = LazyKt.lazy(new Function0<RealmListPlaylistAdapter>() {
            @Override
            public final RealmListPlaylistAdapter invoke() {
                return new RealmListPlaylistAdapter(PlaylistFragment.this.getRealm(),
                        PlaylistFragment.this.getPlaylistQuery());
            }
        });
    }
    
    @java.lang.Override
    public int getLayoutId() {
        return com.android.apps.R.layout.fragment_playlist;
    }
}
