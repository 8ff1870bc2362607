package com.teltania.foursquared.fragments;

import com.ixtaren.core.ResponseCallback;
import com.ixtaren.lib.types.AddTip;
import com.ixtaren.lib.types.TextEntities;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.TipsResponse;
import com.teltania.foursquared.global.FoursquarePreferencesManager;

/**
 * The recent tips of AnimatedToastFragment: the newest one becomes the fragment's sample added
 * tip, whose insight (of the type picked under "Post Insight Types" in the debug settings) carries
 * the tip's text and photo for the toasts the buttons show.
 */
class RecentTipsCallback extends ResponseCallback<TipsResponse> {
    private final AnimatedToastFragment fragment;

    RecentTipsCallback(AnimatedToastFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(TipsResponse result) {
        if (result == null || result.getTips() == null || result.getTips().isEmpty()
                || fragment.getActivity() == null) {
            return;
        }
        Tip tip = result.getTips().get(0);
        AddTip.AddTipInsight insight = new AddTip.AddTipInsight();
        insight.setInsightType(FoursquarePreferencesManager.getFakeInsightType(fragment.getActivity()));
        insight.setSummary(new TextEntities(tip.getText(), null));
        insight.setImage(tip.getPhoto());
        AddTip addTip = new AddTip();
        addTip.setTip(tip);
        addTip.setInsight(insight);
        fragment.addTip = addTip;
        fragment.onDataLoaded();
    }
}
