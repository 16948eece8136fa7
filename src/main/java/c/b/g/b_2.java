package c.b.g;

import c.b.d.g.n;
import c.b.d.g.o;
import c.b.m;

import java.util.concurrent.Callable;

public final class b_2 {

    static final m a =
            c.b.f.a_2.e(new h());

    /**
     * Each Callable reads a holder's field only inside call(), so that holder class and its
     * instance are created only when call() runs.
     */
    static final m b =
            c.b.f.a_2.b(new b_3());

    static final m c_4 =
            c.b.f.a_2.c(new c_2());

    /**
     * Unlike the other fields, this one comes straight from o.b(), with no Callable or holder in
     * between.
     */
    static final m d = o.b();

    static final m e =
            c.b.f.a_2.d(new f());

    public static m a() {
        return c.b.f.a_2.a(b);
    }

    public static m b() {
        return c.b.f.a_2.b(c_4);
    }

    static final class b_3 implements Callable<m> {
        @Override
        public m call() throws Exception {
            return a_2.a;
        }
    }

    static final class h implements Callable<m> {
        @Override
        public m call() throws Exception {
            return g.a;
        }
    }

    static final class f implements Callable<m> {
        @Override
        public m call() throws Exception {
            return e_2.a;
        }
    }

    static final class c_2 implements Callable<m> {
        @Override
        public m call() throws Exception {
            return d_2.a;
        }
    }

    // Holders create each default instance only when first requested.
    static final class e_2 {
        static final m a = new c.b.d.g.e_2();
    }

    static final class d_2 {
        static final m a = new c.b.d.g.d_2();
    }

    static final class a_2 {
        static final m a = new c.b.d.g.b_2();
    }

    static final class g {
        static final m a = new n();
    }
}
