package com.usebutton.sdk.purchasepath;

import android.view.View;
import android.view.ViewGroup;

/**
 * A card shown over the purchase path browser. Subclasses make and fill its view; the key names
 * the card inside its CardList.
 */
public abstract class Card {

    private final CallToAction callToAction;
    private String key;

    protected Card(CallToAction callToAction) {
        this.callToAction = callToAction;
    }

    public CallToAction getCallToAction() {
        return callToAction;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    protected abstract View onCreateView(ViewGroup container);

    protected abstract void onBindView(View view);

    View createView(ViewGroup container) {
        View view = onCreateView(container);
        onBindView(view);
        return view;
    }
}
