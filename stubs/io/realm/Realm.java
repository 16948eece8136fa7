// Stand-in for Realm (io.realm:realm-android): an in-memory database, one Store per configuration path.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.io.Closeable;
import java.io.File;
import java.lang.reflect.Field;

public class Realm implements Closeable {
    static File filesDir;
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;
    final Store store;
    boolean closed;

    Realm(Store store) {
        this.store = store;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
        filesDir = context.getFilesDir();
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /**
     * Returns a new instance on every call, unlike Realm's cached per-thread instance.
     */
    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) throw new IllegalStateException("Call Realm.init(Context) first");
        return new Realm(Store.of(defaultConfiguration.path));
    }

    private Store open() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed");
        return store;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        open();
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Has no primary key check, where Realm throws here for a class with a primary key.
     */
    public <E extends RealmModel> E createObject(Class<E> clazz) {
        return create(clazz, null, false);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        return create(clazz, primaryKeyValue, true);
    }

    private <E extends RealmModel> E create(Class<E> clazz, Object primaryKey, boolean withKey) {
        open().checkWrite();
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            if (withKey) {
                Field key = Store.fields(clazz).stream().filter(f -> f.isAnnotationPresent(PrimaryKey.class))
                        .findFirst().orElseThrow(() -> new IllegalArgumentException(clazz.getSimpleName() + " has no primary key"));
                if (where(clazz).is(key.getName(), primaryKey, true).count() > 0) {
                    throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + primaryKey);
                }
                key.set(object, primaryKey);
            }
            store.add((RealmObject) object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void beginTransaction() {
        open().begin();
    }

    public void commitTransaction() {
        store.commit();
    }

    public void cancelTransaction() {
        store.cancel();
    }

    public boolean isInTransaction() {
        return store.lock.isHeldByCurrentThread();
    }

    /**
     * Commits even when the transaction throws, where Realm cancels it and rethrows.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            commitTransaction();
        }
    }

    /**
     * Only marks this instance closed, while the data stays in the in-memory Store.
     */
    @Override
    public void close() {
        closed = true;
    }
}
