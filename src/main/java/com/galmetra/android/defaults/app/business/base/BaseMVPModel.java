package com.galmetra.android.defaults.app.business.base;

import rx.Subscription;

/**
 * A model's running request; unsubscribed when its presenter detaches.
 */
public class BaseMVPModel {
    protected Subscription mSubscription;

    public void unsubscribe() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) mSubscription.unsubscribe();
    }
}
