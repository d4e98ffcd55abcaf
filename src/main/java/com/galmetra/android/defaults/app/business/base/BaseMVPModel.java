package com.galmetra.android.defaults.app.business.base;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * A model's running requests; unsubscribed when its presenter detaches.
 */
public class BaseMVPModel {
    protected Subscription mSubscription;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /** A request that ends when the presenter detaches. */
    public void add(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void unsubscribe() {
        subscriptions.clear();
        if (mSubscription != null && !mSubscription.isUnsubscribed()) mSubscription.unsubscribe();
    }
}
