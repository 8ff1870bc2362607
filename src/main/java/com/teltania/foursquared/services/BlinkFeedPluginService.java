/*
 * Supplies content to the HTC BlinkFeed framework through the two nested providers named in the
 * plugin annotation. BlinkFeedIdentityProvider reports the logged-in user as an account and
 * supplies a login intent URI. BlinkFeedTimelineProvider runs one summary API request per page and
 * turns the radar messages and the two tip buckets in its three-part response into Story objects
 * on a new Timeline. Paging markers live in static fields, so they persist between calls and are
 * shared by every provider instance, and a page token of zero resets the tip markers.
 */
package com.teltania.foursquared.services;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ixtaren.network.util.StaticMapUrls;
import com.ixtaren.network.ApiClient;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.common.util.PhotoStorage;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.CallbackArgument;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.Radar;
import com.ixtaren.lib.types.RadarData;
import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.TipStream;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.multi.ThreeResponses;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.core.Logger;
import com.ixtaren.common.util.UserUtils;
import com.htc.blinkfeed.BlinkFeed;
import com.htc.blinkfeed.annotation.BlinkFeedPlugin;
import com.htc.blinkfeed.annotation.Inject;
import com.htc.blinkfeed.data.Story;
import com.htc.blinkfeed.data.Timeline;
import com.htc.blinkfeed.provider.IdentityProvider;
import com.htc.blinkfeed.provider.TimelineProvider;
import com.teltania.foursquared.HtcLoginActivity;
import com.usebutton.sdk.R;

/**
 * BlinkFeedPluginService provides the glue with HTC BlinkFeed to add Foursquare content and
 * announce Foursquare.
 */
@BlinkFeedPlugin(
        name = "Foursquare",
        label = R.string.app_name,
        icon = 2130838062,
        identityType = "com.ixtaren.account",
        timelineProvider = BlinkFeedPluginService.BlinkFeedTimelineProvider.class,
        identityProvider = BlinkFeedPluginService.BlinkFeedIdentityProvider.class
)
public class BlinkFeedPluginService {

    private static final String tag = BlinkFeedPluginService.class.getSimpleName();

    /**
     * A BlinkFeedIdentityProvider provides the account information used to inject Foursquare
     * content into HTC BlinkFeed.
     *
     * <p>In order to provide Foursquare content to BlinkFeed, the BlinkFeed framework requires
     * an account to identify the user. In the case of Foursquare that is the currently logged in
     * user (if there is one) displayed as a Foursquare account.
     */
    public static class BlinkFeedIdentityProvider implements IdentityProvider {

        @Inject(name = "context")
        public Context context;

        /**
         * Returns null when nobody is logged in or the current user is null. Otherwise it builds
         * an account of type com.ixtaren.account named after the user's display name.
         */
        @Override
        public Account getAccount() {
            Account account = null;
            if (CurrentUserHolder.getInstance().isLoggedIn() && CurrentUserHolder.getInstance().getCurrentUser() != null) {
                String accountDisplayName = UserUtils.getDisplayName(CurrentUserHolder.getInstance().getCurrentUser());
                // Account rejects an empty name, so an empty display name falls back to
                // Foursquare.
                if (TextUtils.isEmpty(accountDisplayName)) {
                    accountDisplayName = "Foursquare";
                }
                account = new Account(accountDisplayName, "com.ixtaren.account");
            }
            return account;
        }

        /**
         * Serializes an explicit intent for HtcLoginActivity into a URI string that the framework
         * can use for authentication.
         */
        @Override
        public String getAuthenticationIntentURI() {
            return new Intent(context, HtcLoginActivity.class).toURI();
        }
    }

    /**
     * BlinkFeedTimelineProvider provides a sequence of timelines that may result in an empty list of
     * stories.
     */
    public static class BlinkFeedTimelineProvider implements TimelineProvider {

        /**
         * Injected by the framework. While it is still null, fetchTimeline returns null without
         * fetching.
         */
        @Inject(name = "context")
        public Context context;

        /**
         * Paging markers sent with each summary request. requestMarker holds the last radar marker
         * whose messages were added, and followingMarker and popularMarker hold the beforeMarker
         * values of the following and popular tip buckets. Because they are static, they outlive a
         * single provider instance.
         */
        private static String requestMarker = null;
        private static String followingMarker = null;
        private static String popularMarker = null;

        /**
         * Screen metrics are refreshed on every fetch. addRadarStory reads them to size the static
         * map, so it depends on fetchTimeline setting them first.
         */
        private DisplayMetrics displayMetrics = null;

        /**
         * The framework's opaque parameter is cast to Long and unboxed in fetchTimeline, so it
         * must be a non-null Long.
         */
        @Override
        public Timeline getTimeline(Account account, String id, Object parameter) {
            return fetchTimeline(account, id, (Long) parameter);
        }

