// Stand-in for RxJava 2's TrampolineScheduler under its ProGuard-renamed name: RxJava's own trampoline scheduler.
package c.b.d.g;

import c.b.m;
import io.reactivex.schedulers.Schedulers;

public final class o extends m {
    private static final o INSTANCE = new o();

    private o() {
        super(Schedulers.trampoline());
    }

    /** instance */
    public static o b() {
        return INSTANCE;
    }
}
