/*
 * Declares the getter and setter pairs through which Realm reads and writes each stored field of a
 * playback state. These cover the id, title, subtitle, channel id, duration and thumbnail URL,
 * plus the playback state, repeat mode and timing.
 */
package io.realm;

// Realm's generated proxy interface of RealmPlaybackState (its accessors, under their generated names).
public interface com_android_apps_realm_model_RealmPlaybackStateRealmProxyInterface {
    String realmGet$id();
    void realmSet$id(String value);
    String realmGet$title();
    void realmSet$title(String value);
    String realmGet$subtitle();
    void realmSet$subtitle(String value);
    String realmGet$channelId();
    void realmSet$channelId(String value);
    int realmGet$duration();
    void realmSet$duration(int value);
    String realmGet$thumbnailUrl();
    void realmSet$thumbnailUrl(String value);
    /**
     * The playback state and repeat mode are stored as plain ints.
     */
    int realmGet$playbackState();
    void realmSet$playbackState(int value);
    int realmGet$repeatMode();
    void realmSet$repeatMode(int value);
    int realmGet$timing();
    void realmSet$timing(int value);
}
