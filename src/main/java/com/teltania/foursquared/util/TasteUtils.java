/*
 * Opens taste-related screens and changes the user's tastes through the shared ApiClient. Add and
 * remove requests are keyed per taste id, and a new request is silently dropped while either
 * request for that taste is still pending. Other helpers build staggered fade-in animations and
 * cut a string after its last dash.
 */
package com.teltania.foursquared.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

import com.ixtaren.network.ApiClient;

import com.ixtaren.common.api.ExploreArgs;
import com.ixtaren.api.FoursquareApi;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.RequestCallback;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreRefinement;
import com.ixtaren.lib.types.Empty;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Taste;
import com.teltania.foursquared.fragments.ExploreFragment;
import com.teltania.foursquared.fragments.TasteFilterFragment;
import com.teltania.foursquared.model.RefinementGroupType;

public class TasteUtils {

    public enum TasteChipStyle {
        LIGHT,
        DARK
    }

    /**
     * Builds filters holding a single refinement in the "tastes" group with the taste id. When the
     * refinement has no value, the taste name fills it. The result is launched as a TASTE_EXPLORE
     * explore screen.
     */
    public static void startTasteExplore(Context context, String tasteId, String tasteName) {
        final BrowseExploreFilters exploreFilters = new BrowseExploreFilters();
        Group<BrowseExploreRefinement> refinements = new Group<>();
        BrowseExploreRefinement refinement = new BrowseExploreRefinement(
                tasteId,
                "",
                RefinementGroupType.TASTES.getGroupType());
        if (refinement.getValue() == null || refinement.getValue().isEmpty()) {
            refinement.setValue(tasteName);
        }
        refinements.add(refinement);
        exploreFilters.setRefinements(refinements);

        ExploreArgs.ExploreArgsBuilder exploreBuilder = new ExploreArgs.ExploreArgsBuilder();
        exploreBuilder.setExploreType(ExploreArgs.ExploreType.TASTE_EXPLORE);
        exploreBuilder.setFilters(exploreFilters);
        Intent intent = ExploreFragment.newIntentWithArgs(context, exploreBuilder.build());
        context.startActivity(intent);
    }

    /**
     * Each item fades in over 50 ms after a 650 ms delay, plus 50 ms per index; index 0 starts at
     * 650 ms and index 3 at 800 ms.
     */
    public static Animation createFadeInAnimation(int idx) {
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(50);
        anim.setStartOffset(idx * 50 + 650);
        return anim;
    }

    /**
     * Opens the taste fragment without a filter.
     */
    public static void openTasteFragment(Context context, boolean showMyTastesTab) {
        TasteUtils.openTasteFragmentWithFilter(context, null, null, showMyTastesTab);
    }

    /**
     * Opens the taste fragment; the filter key and value are passed only when not empty.
     */
    public static void openTasteFragmentWithFilter(Context context,
                                                   String filterKey,
                                                   String filterValue,
                                                   boolean showMyTastesTab) {
        Intent intent = FragmentShellActivity.createIntent(context, TasteFilterFragment.class);
        if (!TextUtils.isEmpty(filterKey)) {
            intent.putExtra(TasteFilterFragment.EXTRA_KEY, filterKey);
        }
        if (!TextUtils.isEmpty(filterValue)) {
            intent.putExtra(TasteFilterFragment.EXTRA_VALUE, filterValue);
        }
        // The tab flag is always sent, unlike the key and value.
        intent.putExtra(TasteFilterFragment.EXTRA_FLAG, showMyTastesTab);
        context.startActivity(intent);
    }

    /**
     * Checking both keys keeps an add and a remove for the same taste from running at once. When
     * either is pending the call returns without submitting and without invoking the callback. The
     * request is keyed by the add key, so a later call sees it as pending.
     */
    public static void addTaste(Taste item, RequestCallback<Empty> callback) {
        String tasteAddKey = getTasteAddKey(item);
        String tasteRemoveKey = getTasteRemoveKey(item);

        if (ApiClient.getInstance().isPending(tasteAddKey) ||
                ApiClient.getInstance().isPending(tasteRemoveKey)) {
            return;
        }

        final FoursquareApi.TasteAddRequest addRequest = new FoursquareApi.TasteAddRequest(item.getId());
        ApiClient.getInstance().submit(addRequest, callback, tasteAddKey);
    }

    /**
     * Mirrors addTaste with the delete request keyed by the remove key, under the same silent skip
     * while either key is pending.
     */
    public static void removeTaste(Taste item, RequestCallback<Empty> callback) {
        String tasteAddKey = getTasteAddKey(item);
        String tasteRemoveKey = getTasteRemoveKey(item);

        if (ApiClient.getInstance().isPending(tasteAddKey) ||
                ApiClient.getInstance().isPending(tasteRemoveKey)) {
            return;
        }

        final FoursquareApi.TasteDeleteRequest deleteRequest = new FoursquareApi.TasteDeleteRequest(item.getId());
        ApiClient.getInstance().submit(deleteRequest, callback, tasteRemoveKey);
    }

    private static String getTasteAddKey(@NonNull Taste taste) {
        return "taste-add-" + taste.getId();
    }

    /**
     * "a-b-c" gives "c" and "a-" gives "". With no dash lastIndexOf returns -1, so the whole
     * string comes back; a null input throws.
     */
    public static String getSuffixAfterDash(String input) {
        final int lastDashIndex = input.lastIndexOf('-');
        return input.substring(lastDashIndex + 1);
    }

    private static String getTasteRemoveKey(@NonNull Taste taste) {
        return "taste-remove-" + taste.getId();
    }
}
