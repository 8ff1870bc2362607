package com.teltania.foursquared.wearable.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationManager;
import android.support.wearable.complications.ComplicationProviderService;
import android.support.wearable.complications.ComplicationText;

import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreIntent;
import com.ixtaren.lib.types.ExploreQuickSearch;
import com.teltania.foursquared.wearable.ExploreActivity;

/**
 * Complication data source for one explore category: the watch face shows the category's name and
 * icon, and a tap opens the explore results for that category (a quick search whose intent is the
 * category). The subclasses name the category.
 */
public abstract class BaseComplication extends ComplicationProviderService {

    abstract int getLabelRes();

    abstract int getIconRes();

    /** The explore intent of the category, e.g. "coffee". */
    abstract String getCategory();

    /** The category's place among the complications; it keeps their tap intents apart. */
    abstract int getCategoryIndex();

    @Override
    public void onComplicationUpdate(int complicationId, int type, ComplicationManager manager) {
        String label = getString(getLabelRes());

        // The same filters as the homepage's quick search for this intent.
        BrowseExploreFilters filters = new BrowseExploreFilters();
        filters.setIntent(new BrowseExploreIntent(getCategory(), label));
        ExploreQuickSearch chiclet = new ExploreQuickSearch(label, getCategory(), filters);

        Intent explore = ExploreActivity.createIntent(this, chiclet);
        PendingIntent tapAction = PendingIntent.getActivity(this, getCategoryIndex(), explore,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Icon icon = Icon.createWithResource(this, getIconRes());

        ComplicationData data;
        switch (type) {
            case ComplicationData.TYPE_SHORT_TEXT:
                data = new ComplicationData.Builder(type)
                        .setShortText(ComplicationText.plainText(label))
                        .setIcon(icon)
                        .setTapAction(tapAction)
                        .build();
                break;
            case ComplicationData.TYPE_ICON:
                data = new ComplicationData.Builder(type)
                        .setIcon(icon)
                        .setTapAction(tapAction)
                        .build();
                break;
            default:
                // The manifest offers only short text and icon.
                manager.noUpdateRequired(complicationId);
                return;
        }
        manager.updateComplicationData(complicationId, data);
    }
}
