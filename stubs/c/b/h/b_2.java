// Stand-in for RxJava 2's Subject under its ProGuard-renamed name: the base of c.b.h.a_2.
package c.b.h;

import c.b.l;

public abstract class b_2<T> implements l<T> {
    /** subscribeActual */
    protected abstract void b(l<? super T> observer);
}
