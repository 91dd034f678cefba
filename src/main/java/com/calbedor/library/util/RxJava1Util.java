/*
 * Replaces RxJava 1's internal handler for errors that reach a subscriber with no onError action,
 * so these errors are printed and logged rather than handled by the default. testError raises one
 * such error.
 */
package com.calbedor.library.util;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import rx.Observable;
import rx.functions.Action1;
import rx.internal.util.InternalObservableUtils;

public class RxJava1Util {
    public static void setErrorNotImplementedHandler(){
        try {
            Field field = InternalObservableUtils.class.getDeclaredField("ERROR_NOT_IMPLEMENTED");
            field.setAccessible(true);

            // accessFlags holds a Field's modifiers on Android. Clearing FINAL in it lets the set
            // call below replace the static final handler. Any reflection failure is caught and
            // only printed.
            Field accessFlags = field.getClass().getDeclaredField("accessFlags");
            accessFlags.setAccessible(true);
            accessFlags.setInt(field, field.getModifiers() & ~Modifier.FINAL);
            field.set(null, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                    Log.e("zzz","捕获异常："+throwable.getMessage());
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void testError(){
        Observable.just("123").map(s -> {
            String testNull = null;
            // Dereferencing null throws inside map, and subscribe() with no error action passes
            // the error to the replaced handler.
            testNull.length();
            return 1;
        }).subscribe();
    }
}
