// Stand-in for Realm's RealmConfiguration: only the file path matters to the in-memory store.
package io.realm;

import java.io.File;

public class RealmConfiguration {
    final String path;

    RealmConfiguration(String path) {
        this.path = path;
    }

    public static class Builder {
        /** An in-memory store has no stored schema, so version and migration are not used. */
        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder migration(RealmMigration migration) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            if (Realm.filesDir == null) throw new IllegalStateException("Call Realm.init(Context) first");
            return new RealmConfiguration(new File(Realm.filesDir, "default.realm").getPath());
        }
    }
}
