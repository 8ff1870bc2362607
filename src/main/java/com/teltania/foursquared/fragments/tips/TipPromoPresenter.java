/*
 * Adds a TextView holding the promo string as the first child of the root view and removes it on
 * request, keeping at most one such view.
 */
package com.teltania.foursquared.fragments.tips;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltania.foursquared.R;

/**
 * The promo line shown on top of the tip carousel until the user dismisses it.
 */
public class TipPromoPresenter {

    private final Context context;
    private final View root;
    private TextView promoView;

    public TipPromoPresenter(Context context, View root) {
        this.context = context;
        this.root = root;
    }

    public void show() {
        // Returns early when a promo view was already made, even if it was detached elsewhere, and
        // when root is null or not a ViewGroup.
        if (promoView != null || !(root instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) root;
        promoView = new TextView(context);
        promoView.setText(R.string.tips_promo);
        group.addView(promoView, 0);
    }

    public boolean isShowing() {
        return promoView != null && promoView.getParent() != null;
    }

    public void dismiss() {
        if (isShowing()) {
            ((ViewGroup) promoView.getParent()).removeView(promoView);
        }
        // Clearing the reference even when the view is already detached lets the next show() build
        // a new one.
        promoView = null;
    }
}
