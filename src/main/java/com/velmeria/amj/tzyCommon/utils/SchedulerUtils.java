/*
 * Returns ObservableTransformer objects that move a request chain between threads. Each call
 * builds a new transformer, and compose applies it at the point where it sits in the chain.
 */
package com.velmeria.amj.tzyCommon.utils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Thread switches for request chains, used through Observable.compose.
 */
public class SchedulerUtils {

    /**
     * Subscribes (runs the request) on the io scheduler.
     */
    public static <T> ObservableTransformer<T, T> io() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Only the subscription moves, so without a later observeOn the results also
                // arrive on an io thread.
                return upstream.subscribeOn(Schedulers.io());
            }
        };
    }

    /**
     * Delivers results on the main thread.
     */
    public static <T> ObservableTransformer<T, T> mainThread() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Only delivery moves; the upstream work still runs on whatever thread subscribes.
                return upstream.observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * io() and mainThread() together.
     */
    public static <T> ObservableTransformer<T, T> ioToMain() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn acts on the source wherever it is placed, while observeOn moves only
                // what comes after it. This order therefore runs the work on io and delivers the
                // results on main.
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
