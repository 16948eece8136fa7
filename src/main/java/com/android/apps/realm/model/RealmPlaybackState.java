package com.android.apps.realm.model;

import com.android.apps.realm.Realm_ExtensionsKt;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.com_android_apps_realm_model_RealmPlaybackStateRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.NoSuchElementException;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import kotlin.Unit;

@Metadata(d1 = {"\u00000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0010\b\n\u0002\b\u001a\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0004\b\u0016\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010$\u001a\u00020%J\u0006\u0010\u0016\u001a\u00020&J\u0006\u0010'\u001a\u00020&J6\u0010(\u001a\u00020)2\u0006\u0010\u000f\u001a\u00020\u00042\u0006\u0010!\u001a\u00020\u00042\u0006\u0010\u0018\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u00042\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u001b\u001a\u00020\u0004J\u000e\u0010*\u001a\u00020)2\u0006\u0010\u0012\u001a\u00020%J\u000e\u0010+\u001a\u00020)2\u0006\u0010\u0015\u001a\u00020&J\u000e\u0010,\u001a\u00020)2\u0006\u0010\u001e\u001a\u00020\nR\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001a\u0010\t\u001a\u00020\nX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000eR\u001a\u0010\u000f\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u0010\u0010\u0006\"\u0004\b\u0011\u0010\bR\u001a\u0010\u0012\u001a\u00020\nX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u0013\u0010\f\"\u0004\b\u0014\u0010\u000eR\u001a\u0010\u0015\u001a\u00020\nX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u0016\u0010\f\"\u0004\b\u0017\u0010\u000eR\u001a\u0010\u0018\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u0019\u0010\u0006\"\u0004\b\u001a\u0010\bR\u001a\u0010\u001b\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u001c\u0010\u0006\"\u0004\b\u001d\u0010\bR\u001a\u0010\u001e\u001a\u00020\nX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u001f\u0010\f\"\u0004\b \u0010\u000eR\u001a\u0010!\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\"\u0010\u0006\"\u0004\b#\u0010\b\u00a8\u0006-"}, d2 = {"Lcom/android/apps/realm/model/RealmPlaybackState;", "Lio/realm/RealmObject;", "()V", "channelId", "", "getChannelId", "()Ljava/lang/String;", "setChannelId", "(Ljava/lang/String;)V", "duration", "", "getDuration", "()I", "setDuration", "(I)V", "id", "getId", "setId", "playbackState", "getPlaybackState", "setPlaybackState", "repeatMode", "getRepeatMode", "setRepeatMode", "subtitle", "getSubtitle", "setSubtitle", "thumbnailUrl", "getThumbnailUrl", "setThumbnailUrl", "timing", "getTiming", "setTiming", "title", "getTitle", "setTitle", "getPlaybackStateValue", "Lcom/android/apps/realm/model/PlaybackState;", "Lcom/android/apps/realm/model/RepeatMode;", "getRepeatModeValue", "updatePlaybackInfo", "", "updatePlaybackState", "updateRepeatMode", "updateTiming", "app_release"}, mv = {1, 1, 16})
public class RealmPlaybackState extends RealmObject implements com_android_apps_realm_model_RealmPlaybackStateRealmProxyInterface {
    private String channelId;
    private int duration;
    private String id;
    private int playbackState;
    private int repeatMode;
    private String subtitle;
    private String thumbnailUrl;
    private int timing;
    private String title;

    public final String getChannelId() {
        return realmGet$channelId();
    }

    public final void setChannelId(String channelId) {
        Intrinsics.checkParameterIsNotNull(channelId, "<set-?>");
        realmSet$channelId(channelId);
    }

    @Override
    public String realmGet$channelId() {
        return channelId;
    }

    public void realmSet$channelId(String channelId) {
        this.channelId = channelId;
    }

    public final int getDuration() {
        return realmGet$duration();
    }

    public final void setDuration(int duration) {
        realmSet$duration(duration);
    }

    @Override
    public int realmGet$duration() {
        return duration;
    }

    public void realmSet$duration(int duration) {
        this.duration = duration;
    }

    public final String getId() {
        return realmGet$id();
    }

