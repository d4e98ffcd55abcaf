package com.galmetra.android.defaults.app.utils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class RxJavaUtil {
    private RxJavaUtil() {
    }

    /** Work on the io pool, results on the main thread. */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** As {@link #applySchedulers()}, and a failed request is logged before it reaches the subscriber. */
    public static <T> Observable.Transformer<T, T> applySchedulersAndHandleError() {
        return observable -> observable.doOnError(e -> LogUtil.error("request failed", e))
                .compose(RxJavaUtil.<T>applySchedulers());
    }
}
