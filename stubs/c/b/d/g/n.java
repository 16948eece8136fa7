// Stand-in for RxJava 2's SingleScheduler under its ProGuard-renamed name: RxJava's own single scheduler.
package c.b.d.g;

import c.b.m;
import io.reactivex.schedulers.Schedulers;

public final class n extends m {
    public n() {
        super(Schedulers.single());
    }
}
