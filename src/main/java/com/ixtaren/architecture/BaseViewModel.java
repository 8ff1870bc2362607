package com.ixtaren.architecture;

import androidx.lifecycle.ViewModel;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the screens' lifecycle-aware view models. The network subscriptions a view model
 * holds end when it is cleared.
 */
public abstract class BaseViewModel extends ViewModel {

    private CompositeSubscription subscriptions = new CompositeSubscription();

    public CompositeSubscription getSubscriptions() {
        return subscriptions;
    }

    public void setSubscriptions(CompositeSubscription subscriptions) {
        this.subscriptions = subscriptions;
    }

    /**
     * Adds the subscription to the set and returns the set.
     */
    protected static CompositeSubscription plus(CompositeSubscription subscriptions, Subscription subscription) {
        subscriptions.add(subscription);
        return subscriptions;
    }

    @Override
    protected void onCleared() {
        subscriptions.clear();
    }
}
