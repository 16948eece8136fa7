// Stand-in for Realm's RealmObject: models stay plain instances; a managed one knows its Store.
package io.realm;

public abstract class RealmObject implements RealmModel {
    transient Store store;
    transient boolean deleted;

    private Store managed() {
        if (store == null) throw new IllegalStateException("This object is not managed by Realm");
        return store;
    }

    /**
     * Gives a new Realm over the same store on each call, not the instance that created the
     * object.
     */
    public Realm getRealm() {
        return store == null ? null : new Realm(store);
    }

    public final boolean isValid() {
        return !deleted;
    }

    public final void deleteFromRealm() {
        managed().remove(this);
    }

    @SuppressWarnings("unchecked")
    public final <E extends RealmModel> void addChangeListener(RealmObjectChangeListener<E> listener) {
        managed().listen(this, listener, (target, changeSet) -> listener.onChange((E) target, changeSet));
    }

    @SuppressWarnings("unchecked")
    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        managed().listen(this, listener, (target, changeSet) -> listener.onChange((E) target));
    }

    public final void removeChangeListener(RealmObjectChangeListener<?> listener) {
        managed().unlisten(this, listener);
    }

    public final void removeChangeListener(RealmChangeListener<?> listener) {
        managed().unlisten(this, listener);
    }
}
