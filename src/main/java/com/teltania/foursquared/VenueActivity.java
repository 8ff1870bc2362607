/*
 * Hosts a VenueFragment and offers static factories that build its launch intents. createIntent
 * carries a venue id. createFullIntent and its wrappers carry a partial Venue object with optional
 * tip, taste, suggestion, justification and extra-parameter extras. A static handler on the main
 * looper lets other code post a snackbar through getMainHandler. On destroy, the shared
 * VenueScreenState is cleared.
 */
package com.teltania.foursquared;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ixtaren.common.app.support.SnackbarHelper;
import com.ixtaren.lib.types.AdditionalParams;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueJustification;
import com.teltania.foursquared.app.base.FragmentHostActivity;
import com.teltania.foursquared.fragments.simplifiedvenue.VenueFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VenueActivity extends FragmentHostActivity {

    public static final String className = VenueActivity.class.getName();



    /**
     * The handler is created once when the class loads. Because it is bound explicitly to the main
     * looper, messages posted from any thread are handled on the UI thread.
     */
    private static final Handler mainHandler = new MainLooperHandler();

    private static class MainLooperHandler extends Handler {
        public MainLooperHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is acted on, showing a fixed string resource in a snackbar; any other
            // value is ignored.
            switch (msg.what) {
                case 1:
                    SnackbarHelper.getInstance().show(2131296425);
                    break;
            }
        }
    }

    @Override
    protected Fragment createFragment() {
        return new VenueFragment();
    }

    /**
     * Builds the intent from an id alone. referralTitle is stored as EXTRA_SOURCE and landingTitle
     * as EXTRA_REFERRAL_VIEW. The first five extras are always written, even when null. The
     * referrer, promoted tip and suggestion extras are added only when non-empty, so null and ""
     * are both left out.
     */
    public static Intent createIntent(Context c, String venueId, String referralTitle,
                                     boolean jumpToRecentCheckinsHeader, String landingTitle, String referrerUserId,
                                     String promotedTipId, String extraParam, String suggestionId) {

        Intent intent = new Intent(c, VenueActivity.class);
        intent.putExtra(VenueFragment.EXTRA_VENUE_ID, venueId);
        intent.putExtra(ReceiverExtras.EXTRA_SOURCE, referralTitle);
        intent.putExtra(ReceiverExtras.EXTRA_FLAG, jumpToRecentCheckinsHeader);
        intent.putExtra(ReceiverExtras.EXTRA_PARAM, extraParam);
        intent.putExtra(VenueFragment.EXTRA_REFERRAL_VIEW, landingTitle);
        if (!TextUtils.isEmpty(referrerUserId)) {
            intent.putExtra(ReceiverExtras.EXTRA_REFERRER, referrerUserId);
        }
        if (!TextUtils.isEmpty(promotedTipId)) {
            intent.putExtra(VenueFragment.EXTRA_PROMOTED_TIP_ID, promotedTipId);
        }
        if (!TextUtils.isEmpty(suggestionId)) {
            intent.putExtra(VenueFragment.EXTRA_SUGGESTION_ID, suggestionId);
        }
        return intent;
    }

    public static Intent createIntentWithSource(Context c, String venueId,
                                                String landingTitle) {
        return createIntent(c, venueId, null, false, landingTitle, null, null,
                null, null);
    }

    /**
     * Its own parameters put extraParam before landingTitle, while createIntent takes landingTitle
     * fifth and extraParam eighth. The call below reorders them to match.
     */
    public static Intent createIntentWithExtras(Context c, String venueId,
                                                String referralTitle, boolean jumpToRecentCheckinsHeader,
                                                String extraParam, String landingTitle) {
        return createIntent(c, venueId, referralTitle,
                jumpToRecentCheckinsHeader, landingTitle, null,
                null, extraParam, null);
    }

    public static Intent createIntentWithJustification(Context c, Venue venue, VenueJustification justification, String referralTitle,
                                                      Map<String, List<String>> additionalParamsMap) {
        return createFullIntent(c, venue, referralTitle, null, null, null, null, justification, additionalParamsMap);
    }

    public static Intent createIntentForVenue(Context c, Venue venue,
                                              String referralTitle) {
        return createIntentWithExtra(c, venue, referralTitle, null);
    }

    /**
     * Create an intent that asks the venue screen to confirm the visit.
     */
    public static Intent createVisitConfirmIntent(Context c, Venue venue,
                                                  String referralTitle) {

        // Sends visitConfirm = ["true"] as an additional parameter, for example {"visitConfirm":
        // ["true"]}, wrapped by createFullIntent in an AdditionalParams extra.
        Map<String, List<String>> additionalParams = new HashMap<String, List<String>>();
        additionalParams.put("visitConfirm", Collections.singletonList(String.valueOf(true)));

        return createFullIntent(c, venue, referralTitle, null, null, null, null, null, additionalParams);
    }

    public static Intent createIntentWithParams(Context c, Venue venue, String referralTitle, String searchTipId, Map<String, List<String>> additionalParams) {
        return createFullIntent(c, venue, referralTitle, null, null, null, searchTipId, null, additionalParams);
    }

    /**
     * Create an intent, passing in a promoted tip id.
     */
    public static Intent createIntentWithExtra(Context c, Venue venue, String referralTitle, String promotedTipId) {
        return createIntentWithOptions(c, venue, referralTitle, promotedTipId, null, null, null);
    }

    /**
     * Create an intent with optional params. Adds them to the intent if passed in.
     */
    public static Intent createIntentWithOptions(Context c, Venue venue, String referralTitle, String promotedTipId,
                                                 String searchTipId, ArrayList<String> contextTasteIds, String suggestionId) {
        return createFullIntent(c, venue, referralTitle, promotedTipId, searchTipId, contextTasteIds, suggestionId, null, null);
    }

    /**
     * Common builder for the Venue-based factories. The venue and referralTitle are always set;
     * every other extra is written only when present.
     */
    public static Intent createFullIntent(Context c, Venue venue, String referralTitle, String promotedTipId, String searchTipId,
                                          ArrayList<String> contextTasteIds, String suggestionId, VenueJustification justification,
                                          Map<String, List<String>> additionalParamsMap) {
        Intent intent = new Intent(c, VenueActivity.class);
        intent.putExtra(VenueFragment.EXTRA_VENUE_PARTIAL, venue);
        intent.putExtra(VenueFragment.EXTRA_REFERRAL_VIEW, referralTitle);
        // A promoted tip id also sets EXTRA_JUMP_TO_PROMOTED_TIPS_HEADER. An empty or null id sets
        // neither extra.
        if (!TextUtils.isEmpty(promotedTipId)) {
            intent.putExtra(VenueFragment.EXTRA_PROMOTED_TIP_ID, promotedTipId);
            intent.putExtra(VenueFragment.EXTRA_JUMP_TO_PROMOTED_TIPS_HEADER, true);
        }
        if (!TextUtils.isEmpty(searchTipId)) {
            intent.putExtra(VenueFragment.EXTRA_SEARCH_TIP_ID, searchTipId);
        }
        // A null or empty taste id list adds nothing.
        if (contextTasteIds != null && !contextTasteIds.isEmpty()) {
            intent.putStringArrayListExtra(VenueFragment.EXTRA_CONTEXT_TASTE_IDS, contextTasteIds);
        }
        if (!TextUtils.isEmpty(suggestionId)) {
            intent.putExtra(VenueFragment.EXTRA_SUGGESTION_ID, suggestionId);
        }
        if (justification != null) {
            intent.putExtra(VenueFragment.EXTRA_JUSTIFICATION, justification);
        }
        // Only a null map is skipped. An empty map still produces an AdditionalParams extra.
        if (additionalParamsMap != null) {
            AdditionalParams additionalParams = new AdditionalParams(additionalParamsMap);
            intent.putExtra(VenueFragment.EXTRA_ADDITIONAL_PARAMS, additionalParams);
        }
        return intent;
    }

    /**
     * Starts the screen right away instead of returning an intent, and sets EXTRA_JUMP_TO_MY_TIPS,
     * which none of the factory methods set.
     */
    public static void startVenueActivity(Activity context, Venue venue, String referralTitle) {
        Intent newVenueIntent = new Intent(context, VenueActivity.class);
        newVenueIntent.putExtra(VenueFragment.EXTRA_VENUE_PARTIAL, venue);
        newVenueIntent.putExtra(VenueFragment.EXTRA_JUMP_TO_MY_TIPS, true);
        newVenueIntent.putExtra(VenueFragment.EXTRA_REFERRAL_VIEW, referralTitle);
        context.startActivity(newVenueIntent);
    }

    /**
     * Gives other code the shared main-looper handler so it can send what == 1 for the snackbar.
     */
    public static Handler getMainHandler() {
        return mainHandler;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // VenueScreenState is reset through a static call on each destroy of any VenueActivity
        // instance, after the base teardown has run.
        VenueScreenState.clear();
    }
}
