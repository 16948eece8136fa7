// Stand-in for RxJava 2's NewThreadScheduler under its ProGuard-renamed name: RxJava's own newThread scheduler.
package c.b.d.g;

import c.b.m;
import io.reactivex.schedulers.Schedulers;

public final class e_2 extends m {
    public e_2() {
        super(Schedulers.newThread());
    }
}
