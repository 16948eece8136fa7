// Stand-in for Realm's RealmObjectProxy: models here are never proxies, so nothing implements it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
