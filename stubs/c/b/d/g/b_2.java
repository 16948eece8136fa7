// Stand-in for RxJava 2's ComputationScheduler under its ProGuard-renamed name: RxJava's own computation scheduler.
package c.b.d.g;

import c.b.m;
import io.reactivex.schedulers.Schedulers;

public final class b_2 extends m {
    public b_2() {
        super(Schedulers.computation());
    }
}
