// Stand-in for Realm's DynamicRealm: nothing of it is used, a migration only receives one.
package io.realm;

public final class DynamicRealm {
}
