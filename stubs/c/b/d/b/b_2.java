// Stand-in for RxJava 2's ObjectHelper under its ProGuard-renamed name: RxJava's own null check.
package c.b.d.b;

import io.reactivex.internal.functions.ObjectHelper;

public final class b_2 {
    private b_2() {
    }

    /** requireNonNull */
    public static <T> T a(T object, String message) {
        return ObjectHelper.requireNonNull(object, message);
    }
}
