package com.calbedor.library.rx;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import rx.Observable;

/**
 * Test helper: the app's requests run on io and come back on the main looper, which Robolectric
 * keeps paused; this idles the main looper until a result is there (10 s at most).
 */
public class RxTestUtil {

    /** Idles the main looper until done says yes */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no result within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The first item of an observable, or its error rethrown */
    public static <T> T await(Observable<T> observable) {
        AtomicReference<Object[]> box = new AtomicReference<>();
        observable.first().subscribe(v -> box.set(new Object[]{v}), e -> box.set(new Object[]{null, e}));
        idleUntil(() -> box.get() != null);
        if (box.get().length == 2) {
            Throwable e = (Throwable) box.get()[1];
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
        @SuppressWarnings("unchecked")
        T t = (T) box.get()[0];
        return t;
    }
}
