// Stand-in for Realm's RealmList: a plain ArrayList, managed or not, with move.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }

    public void move(int oldPos, int newPos) {
        add(newPos, remove(oldPos));
    }
}
