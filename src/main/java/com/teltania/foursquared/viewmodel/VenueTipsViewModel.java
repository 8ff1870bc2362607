/*
 * Backs a venue's tips screen: it loads a venue or a page of its tips, turns them into an ordered
 * list of display items, and pushes list and progress states plus the venue name to observers
 * through two BehaviorSubjects. start picks the first load, and selectTaste, toggleSort, reload
 * and loadMore change the filter or fetch more, each ending in TipsCallback or VenueCallback.
 * Those callbacks write the shared fields (venue, tips, justifications, attributionLogo,
 * tastePile) and then call publishItems, which rebuilds the whole list from those fields. Tip-view
 * logging is deduplicated per tip id, and the state survives process death through Parcelable.
 */
package com.teltania.foursquared.viewmodel;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.app.support.EventBus;
import com.ixtaren.common.app.support.LifecycleCallbacks;
import com.ixtaren.common.util.Schedulers;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.lib.types.AttributionLogo;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Groups;
import com.ixtaren.lib.types.Taste;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.Tippet;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueResponse;
import com.ixtaren.lib.types.VenueTasteJustification;
import com.ixtaren.lib.types.VenueTipsResponse;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.unifiedlogging.models.gen.Action;
import com.ixtaren.util.TextMatch;
import com.teltania.foursquared.util.TipTextFormatter;
import com.teltania.foursquared.App;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.TasteSpanHelper;
import com.teltania.foursquared.util.TipActions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class VenueTipsViewModel implements Parcelable {

    /**
     * Prefixes every extra key with the class name, so the keys do not collide with other bundles'
     * keys.
     */
    private static final String TAG = VenueTipsViewModel.class.getSimpleName();
    public static final String EXTRA_VENUE = TAG + ".EXTRA_VENUE";
    public static final String EXTRA_VENUE_ID = TAG + ".EXTRA_VENUE_ID";
    public static final String EXTRA_TIPPET = TAG + ".EXTRA_TIPPET";
    public static final String EXTRA_REQUEST_ID = TAG + ".EXTRA_REQUEST_ID";

    /**
     * Rebuilds instances through the Parcel constructor, which must read fields in the exact order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<VenueTipsViewModel> CREATOR =
            new Parcelable.Creator<VenueTipsViewModel>() {

                @Override
                public VenueTipsViewModel createFromParcel(Parcel in) {
                    return new VenueTipsViewModel(in);
                }

                @Override
                public VenueTipsViewModel[] newArray(int size) {
                    return new VenueTipsViewModel[size];
                }
            };

    public enum SortOrder {

        POPULAR,
        RECENT
    }

    private final rx.subjects.BehaviorSubject<String> nameSubject = rx.subjects.BehaviorSubject.create();
    private final rx.subjects.BehaviorSubject<ListState> stateSubject = rx.subjects.BehaviorSubject.create();
    /**
     * Republishes the list when a Tip event arrives for this venue or for one already in the
     * loaded tips, so an edited tip shows up at once. It reads the current fields each time, so it
     * sees whatever the latest response stored.
     */
    private final rx.functions.Action1<Tip> tipViewer = new rx.functions.Action1<Tip>() {

        @Override
        public void call(Tip tip) {
            final boolean isVenueTip = TipActions.isVenueTip(tip, venue);
            final boolean isListTip = TipActions.isListTip(tip, tips);

            if (isVenueTip || isListTip) {
                publishItems(venue, tips, justifications, attributionLogo);
            }
        }
    };
    private Venue venue;
    private String venueId;
    private TastePile tastePile;
    private Tippet tippet;
    private String requestId;
    private SortOrder sort;
    private Group<Tip> tips;
    private Set<String> loggedTipIds;
    private rx.Subscription venueRequest;
    private rx.Subscription tipsRequest;
    private Group<VenueTasteJustification> justifications;
    private AttributionLogo attributionLogo;

    /**
     * Starts in POPULAR order with empty tips and justifications. Either the venue or only its id
     * may be present; start decides which path to take based on venue being null.
     */
    public VenueTipsViewModel(Bundle bundle) {
        venue = bundle.getParcelable(EXTRA_VENUE);
        venueId = bundle.getString(EXTRA_VENUE_ID);
        tippet = bundle.getParcelable(EXTRA_TIPPET);
        requestId = bundle.getString(EXTRA_REQUEST_ID);

        sort = SortOrder.POPULAR;
        loggedTipIds = new HashSet<String>();

        tips = new Group<Tip>();
        justifications = new Group<VenueTasteJustification>();
    }

    /**
     * Reads fields in the same order writeToParcel wrote them. tastePile is not parcelled, so it
     * stays null until start or a venue response rebuilds it.
     */
    protected VenueTipsViewModel(Parcel in) {
        venue = in.readParcelable(Venue.class.getClassLoader());
        venueId = in.readString();
        tippet = in.readParcelable(Tippet.class.getClassLoader());
        requestId = in.readString();

        // The sort order is stored by ordinal, so reordering the SortOrder constants would change
        // what an already written parcel restores to.
        sort = SortOrder.values()[in.readInt()];

        ArrayList<String> loggedTipIdList = new ArrayList<String>();
        in.readStringList(loggedTipIdList);
        loggedTipIds = new HashSet<String>(loggedTipIdList);

        tips = in.readParcelable(Group.class.getClassLoader());
        justifications = in.readParcelable(Group.class.getClassLoader());
        attributionLogo = in.readParcelable(AttributionLogo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(venue, flags);
        dest.writeString(venueId);
        dest.writeParcelable(tippet, flags);
        dest.writeString(requestId);

        dest.writeInt(sort.ordinal());

        // The set is copied to a list because Parcel only writes string lists. Order is lost, but
        // it does not matter for deduplication.
        final List<String> loggedTipIdList = Arrays.asList(loggedTipIds.toArray(new String[loggedTipIds.size()]));
        dest.writeStringList(loggedTipIdList);

        dest.writeParcelable(tips, flags);
        dest.writeParcelable(justifications, flags);
        dest.writeParcelable(attributionLogo, flags);
    }

    public rx.Observable<ListState> getStateSubject() {
        return stateSubject;
    }

    public rx.Observable<String> getNameSubject() {
        return nameSubject;
    }

    /**
     * Needs a venue or a venue id. With only an id, the venue is fetched and VenueCallback builds
     * the taste pile. With a venue, the pile is built here, and a taste from the tippet starts a
     * filtered reload instead of publishing right away. Must run before selectTaste, toggleSort,
     * reload or loadMore, because those dereference tastePile and venue.
     */
    public void start(LifecycleCallbacks callbacks) {
        if (venue == null) {
            loadVenue(callbacks, venueId);
        } else {
            venueId = venue.getId();
            Taste taste = tippet != null ? tippet.getTaste() : null;
            tastePile = TastePile.create(venue, taste);
            if (taste != null) {
                selectTaste(callbacks, taste);
            } else {
                publishItems(venue, tips, justifications, attributionLogo);
            }
            publishVenueName(venue);
        }

        // The subscription is bound to the lifecycle, so Tip events stop once the owning screen
        // ends.
        EventBus.get().observe(Tip.class).compose(callbacks.<Tip>bindToLifecycle()).subscribe(tipViewer);
    }

    /**
     * Changing the taste discards loaded tips through reload. A null taste returns to the
     * unfiltered list.
     */
    public void selectTaste(LifecycleCallbacks callbacks, Taste taste) {
        tastePile.selectedTaste = taste;
        reload(callbacks);
    }

    /**
     * Marks the pile as refreshed and logs a refresh action for the current venue and request id.
     * venue must already be loaded.
     */
    public void logVenueView() {
        tastePile.refreshed = true;
        logAction(ActionFactory.VenueTips.refresh(venue.getId(), requestId));
    }

    public void toggleSort(LifecycleCallbacks callbacks) {
        sort = sort == SortOrder.POPULAR ? SortOrder.RECENT : SortOrder.POPULAR;
        reload(callbacks);
    }

    /**
     * Fetches the next page of 15 tips when hasMoreTips says more remain. In popular unfiltered
     * mode, the venue response already holds the "all" group, so those tips count toward the
     * offset and "all" is sent as the extra. Example: an all group of 10 plus 15 loaded tips gives
     * offset 25.
     */
    public void loadMore(LifecycleCallbacks callbacks) {
        if (hasMoreTips(venue, tips, tastePile, sort)) {
            String extra = null;
            int offset = tips.size();
            if (isPopularUnfiltered(tastePile, sort)) {
                extra = "all";
                offset += getAllTipsGroup(venue).size();
            }

            String taste = tastePile.selectedTaste == null ? null : tastePile.selectedTaste.getId();
            String sort = this.sort == SortOrder.POPULAR ? "popular" : "recent";
            // @formatter:off
            ApiRequest<VenueTipsResponse> request = ApiRequests.venueTips(
                    venue.getId(),
                    sort,
                    null,
                    taste,
                    null,
                    null,
                    null,
                    15,
                    offset,
                    extra,
                    LocationHistory.getLastLocation());
            // @formatter:on
            rx.Observable<ApiResponse<VenueTipsResponse>> observable = ApiClient.get().submit(request);
            // Any request still in flight is cancelled first, so a stale page cannot append tips
            // out of order after the new one.
            if (tipsRequest != null && !tipsRequest.isUnsubscribed()) {
                tipsRequest.unsubscribe();
            }
            tipsRequest = observable
                    .map(ApiResponse::getResult)
                    .compose(callbacks.<VenueTipsResponse>bindToLifecycle())
                    .compose(Schedulers.<VenueTipsResponse>transformer())
                    .subscribe(new TipsCallback());
        }
    }

    /**
     * Clears loaded tips and starts over. Popular unfiltered mode reloads the whole venue, because
     * its tip groups come from the venue response. Every other mode asks the tips endpoint for the
     * first page at offset 0, with the current taste id and sort name.
     */
    public void reload(LifecycleCallbacks callbacks) {
        tips.clear();

        if (isPopularUnfiltered(tastePile, sort)) {
            loadVenue(callbacks, venueId);
        } else {
            String taste = tastePile.selectedTaste == null ? null : tastePile.selectedTaste.getId();
            String sort = this.sort == SortOrder.POPULAR ? "popular" : "recent";
            // @formatter:off
            ApiRequest<VenueTipsResponse> request = ApiRequests.venueTips(
                    venue.getId(),
                    sort,
                    null,
                    taste,
                    null,
                    null,
                    null,
                    15,
                    0,
                    null,
                    LocationHistory.getLastLocation());
            // @formatter:on
            rx.Observable<ApiResponse<VenueTipsResponse>> observable = ApiClient.get().submit(request);
            // Cancels any earlier tips request, so only the newest filter's results reach
            // TipsCallback and get merged into tips.
            if (tipsRequest != null && !tipsRequest.isUnsubscribed()) {
                tipsRequest.unsubscribe();
            }
            tipsRequest = observable
                    .map(ApiResponse::getResult)
                    .compose(callbacks.<VenueTipsResponse>bindToLifecycle())
                    .compose(Schedulers.<VenueTipsResponse>transformer())
                    .subscribe(new TipsCallback());
        }
    }

    /**
     * Logs an impression at most once per tip id for the life of this model, the parcelled copy
     * included. Tips with an empty id, and tips whose shouldLogView is false, are never logged.
     */
    public void logTipView(Tip tip) {
        String tipId = tip.getId();
        if (!TextUtils.isEmpty(tipId) && !loggedTipIds.contains(tipId) && tip.shouldLogView()) {
            loggedTipIds.add(tipId);
            logAction(ActionFactory.Tips.impression("batman-venue-page", venue.getId(), requestId, tipId));
        }
    }

    /**
     * Logs a tip click with the caller's source label, attributed to this venue and request id.
     */
    public void logTipSource(String source, Tip tip) {
        logAction(ActionFactory.Tips.click(
                "batman-venue-tips",
                source,
                venue.getId(),
                requestId,
                tip.getId()));
    }

    /**
     * Logs a click on the "more" control of a tip, using the venue-page label instead of the
     * tips-list label.
     */
    public void logMoreTips(Tip tip) {
        logAction(ActionFactory.Tips.click(
                "batman-venue-page",
                "more",
                venue.getId(),
                requestId,
                tip.getId()));
    }

    private void publishVenueName(Venue venue) {
        nameSubject.onNext((venue.getName()));
    }

    /**
     * Rebuilds the full item list in this order: the taste pile, first-position justifications, a
     * sort control, headers and tips, then either a progress footer or the remaining
     * justifications. In popular unfiltered mode, the venue's own groups come first and the extra
     * loaded tips in this.tips are appended after them. Otherwise only this.tips is shown, under
     * one header.
     */
    private void publishItems(
            Venue venue,
            Group<Tip> tips,
            Group<VenueTasteJustification> justifications,
            AttributionLogo logo) {
        List<ListItem> items = new ArrayList<ListItem>();

        items.add(ListItem.tastePileItem(tastePile));

        addFirstJustifications(items, justifications);

        // The tips parameter is only checked for null here. The tip items themselves always come
        // from this.tips.
        if (isPopularUnfiltered(tastePile, sort)) {
            boolean logoAdded = false;

            // The sort toggle appears only when the venue's tip groups report a count of at least
            // 2.
            if (countTips(venue) >= 2) {
                items.add(ListItem.sortItem(sort));
            }

            if (venue.getTips() != null) {
                for (Group<Tip> grouped : venue.getTips()) {
                    String label = grouped.getName();
                    items.add(ListItem.headerItem(new SpannableString(label)));
                    // logoAdded is carried across groups, so the attribution logo appears once in
                    // the whole list and not once per group.
                    logoAdded = addTips(items, grouped, venue, logo, logoAdded);
                }
            }

            addTips(items, this.tips, venue, logo, logoAdded);
        } else if (tips != null) {
            int count = tips.getCount();
            if (count >= 2) {
                items.add(ListItem.sortItem(sort));
            }

            // With no taste selected, the list is in RECENT order and gets a fixed header. With a
            // taste and at least one tip, the header is a pluralized count followed by the taste
            // name. With a taste and zero tips, no header is added.
            if (tastePile.selectedTaste == null) {
                String label = App.getContext().getString(R.string.venue_tip_group_no_taste);
                items.add(ListItem.headerItem(new SpannableString(label)));
            } else if (count > 0) {
                String quantity = App.getContext().getResources().getQuantityString(
                        R.plurals.venue_tip_group_taste,
                        count,
                        TextMatch.formatCount(count));
                items.add(ListItem.headerItem(formatTasteLabel(quantity, tastePile.selectedTaste)));
            }

            addTips(items, this.tips, venue, logo, false);
        }

        // While more tips can be paged in, a progress footer is shown and the trailing
        // justifications are held back, so they only appear once the list is complete.
        if (hasMoreTips(venue, this.tips, tastePile, sort)) {
            items.add(ListItem.progressItem());
        } else {
            addOtherJustifications(items, justifications);
        }

        stateSubject.onNext(ListState.ofItems(items));
    }

    /**
     * Fetches the venue by id, cancelling any earlier venue request so only the latest response
     * rebuilds the pile and the list.
     */
    private void loadVenue(LifecycleCallbacks callbacks, String venueId) {
        ApiRequest<VenueResponse> request = new ApiRequests.VenueRequest(venueId, null,
                LocationHistory.getLastLocation(), null, null, null, null, null, null);
        rx.Observable<ApiResponse<VenueResponse>> observable = ApiClient.get().submit(request);
        if (venueRequest != null && !venueRequest.isUnsubscribed()) {
            venueRequest.unsubscribe();
        }
        venueRequest = observable
                .map(ApiResponse::getResult)
                .compose(callbacks.<VenueResponse>bindToLifecycle())
                .compose(Schedulers.<VenueResponse>transformer())
                .subscribe(new VenueCallback());
    }

    /**
     * In popular unfiltered mode, the total to reach is the all group's server count, and what has
     * been shown is that group's size plus the paged tips. Example: size 10, count 40, tips 15
     * gives 25 < 40, so there are more. In other modes it compares loaded tips with the count from
     * the last tips response.
     */
    private static boolean hasMoreTips(
            Venue venue,
            Group<Tip> tips,
            TastePile tastePile,
            SortOrder sort) {
        if (isPopularUnfiltered(tastePile, sort)) {
            Group<Tip> allGroup = getAllTipsGroup(venue);
            return tips.size() + allGroup.size() < allGroup.getCount();
        } else {
            return tips.size() < tips.getCount();
        }
    }

    /**
     * True only for the default view, with no taste and POPULAR order. This is the only mode where
     * tips come from the venue response and not from the tips endpoint.
     */
    private static boolean isPopularUnfiltered(TastePile tastePile, SortOrder sort) {
        return tastePile.selectedTaste == null && sort == SortOrder.POPULAR;
    }

    /**
     * Together with addOtherJustifications, splits the justifications by position flag, so each
     * one goes either to the top of the list or to the footer, never to both.
     */
    private static void addFirstJustifications(
            List<ListItem> items,
            Group<VenueTasteJustification> justifications) {
        if (justifications != null) {
            for (VenueTasteJustification justification : justifications) {
                if (justification.getIsFirstPosition()) {
                    items.add(ListItem.justificationItem(justification));
                }
            }
        }
    }

    private static void addOtherJustifications(
            List<ListItem> items,
            Group<VenueTasteJustification> justifications) {
        if (justifications != null) {
            for (VenueTasteJustification justification : justifications) {
                if (!justification.getIsFirstPosition()) {
                    items.add(ListItem.justificationItem(justification));
                }
            }
        }
    }

    /**
     * Appends one item per tip, and returns whether the logo has been placed so the next call can
     * continue the same once-only rule. A null group adds nothing and returns the flag it was
     * given.
     */
    private static boolean addTips(
            List<ListItem> items,
            Group<Tip> itemTips,
            Venue venue,
            AttributionLogo logo,
            boolean logoAdded) {
        if (itemTips != null) {
            for (Tip tip : itemTips) {
                items.add(ListItem.tipItem(tip, venue));

                // The logo is added only once, after the first tip that calls for attribution.
                if (!logoAdded && TipTextFormatter.hasAttribution(tip) && logo != null) {
                    items.add(ListItem.logoItem(logo));
                    logoAdded = true;
                }
            }
        }

        return logoAdded;
    }

    private static void logAction(Action action) {
        ActionLogger.get().log(action);
    }

    /**
     * Joins the count label, a space and the taste text, then bolds and colors everything from the
     * end of the label onward. Example: "3 tips" and "pizza" give "3 tips pizza", with spans
     * covering indexes 6 to 12, the space included.
     */
    private static Spannable formatTasteLabel(String label, Taste taste) {
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(label + " " + taste.getText());
        spannable.setSpan(new StyleSpan(Typeface.BOLD), label.length(), spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.setSpan(TasteSpanHelper.get().createColorSpan(taste.getIsOnUser(), spannable), label.length(),
                spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    /**
     * Returns the count reported by the venue's tip groups, not the number of groups held. It
     * returns 0 when the venue or its groups are null.
     */
    private static int countTips(Venue venue) {
        if (venue != null) {
            Groups<Tip> tipGroups = venue.getTips();
            if (tipGroups != null) {
                return tipGroups.getCount();
            }
        }

        return 0;
    }

    /**
     * Finds the group whose type is "all". When there is none, it returns an empty group so that
     * callers can size it without null checks.
     */
    private static Group<Tip> getAllTipsGroup(Venue venue) {
        if (venue != null) {
            Groups<Tip> tipGroups = venue.getTips();
            if (tipGroups != null) {
                for (Group<Tip> group : tipGroups) {
                    if ("all".equals(group.getType())) {
                        return group;
                    }
                }
            }
        }

        return new Group<Tip>();
    }

    /**
     * A snapshot pushed to stateSubject. PROGRESS carries only the loading flag and null items.
     * ITEMS carries a full item list, with loading set to false.
     */
    public static class ListState {

        public static enum ListStateType {
            PROGRESS,
            ITEMS
        }

        public static ListState ofItems(List<ListItem> items) {
            return new ListState(ListStateType.ITEMS, items, false);
        }

        public static ListState ofProgress(boolean loading) {
            return new ListState(ListStateType.PROGRESS, null, loading);
        }

        public final ListStateType kind;
        public final List<ListItem> items;
        public final boolean loading;

        private ListState(ListStateType kind, List<ListItem> items, boolean loading) {
            this.kind = kind;
            this.items = items;
            this.loading = loading;
        }
    }

    /**
     * A single row of the tips list. The type string tells which field is set: each factory fills
     * only the fields for its type and leaves the rest null, so readers should switch on type
     * before reading them.
     */
    public static class ListItem implements FoursquareType {

        public static ListItem tastePileItem(TastePile tastePile) {
            return new ListItem("tastepile", null, null, null, null, tastePile, null, null);
        }

        public static ListItem sortItem(SortOrder sort) {
            return new ListItem("sort", sort, null, null, null, null, null, null);
        }

        public static ListItem headerItem(Spannable label) {
            return new ListItem("tip_group_header", null, label, null, null, null, null, null);
        }

        public static ListItem tipItem(Tip tip, Venue venue) {
            return new ListItem("tip", null, null, tip, venue, null, null, null);
        }

        public static ListItem justificationItem(VenueTasteJustification justification) {
            return new ListItem("taste_justification", null, null, null, null, null, null, justification);
        }

        public static ListItem logoItem(AttributionLogo logo) {
            return new ListItem("attribution_logo", null, null, null, null, null, logo, null);
        }

        public static ListItem progressItem() {
            return new ListItem("progress", null, null, null, null, null, null, null);
        }

        public final String type;

        public final SortOrder sortOrder;
        public final Spannable headerText;
        public final Tip tip;
        public final Venue tipVenue;
        public final TastePile tastePile;
        public final AttributionLogo logo;
        public final VenueTasteJustification justification;

        private ListItem(String type, SortOrder sortOrder, Spannable headerText, Tip tip, Venue tipVenue, TastePile tastePile, AttributionLogo logo, VenueTasteJustification justification) {
            this.type = type;
            this.sortOrder = sortOrder;
            this.headerText = headerText;
            this.tip = tip;
            this.tipVenue = tipVenue;
            this.tastePile = tastePile;
            this.logo = logo;
            this.justification = justification;
        }
    }

    public static class TastePile {

        /**
         * Builds the pile header from the tip count: the no-tips string for 0, otherwise a
         * pluralized, formatted count. selectedTastes is either empty or holds just the given
         * taste, matching selectedTaste.
         */
        public static TastePile create(Venue venue, Taste selectedTaste) {
            Context context = App.getContext();
            Group<Taste> tastes = venue.getTastes();
            List<Taste> selectedTastes = selectedTaste == null
                    ? Collections.<Taste> emptyList()
                    : Collections.singletonList(selectedTaste);
            String header;

            switch (countTips(venue)) {
                case 0:
                    header = context.getString(R.string.venue_tip_list_no_tips_subject);
                    break;
                default:
                    header = context.getResources().getQuantityString(
                            R.plurals.venue_tip_list_subject,
                            countTips(venue),
                            TextMatch.formatCount(countTips(venue)));
                    break;
            }

            TastePile tastePile = new TastePile();
            tastePile.header = header;
            tastePile.tastes = tastes;
            tastePile.selectedTastes = selectedTastes;
            tastePile.selectedTaste = selectedTaste;
            return tastePile;
        }

        public String header;
        public List<Taste> tastes;
        public List<Taste> selectedTastes;
        public Taste selectedTaste;
        /**
         * Set by logVenueView and never cleared here.
         */
        public boolean refreshed;
    }

    /**
     * Handles tips endpoint responses: it shows progress while the request runs, merges each page
     * into the shared tips, and republishes the list.
     */
    private class TipsCallback extends rx.Subscriber<VenueTipsResponse> {

        @Override
        public void onStart() {
            stateSubject.onNext(ListState.ofProgress(true));
        }

        @Override
        public void onNext(VenueTipsResponse data) {
            Group<Tip> newTips = data.getTips();

            if (newTips != null) {
                // Pages are appended and the total is replaced with the server's latest count,
                // which hasMoreTips then compares against tips.size().
                tips.addAll(newTips);
                tips.setCount(newTips.getCount());
            }

            // Justifications are replaced by each response, null included. The logo below is
            // replaced only when the response carries one.
            justifications = data.getJustifications();

            AttributionLogo newLogo = data.getAttributionLogo();
            if (newLogo != null) {
                attributionLogo = newLogo;
            }

            publishItems(venue, tips, justifications, attributionLogo);
        }

        @Override
        public void onCompleted() {
            stateSubject.onNext(ListState.ofProgress(false));

        }

        /**
         * On failure, only the progress indicator is cleared. The list and loaded tips stay as
         * they were.
         */
        @Override
        public void onError(Throwable e1) {
            stateSubject.onNext(ListState.ofProgress(false));
        }
    }

    /**
     * Handles venue responses, used on first load by id and on reloads in popular unfiltered mode.
     * It replaces the venue, rebuilds the pile with no taste selected, and takes the attribution
     * logo from the venue's tip groups when present.
     */
    private class VenueCallback extends rx.Subscriber<VenueResponse> {

        @Override
        public void onStart() {
            stateSubject.onNext(ListState.ofProgress(true));
        }

        @Override
        public void onNext(VenueResponse data) {
            venue = data.getVenue();
            tastePile = TastePile.create(venue, null);

            Groups<Tip> venueTips = venue.getTips();
            if (venueTips != null) {
                attributionLogo = venueTips.getAttributionLogo();
            }

            // Publishes with null tips and justifications, so no justifications are shown. In
            // popular unfiltered mode, tips still come from the venue's groups and from this.tips,
            // which reload has cleared.
            publishItems(venue, null, null, attributionLogo);
            publishVenueName(venue);
        }

        @Override
        public void onCompleted() {
            stateSubject.onNext(ListState.ofProgress(false));
        }

        /**
         * On failure, only the progress indicator is cleared. The venue and the list already shown
         * are kept.
         */
        @Override
        public void onError(Throwable e1) {
            stateSubject.onNext(ListState.ofProgress(false));
        }
    }
}