    public final void setId(String id) {
        Intrinsics.checkParameterIsNotNull(id, "<set-?>");
        realmSet$id(id);
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    public final int getPlaybackState() {
        return realmGet$playbackState();
    }

    public final void setPlaybackState(int playbackState) {
        realmSet$playbackState(playbackState);
    }

    @Override
    public int realmGet$playbackState() {
        return playbackState;
    }

    public void realmSet$playbackState(int playbackState) {
        this.playbackState = playbackState;
    }

    public final int getRepeatMode() {
        return realmGet$repeatMode();
    }

    public final void setRepeatMode(int repeatMode) {
        realmSet$repeatMode(repeatMode);
    }

    @Override
    public int realmGet$repeatMode() {
        return repeatMode;
    }

    public void realmSet$repeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public final String getSubtitle() {
        return realmGet$subtitle();
    }

    public final void setSubtitle(String subtitle) {
        Intrinsics.checkParameterIsNotNull(subtitle, "<set-?>");
        realmSet$subtitle(subtitle);
    }

    @Override
    public String realmGet$subtitle() {
        return subtitle;
    }

    public void realmSet$subtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final String getThumbnailUrl() {
        return realmGet$thumbnailUrl();
    }

    public final void setThumbnailUrl(String thumbnailUrl) {
        Intrinsics.checkParameterIsNotNull(thumbnailUrl, "<set-?>");
        realmSet$thumbnailUrl(thumbnailUrl);
    }

    @Override
    public String realmGet$thumbnailUrl() {
        return thumbnailUrl;
    }

    public void realmSet$thumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public final int getTiming() {
        return realmGet$timing();
    }

    public final void setTiming(int timing) {
        realmSet$timing(timing);
    }

    @Override
    public int realmGet$timing() {
        return timing;
    }

    public void realmSet$timing(int timing) {
        this.timing = timing;
    }

    public final String getTitle() {
        return realmGet$title();
    }

    public final void setTitle(String title) {
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        realmSet$title(title);
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    public void realmSet$title(String title) {
        this.title = title;
    }

    public RealmPlaybackState() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id("");
        realmSet$title("");
        realmSet$subtitle("");
        realmSet$channelId("");
        realmSet$thumbnailUrl("");
        realmSet$playbackState(PlaybackState.STOP.ordinal());
        realmSet$repeatMode(RepeatMode.NONE.ordinal());
    }

    // Maps the stored ordinal back to its enum constant.
    public final PlaybackState getPlaybackStateValue() {
        for (PlaybackState playbackState : PlaybackState.values()) {
            if (playbackState.ordinal() == getPlaybackState()) {
                return playbackState;
            }
        }
        throw new NoSuchElementException("Array contains no element matching the predicate.");
    }

    // Maps the stored ordinal back to its enum constant.
    public final RepeatMode getRepeatModeValue() {
        for (RepeatMode repeatMode : RepeatMode.values()) {
            if (repeatMode.ordinal() == getRepeatMode()) {
                return repeatMode;
            }
        }
        throw new NoSuchElementException("Array contains no element matching the predicate.");
    }

    public final void updatePlaybackInfo(String id, String title, String subtitle, String channelId, int duration, String thumbnailUrl) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(subtitle, "subtitle");
        Intrinsics.checkParameterIsNotNull(channelId, "channelId");
        Intrinsics.checkParameterIsNotNull(thumbnailUrl, "thumbnailUrl");
        Realm realm = getRealm();
        Intrinsics.checkExpressionValueIsNotNull(realm, "realm");
        Realm_ExtensionsKt.executeInTransaction(realm, it -> {
            setId(id);
            setTitle(title);
            setSubtitle(subtitle);
            setChannelId(channelId);
            setDuration(duration);
            setThumbnailUrl(thumbnailUrl);
            // New item starts from the beginning
            setTiming(0);
            return Unit.INSTANCE;
        });
    }

    public final void updatePlaybackState(PlaybackState playbackState) {
        Intrinsics.checkParameterIsNotNull(playbackState, "playbackState");
        Realm realm = getRealm();
        Intrinsics.checkExpressionValueIsNotNull(realm, "realm");
        Realm_ExtensionsKt.executeInTransaction(realm, it -> {
            setPlaybackState(playbackState.ordinal());
            return Unit.INSTANCE;
        });
    }

    public final void updateRepeatMode(RepeatMode repeatMode) {
        Intrinsics.checkParameterIsNotNull(repeatMode, "repeatMode");
        Realm realm = getRealm();
        Intrinsics.checkExpressionValueIsNotNull(realm, "realm");
        Realm_ExtensionsKt.executeInTransaction(realm, it -> {
            setRepeatMode(repeatMode.ordinal());
            return Unit.INSTANCE;
        });
    }

    public final void updateTiming(int timing) {
        Realm realm = getRealm();
        Intrinsics.checkExpressionValueIsNotNull(realm, "realm");
        Realm_ExtensionsKt.executeInTransaction(realm, it -> {
            setTiming(timing);
            return Unit.INSTANCE;
        });
    }

    public final RepeatMode getRepeatMode_2() {
        for (RepeatMode repeatMode : RepeatMode.values()) {
            if (repeatMode.ordinal() == getRepeatMode()) {
                return repeatMode;
            }
        }
        throw new NoSuchElementException("Array contains no element matching the predicate.");
    }
}
