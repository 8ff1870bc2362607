package com.teltania.foursquared.widget;

import com.ixtaren.lib.types.Tip;

import rx.functions.Action1;

/**
 * Tip updates from the event bus for NotificationLandingView: when the updated tip is the one the
 * view shows (same id), its like and save counts are copied into the shown tip and the tip is
 * bound again so the counts refresh. Other tips, and updates while no tip is shown, are ignored.
 */
class TipSubscriber implements Action1<Tip> {
    private final NotificationLandingView view;

    TipSubscriber(NotificationLandingView view) {
        this.view = view;
    }

    @Override
    public void call(Tip updatedTip) {
        Tip tip = view.tip;
        if (updatedTip != null && tip != null && tip.getId() != null && tip.getId().equals(updatedTip.getId())) {
            tip.setLikes(updatedTip.getLikes());
            tip.setSaves(updatedTip.getSaves());
            view.vtvTip.setViewConfig(view.viewConfig);
            view.vtvTip.bindTip(tip, view.tipListener);
        }
    }
}
