package com.teltania.foursquared.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.FragmentActivity;

import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.User;
import com.teltania.foursquared.util.TipActions;

/**
 * Taps on the tip shown in NotificationLandingView: the tip text opens the tip's detail screen,
 * the author's name opens the author's profile.
 */
class VenueTipListenerImpl extends VenueTipView.ActionListener {
    private final NotificationLandingView view;

    VenueTipListenerImpl(NotificationLandingView view) {
        this.view = view;
    }

    @Override
    public void onTipTextClicked(Tip item) {
        TipActions.showDetail(activity(), item, null);
    }

    @Override
    public void onTipDetailClicked(Tip item) {
        TipActions.showDetail(activity(), item, null);
    }

    @Override
    public void onTipAuthorClicked(Tip item, User author) {
        TipActions.showAuthor(activity(), item, null);
    }

    /** The activity the view is shown in (the view's context may wrap it). */
    private FragmentActivity activity() {
        Context context = view.getContext();
        while (context instanceof ContextWrapper && !(context instanceof FragmentActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof FragmentActivity ? (FragmentActivity) context : null;
    }
}
