package com.jd.mooqi.base;

import rx.subscriptions.CompositeSubscription;

/**
 * Holds the requests a presenter starts, so the screen that owns it can cancel them when it goes.
 */
public class BasePresenter {
    /**
     * One per presenter; once unsubscribed, it cancels anything added to it afterwards.
     */
    protected CompositeSubscription subscriptions = new CompositeSubscription();
}