        /**
         * Returns a Timeline that may hold no stories, or null when no context was injected. Radar
         * stories are added before tip stories. An exception during the request or the conversion
         * is logged, and the stories already added are kept.
         */
        public Timeline fetchTimeline(Account account, String id, Long nextPageToken) {
            Timeline timeline = null;
            if (context == null) {
                Logger.error(tag, "Injected context from TimelineProvider is null, cannot fetch blinkfeed content");
            } else {
                Logger.info(tag, "Get timeline content with 'before' value of: " + nextPageToken);
                // Token zero marks the first page. The tip markers are cleared so both buckets are
                // requested without a beforeMarker, while requestMarker is kept so radar messages
                // that were already added are not added again.
                if (nextPageToken.longValue() == 0L) {
                  popularMarker = null;
                  followingMarker = null;
                }

                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);

                timeline = BlinkFeed.createTimeline();

                FoursquareLocation location = LocationHistory.getLastKnownLocation();

                // The responses come back typed as radar first, then two tip buckets. The markers
                // passed here come from earlier calls.
                ApiRequests.SummaryRequest request = new ApiRequests.SummaryRequest(location, "summary", requestMarker, null,
                        followingMarker, null, popularMarker);
                try {
                    ResponseV2<ThreeResponses<Radar, TipStream.TipBucket, TipStream.TipBucket>> result
                            = ApiClient.getInstance().<ThreeResponses<Radar, TipStream.TipBucket, TipStream.TipBucket>>execute(request).getResponse();
                    if (result != null && result.getResult() != null) {
                        if (result.getResult().getResponse1() != null) {
                            addRadarMessages(timeline, result.getResult().getResponse1());
                        }
                        // Which marker a bucket updates depends on its bucket type, not on its
                        // position in the response.
                        if (result.getResult().getResponse2() != null) {
                            addTipBuckets(timeline, result.getResult().getResponse2());
                        }
                        if (result.getResult().getResponse3() != null) {
                            addTipBuckets(timeline, result.getResult().getResponse3());
                        }
                    }
                } catch (Exception e) {
                    Logger.info(tag, "Exception occured when attempting to fetch activity stream", e);
                }
            }
            return timeline;
        }

        /**
         * Records the bucket's beforeMarker for the next page, then adds one story per non-null
         * item whose tip fills a story. Items without a tip are dropped.
         */
        private void addTipBuckets(Timeline timeline, ResponseV2<TipStream.TipBucket> tipStream) {
            if (tipStream != null && tipStream.getResult() != null) {
                TipStream.TipBucket bucket = tipStream.getResult();

                if (tipStream.getResult().getMoreRequest() != null && bucket.getMoreRequest() != null) {
                    // Remember the "beforeMarker" of the "following" or "popular" tips for the next page
                    for (CallbackArgument arg : bucket.getMoreRequest().getArgs()) {
                        // Only the first beforeMarker argument is used, and buckets of any other
                        // type leave both markers unchanged.
                        if ("beforeMarker".equals(arg.getKey())) {
                            if ("following".equals(bucket.getBucketType())) {
                                followingMarker = arg.getValue();
                            } else if ("popular".equals(bucket.getBucketType())) {
                                popularMarker = arg.getValue();
                            }
                            break;
                        }
                    }
                }

                if (tipStream.getResult().getItems() != null && tipStream.getResult().getItems().size() != 0) {
                    for (TipStream.TipBucketItem bucketItem : bucket.getItems()) {
                        if (bucketItem != null) {
                            Story story = new Story();
                            // Each story is stamped with the time of this fetch.
                            story.setCreated(System.currentTimeMillis());
                            // Publisher details are applied before fillTipStory decides whether
                            // the story is kept.
                            applyUserPublisher(bucketItem, story);
                            boolean success = fillTipStory(bucketItem, story);
                            if (success) {
                                timeline.addStory(story);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Adds radar stories only when the response's request marker differs from the stored one
         * and there is at least one message. Only then is the marker stored, so a repeated marker
         * skips the whole batch. Example: with a stored null and a response marker m1 carrying two
         * messages, addRadarStory runs twice and m1 is stored. The same m1 on the next call adds
         * nothing.
         */
        private void addRadarMessages(Timeline timeline, ResponseV2<Radar> radarData) {
            if (radarData != null && radarData.getResult() != null
                    && radarData.getResult().getRequestMarker() != null) {
                if (!radarData.getResult().getRequestMarker().equals(requestMarker)) {
                    if (radarData.getResult().getMessages() != null && radarData.getResult().getMessages().size() > 0) {
                        requestMarker = radarData.getResult().getRequestMarker();
                        for (RadarData radarNotification : radarData.getResult().getMessages()) {
                            addRadarStory(timeline, radarNotification);
                        }
                    }
                }
            }
        }

        /**
         * Turns a radar message whose more-info object is a Venue into a highlighted text story
         * that opens the venue. Messages of type specials or ads are skipped.
         */
        private void addRadarStory(Timeline timeline, RadarData radarNotification) {
            if (radarNotification != null && radarNotification.getMoreInfo() != null
                    && radarNotification.getMoreInfo().getObject() != null) {
                Object unTypedVenue = radarNotification.getMoreInfo().getObject();
                if (unTypedVenue instanceof Venue) {
                    Venue venue = (Venue) unTypedVenue;

                    if (!"specials".equals(radarNotification.getType())
                            && !"ads".equals(radarNotification.getType())) {
                        Story story = new Story();
                        story.setTitle(radarNotification.getText());
                        story.setCreated(System.currentTimeMillis());
                        story.setHighlight(true);
                        // The id is radar plus the venue id, so two messages for the same venue
                        // get the same story id.
                        story.setId("radar" + venue.getId());
                        story.addFilter("if_htc_recommendation_existed");
                        
                        story.getPublisher().setName(context.getResources().getString(R.string.app_name));

                        // A venue with a location gets a static map cover as wide as the screen.
                        // Otherwise the message icon, if there is one, becomes a low-quality
                        // cover.
                        if (venue.getLocation() != null) {
                            int width = displayMetrics.widthPixels;
                            // The height is 240 times the display density, for example 480 pixels
                            // at density 2.0.
                            int height = (int) (60 * 4.0f * displayMetrics.density);
                            String url = StaticMapUrls.buildUrl(venue.getLocation().getLat(), venue.getLocation().getLng(), width, height, 17);
                            story.getCover().setHighQualityImage(url);
                        } else if (radarNotification.getIcon() != null) {
                            Photo icon = radarNotification.getIcon();
                            if (icon.getSizes() != null && icon.getSizes().length > 0) {
                                // The last entry of the icon's sizes array is used for both width
                                // and height.
                                int iconSize = icon.getSizes()[icon.getSizes().length - 1];
                                String url = PhotoStorage.getPhotoUrl(iconSize, iconSize, icon);
                                story.getCover().setLowQualityImage(url);
                            }
                        }

                        Intent action = new Intent(Intent.ACTION_VIEW);
                        action.setData(Uri.parse("foursquare://venues/" + venue.getId() + "?ref=com.htc.opensense.social"));
                        story.setAction(action);
                        story.setType(Story.Type.TEXT);
                        timeline.addStory(story);
                    }
                }
            }
        }

        /**
         * Sets the publisher id, the display name and, if the user has a photo, a 64 by 64 profile
         * picture URL. It does nothing when the item has no tip.
         */
        private void applyUserPublisher(TipStream.TipBucketItem item, Story story) {
            if (item.getTip() != null) {
                story.getPublisher().setId(item.getTip().getUser().getId());
                story.getPublisher().setName(UserUtils.getDisplayName(item.getTip().getUser()));
                if (item.getTip().getUser().getPhoto() != null) {
                    story.getPublisher().setProfilePic(DimensionUtil.getSizedUrl(item.getTip().getUser().getPhoto(), 64, 64));
                }
            }
        }

        /**
         * Returns false only when the item has no tip, in which case the caller does not add the
         * story. Example: tip text Great coffee at venue Cafe gives the title and content "Great
         * coffee" - Cafe. Without a venue, the suffix is left out.
         */
        private boolean fillTipStory(TipStream.TipBucketItem item, Story story) {
            boolean success = true;
            Tip tip = item.getTip();

            if (tip != null) {
                story.setId(tip.getId());

                StringBuilder tipBuilder = new StringBuilder();
                tipBuilder.append('"');
                tipBuilder.append(tip.getText());
                tipBuilder.append('"');

                if (tip.getVenue() != null) {
                    tipBuilder.append(" - ");
                    tipBuilder.append(tip.getVenue().getName());
                }

                story.setTitle(tipBuilder.toString());
                story.setContent(tipBuilder.toString());

                Photo photo = tip.getPhoto();

                if (photo != null) {
                    // A tip photo gives three covers: high quality at the photo's own width and
                    // height, low quality at 200 by 200 and normal quality at 400 by 400.
                    String photoUrlSingleCheckinMax = PhotoStorage.getPhotoUrl(photo.getWidth(), photo.getHeight(), photo);
                    story.getCover().setHighQualityImage(photoUrlSingleCheckinMax);

                    String photoUrlSuggestedHighQuality = PhotoStorage.getPhotoUrl(200, 200, photo);
                    story.getCover().setLowQualityImage(photoUrlSuggestedHighQuality);

                    String photoUrlSuggestedNormalQuality = PhotoStorage.getPhotoUrl(400, 400, photo);
                    story.getCover().setNormalQualityImage(photoUrlSuggestedNormalQuality);
                }

                story.setHighlight(true);
                Uri data = Uri.parse("foursquare://tips/" + tip.getId() + "?ref=com.htc.opensense.social");
                Intent action = new Intent(Intent.ACTION_VIEW);
                action.setData(data);
                story.setAction(action);
                story.setType(Story.Type.TEXT);
            } else {
                success = false;
            }

            return success;

        }
    }
}
