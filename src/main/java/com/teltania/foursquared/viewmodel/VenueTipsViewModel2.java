/*
 * Drives a venue's tips screen. It holds the venue, the chosen taste, the sort order and the tips
 * loaded so far, sends venue and tip-page requests, and turns the results into one flat list of
 * display items handed to itemsSubject, with the venue name handed to titleSubject. load is the
 * entry point: it either fetches the venue first or builds a TasteSelection and then reloads tips
 * or rebuilds the list. In "others" mode (no taste, popular sort) the list combines the venue's
 * own tip groups with extra pages fetched into the tips field, so offsets and end-of-list checks
 * count both. All state round-trips through a Parcel so the screen can be restored.
 */
package com.teltania.foursquared.viewmodel;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import com.ixtaren.common.api.TipsRequests;
import com.ixtaren.common.api.VenueRequest;
import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.util.RxUtils;
import com.ixtaren.common.util.analytics.TasteActions;
import com.ixtaren.common.util.analytics.TipActions;
import com.ixtaren.helpers.NumberFormatter;
import com.ixtaren.helpers.TipHelper;
import com.ixtaren.lib.types.AttributionLogo;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Groups;
import com.ixtaren.lib.types.Taste;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.Tippet;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueResponse;
import com.ixtaren.lib.types.VenueTasteJustification;
import com.ixtaren.lib.types.VenueTipsResponse;
import com.ixtaren.location.LocationProvider;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.RequestExecutor;
import com.ixtaren.network.request.Request;
import com.ixtaren.unifiedlogging.models.gen.Action;
import com.teltania.foursquared.App;
import com.teltania.foursquared.util.TasteSpans;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class VenueTipsViewModel2 implements Parcelable {
    private static final String TAG = VenueTipsViewModel2.class.getSimpleName();
    /**
     * Bundle keys are prefixed with the class's simple name, so EXTRA_VENUE is
     * "VenueTipsViewModel2.EXTRA_VENUE".
     */
    public static final String EXTRA_VENUE = TAG + ".EXTRA_VENUE";
    public static final String EXTRA_VENUE_ID = TAG + ".EXTRA_VENUE_ID";
    public static final String EXTRA_TIPPET = TAG + ".EXTRA_TIPPET";
    public static final String EXTRA_REQUEST_ID = TAG + ".EXTRA_REQUEST_ID";

    /**
     * Android rebuilds instances from a Parcel through this public static CREATOR, which delegates
     * to the Parcel constructor below.
     */
    public static final Creator<VenueTipsViewModel2> CREATOR =
            new Creator<VenueTipsViewModel2>() {
                @Override
                public VenueTipsViewModel2 createFromParcel(final Parcel parcel) {
                    return new VenueTipsViewModel2(parcel);
                }

                @Override
                public VenueTipsViewModel2[] newArray(final int i) {
                    return new VenueTipsViewModel2[i];
                }
            };

    /**
     * Shared static transformer instances, applied in the c(...) step of every venue and tips
     * request chain in this class.
     */
    private static final d.c.g<ApiResponse<VenueResponse>, VenueResponse> VENUE_RESPONSE_TRANSFORMER
            = new VenueResponseTransformer();

    private static final d.c.g<ApiResponse<VenueTipsResponse>, VenueTipsResponse> VENUE_TIPS_TRANSFORMER
            = new VenueTipsResponseTransformer();

    private String requestId;
    /**
     * Tip ids whose view has already been logged. logTipView uses this set so each id is logged at
     * most once, and the set survives parcelling.
     */
    private Set<String> loggedTipIds;

    Venue venue;
    private String venueId;

    private Tippet tippet;

    private d.w venueSubscription;
    private d.w tipsSubscription;

    private TipSortOrder sortMode;

    /**
     * Created only by load when a venue is present. setTaste, confirmTaste, reloadTips,
     * loadMoreTips and rebuildItems all dereference it, so they depend on load having reached that
     * branch.
     */
    TasteSelection tasteSelection;

    Group<Tip> tips;
    Group<VenueTasteJustification> tasteJustifications;
    AttributionLogo attributionLogo;

    // region Observables
    private final d.i.a_2<String> titleSubject = d.i.a_2.m();
    final d.i.a_2<VenueTipsItems> itemsSubject = d.i.a_2.m();

    // endregion

    // region Construction

    public VenueTipsViewModel2(final Bundle extras) {
        venue = extras.getParcelable(EXTRA_VENUE);
        venueId = extras.getString(EXTRA_VENUE_ID);
        tippet = extras.getParcelable(EXTRA_TIPPET);
        requestId = extras.getString(EXTRA_REQUEST_ID);

        sortMode = TipSortOrder.POPULAR;
        loggedTipIds = new HashSet<String>();

        tips = new Group<>();
        tasteJustifications = new Group<>();
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them. Reordering either method
     * without the other corrupts the restored state.
     */
    protected VenueTipsViewModel2(final Parcel parcel) {
        venue = parcel.readParcelable(Venue.class.getClassLoader());
        venueId = parcel.readString();
        tippet = parcel.readParcelable(Tippet.class.getClassLoader());
        requestId = parcel.readString();
        // Sort order is stored as an enum ordinal, so reordering the TipSortOrder constants would
        // restore the wrong mode from an older parcel.
        sortMode = TipSortOrder.values()[parcel.readInt()];

        List<String> loggedTipIds = new ArrayList<String>();
        parcel.readStringList(loggedTipIds);
        // Parcel has no Set support, so the ids travel as a list and are put back into a HashSet
        // here.
        this.loggedTipIds = new HashSet<String>(loggedTipIds);

        tips = parcel.readParcelable(Group.class.getClassLoader());
        tasteJustifications = parcel.readParcelable(Group.class.getClassLoader());
        attributionLogo = parcel.readParcelable(AttributionLogo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(venue, flags);
        dest.writeString(venueId);
        dest.writeParcelable(tippet, flags);
        dest.writeString(requestId);
        dest.writeInt(sortMode.ordinal());
        // The set is copied into a list for writing. Iteration order is irrelevant because the
        // reader rebuilds a set.
        dest.writeStringList(Arrays.asList(loggedTipIds.toArray(new String[loggedTipIds.size()])));
        dest.writeParcelable(tips, flags);
        dest.writeParcelable(tasteJustifications, flags);
        dest.writeParcelable(attributionLogo, flags);
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled content holds no file descriptors.
        return 0;
    }

    // endregion

    // region Api

    public void load(final BaseFragment fragment) {
        if (venue == null) {
            requestVenue(fragment, venueId);
        } else {
            venueId = venue.getId();
            final Taste taste = tippet == null ? null : tippet.getTaste();
            tasteSelection = TasteSelection.create(venue, taste);

            if (taste != null) {
                setTaste(fragment, taste);
            } else {
                rebuildItems(venue, tips, tasteJustifications, attributionLogo);
            }

            updateTitle(venue);
        }
    }

    /**
     * Storing the taste before reloading matters: reloadTips reads tasteSelection.taste to choose
     * between others mode and a taste-filtered tips request.
     */
    public void setTaste(final BaseFragment fragment, final Taste taste) {
        tasteSelection.taste = taste;
        reloadTips(fragment);
    }

    /**
     * Marks the current taste as confirmed and logs it. It needs both venue and tasteSelection to
     * be set.
     */
    public void confirmTaste() {
        tasteSelection.confirmed = true;
        final Action action = TasteActions.confirm(venue.getId(), requestId);
        logAction(action);
    }

    /**
     * Switching to POPULAR while no taste is selected enters others mode, so the following reload
     * fetches the whole venue instead of a tips page.
     */
    public void toggleSortMode(final BaseFragment fragment) {
        sortMode = (sortMode == TipSortOrder.POPULAR) ? TipSortOrder.RECENT : TipSortOrder.POPULAR;
        reloadTips(fragment);
    }

    public void loadMoreTips(final BaseFragment fragment) {
        // Does nothing when the loaded count already reaches the server's total, as computed by
        // hasMoreTips.
        final boolean hasMoreTips = hasMoreTips(venue, tips, tasteSelection, sortMode);

        if (hasMoreTips) {
            Request request;

            String setType = null;
            int offset;

            // If we've reached the "others" section, we need some more fancy logic
            if (isOthersMode(tasteSelection, sortMode)) {
                setType = "others";
                offset = findOthersGroup(venue).size() + tips.size();
            } else {
                offset = tips.size();
            }

            String tasteId = tasteSelection.taste == null ? null : tasteSelection.taste.getId();
            String sort = (sortMode == TipSortOrder.POPULAR) ? "popular" : "recent";
            // Requests a page of 15 tips at the computed offset, filtered by the taste id when one
            // is chosen.
            request = TipsRequests.venueTips(venue.getId(), sort, null, tasteId, null, null, null, 15, offset, setType,
                    LocationProvider.getLastLocation());

            final d.a_2 observable = RequestExecutor.get().submit(request);

            // A request from the earlier subscription may still be running. Before the field is
            // overwritten it is passed through b() when its a() check is false, so only one tips
            // subscription is held here.
            if (tipsSubscription != null && !tipsSubscription.a()) {
                tipsSubscription.b();
            }

            // The page result is handed to TipsLoadedSubscriber together with this model.
            tipsSubscription = observable
                    .c(VENUE_TIPS_TRANSFORMER)
                    .a(fragment.lifecycleTransformer())
                    .a(RxUtils.applySchedulers())
                    .b(new TipsLoadedSubscriber(this));
        }
    }

    public void reloadTips(final BaseFragment fragment) {
        // Restart the current tips request
        tips.clear();

        // Others-mode content comes from the venue's own tip groups, so a fresh venue fetch
        // replaces them instead of a tips-page request.
        if (isOthersMode(tasteSelection, sortMode)) {
            requestVenue(fragment, venueId);
        } else {
            String tasteId = tasteSelection.taste == null ? null : tasteSelection.taste.getId();
            String sort = (sortMode == TipSortOrder.POPULAR) ? "popular" : "recent";
            // Same request as loadMoreTips, but always the first page, with offset 0 and no set
            // type.
            Request request = TipsRequests.venueTips(venue.getId(), sort, null, tasteId, null, null, null, 15, 0, null,
                    LocationProvider.getLastLocation());

            final d.a_2 observable = RequestExecutor.get().submit(request);

            if (tipsSubscription != null && !tipsSubscription.a()) {
                tipsSubscription.b();
            }

            tipsSubscription = observable
                    .c(VENUE_TIPS_TRANSFORMER)
                    .a(fragment.lifecycleTransformer())
                    .a(RxUtils.applySchedulers())
                    .b(new TipsLoadedSubscriber(this));
        }
    }

    /**
     * Flags every tip in the given language in both sources, because others mode renders the
     * venue's groups and the paged list together. lang must not be null, and venue and its tips
     * groups must be present, or this throws.
     */
    public void markTipsNeverTranslate(final String lang) {
        // Mutate underlying venue tips, as well as the local tips list
        final Groups<Tip> groups = venue.getTips();

        for (final Group<Tip> group : groups) {
            for (final Tip tip : group) {
                if (lang.equals(tip.getLang())) {
                    tip.setNeverTranslate(true);
                }
            }
        }

        for (final Tip tip : tips) {
            if (lang.equals(tip.getLang())) {
                tip.setNeverTranslate(true);
            }
        }

        rebuildItems(venue, tips, tasteJustifications, attributionLogo);
    }

    public void logTipView(final Tip tip) {
        final String tipId = tip.getId();

        // A tip is logged only when it has a non-empty id, has not been logged before and reports
        // shouldLogView. The id is recorded before logging, so repeated calls for the same tip are
        // ignored.
        if (!TextUtils.isEmpty(tipId)
                && !loggedTipIds.contains(tipId)
                && tip.shouldLogView()) {
            loggedTipIds.add(tipId);
            final Action action = TipActions.view("batman-venue-page", venue.getId(), requestId, tipId);
            logAction(action);
        }
    }

    public void logTipAction(final String actionId, final Tip tip) {
        final Action action = TipActions.action("batman-venue-tips", actionId, venue.getId(), requestId, tip.getId());
        logAction(action);
    }

    public void logTipSeen(final Tip tip) {
        final Action action = TipActions.seen("batman-venue-tips", venue.getId(), requestId, tip.getId());
        logAction(action);
    }

    public void logTipMore(final Tip tip) {
        final Action showMore = TipActions.action("batman-venue-page", "more", venue.getId(), requestId, tip.getId());
        logAction(showMore);
    }

    public d.a_2<String> getTitleSubject() {
        return this.titleSubject;
    }

    public d.a_2<VenueTipsItems> getItemsSubject() {
        return this.itemsSubject;
    }

    // endregion

    // region Internal

    private void updateTitle(final Venue venue) {
        titleSubject.a(venue.getName());
    }

    /**
     * Builds the list in a fixed order: taste header, first-position justifications, optional sort
     * toggle, tip headers and tips, then either a load-more row or the remaining justifications.
     * The last step of the list depends on whether more pages remain.
     */
    private void rebuildItems(final Venue venue,
                              final Group<Tip> tips,
                              final Group<VenueTasteJustification> tasteJustifications,
                              final AttributionLogo logo) {

        final List<VenueTipsItem> localList = new ArrayList<>();
        localList.add(VenueTipsItem.tasteHeader(tasteSelection));

        addFirstPositionJustifications(localList, tasteJustifications);

        if (isOthersMode(tasteSelection, sortMode)) {
            // The sort toggle appears only when the venue's Groups count is at least two.
            if (countTips(venue) >= 2) {
                localList.add(VenueTipsItem.sortToggle(sortMode));
            }

            boolean addedLogo = false;

            // Each venue tip group gets its own header, and the addedLogo flag is threaded through
            // every addTips call, including the paged tips below, so at most one attribution logo
            // appears in the whole list.
            if (venue.getTips() != null) {
                for (final Group<Tip> tipGroup : venue.getTips()) {
                    final String groupName = tipGroup.getName();
                    localList.add(VenueTipsItem.header(new SpannableString(groupName)));
                    // Make sure we don't add more than a single logo
                    addedLogo = addTips(localList, tipGroup, logo, addedLogo);
                }
            }

            // Paged tips fetched with setType "others" follow the venue's groups.
            addTips(localList, this.tips, logo, addedLogo);
        } else {
            if (tips != null) {
                // getCount is the group's total count, used for the toggle and header even when
                // fewer tips are loaded.
                final int totalDoneCount = tips.getCount();

                if (totalDoneCount >= 2) {
                    localList.add(VenueTipsItem.sortToggle(sortMode));
                }

                // Without a taste a fixed string resource is the header. With a taste, a
                // pluralised count header is shown only when the count is above zero, and the
                // taste name is appended in bold.
                if (tasteSelection.taste == null) {
                    localList.add(VenueTipsItem.header(new SpannableString(App.getInstance().getString(2131165980))));
                } else {
                    if (totalDoneCount > 0) {
                        final String numberStr = NumberFormatter.format(totalDoneCount);
                        final String content = App.getInstance().getResources()
                                .getQuantityString(2131230732, totalDoneCount, numberStr);
                        localList.add(VenueTipsItem.header(buildTasteText(content, tasteSelection.taste)));
                    }
                }

                // Outside others mode only the paged tips field is listed, and its logo flag
                // starts fresh.
                addTips(localList, this.tips, logo, false);
            }
        }

        final boolean hasMoreTips = hasMoreTips(venue, this.tips, tasteSelection, sortMode);

        // See if we have any more pages to load, or are at the far ends
        if (hasMoreTips) {
            localList.add(VenueTipsItem.loadMore());
        } else {
            addOtherJustifications(localList, tasteJustifications);
        }

        itemsSubject.a(VenueTipsItems.from(localList));
    }

    /**
     * The venue is fetched with the last known location. Any earlier venue subscription is handled
     * the same way as in the tips requests, and the result goes to VenueLoadedSubscriber with this
     * model.
     */
    private void requestVenue(final BaseFragment fragment, final String venueId) {
        final VenueRequest request = new VenueRequest(venueId, null, LocationProvider.getLastLocation(), null, null,
                null, null, null, null);
        final d.a_2 observable = RequestExecutor.get().submit(request);

        if (venueSubscription != null && !venueSubscription.a()) {
            venueSubscription.b();
        }

        venueSubscription = observable
                .c(VENUE_RESPONSE_TRANSFORMER)
                .a(fragment.lifecycleTransformer())
                .a(RxUtils.applySchedulers())
                .b(new VenueLoadedSubscriber(this));
    }

    // endregion

    // region Helpers

    private static boolean hasMoreTips(final Venue venue,
                                       final Group<Tip> tips,
                                       final TasteSelection pile,
                                       final TipSortOrder sortMode) {
        boolean hasMore = true;

        if (isOthersMode(pile, sortMode)) {
            final Group<Tip> others = findOthersGroup(venue);
            final int tipy = others.size();
            final int countTotal = others.getCount();

            if ((tipy + tips.size()) >= countTotal) {
                hasMore = false;
            }

        } else {
            final int tipy = tips.size();
            final int countTotal = tips.getCount();

            if (tipy >= countTotal) {
                hasMore = false;
            }
        }
        return hasMore;
    }

    /**
     * Others mode means no taste filter and popular sort. Both paging and list building switch on
     * it.
     */
    private static boolean isOthersMode(final TasteSelection tasteSelection, final TipSortOrder sortMode) {
        return (tasteSelection.taste == null) && (sortMode == TipSortOrder.POPULAR);
    }

    /**
     * Only justifications flagged first-position are added here, near the top.
     * addOtherJustifications adds the complement at the end, so each justification appears once.
     */
    private static void addFirstPositionJustifications(final List<VenueTipsItem> localList,
                                                       final Group<VenueTasteJustification> tasteJustifications) {
        if (tasteJustifications != null) {
            for (final VenueTasteJustification justification : tasteJustifications) {
                if (justification.getIsFirstPosition()) {
                    localList.add(VenueTipsItem.justification(justification));
                }
            }
        }
    }

    private static void addOtherJustifications(final List<VenueTipsItem> localList,
                                               final Group<VenueTasteJustification> tasteJustifications) {
        if (tasteJustifications != null) {
            for (final VenueTasteJustification justification : tasteJustifications) {
                if (!justification.getIsFirstPosition()) {
                    localList.add(VenueTipsItem.justification(justification));
                }
            }
        }
    }

    /**
     * Appends one item per tip and inserts the logo right after the first tip that TipHelper says
     * needs attribution, but only if a logo exists and none was added before. The flag is returned
     * so callers can carry it across groups.
     */
    private static boolean addTips(final List<VenueTipsItem> localList,
                                   final Group<Tip> tips,
                                   final AttributionLogo logo,
                                   boolean addedLogo) {
        if (tips != null) {
            for (final Tip tip : tips) {
                localList.add(VenueTipsItem.tip(tip));

                if (!addedLogo && TipHelper.needsAttribution(tip)) {
                    if (logo != null) {
                        localList.add(VenueTipsItem.attribution(logo));
                        addedLogo = true;
                    }
                }
            }
        }
        return addedLogo;
    }

    private static void logAction(final Action action) {
        ActionLogger.get().log(action);
    }

    /**
     * The bold and taste spans cover the space plus the taste text. For "12 tips" (length 7) and
     * taste "cozy", the text is "12 tips cozy" and both spans run from 7 to 12.
     */
    private static Spannable buildTasteText(final String tagsStr, final Taste tag) {
        Spannable text = Spannable.Factory.getInstance().newSpannable(tagsStr + " " + tag.getText());

        text.setSpan(new StyleSpan(Typeface.BOLD), tagsStr.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(TasteSpans.get().createSpan(tag.getIsOnUser(), text),
                tagsStr.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return text;
    }

    /**
     * Returns 0 when the venue or its tip groups are missing, otherwise the Groups count.
     */
    private static int countTips(final Venue venue) {
        int count = 0;

        if (venue != null) {
            final Groups<Tip> groups = venue.getTips();

            if (groups != null) {
                count = groups.getCount();
            }
        }

        return count;
    }

    /**
     * Returns the first group whose type is "others". It never returns null: an empty new Group
     * stands in when there is no venue, no groups or no such group, so callers can call size and
     * getCount directly.
     */
    private static Group<Tip> findOthersGroup(final Venue venue) {
        Group<Tip> result = null;

        if (venue == null) {
            result = new Group<>();
        } else {
            final Groups<Tip> groups = venue.getTips();

            if (groups == null) {
                result = new Group<>();
            } else {
                for (final Group<Tip> group : groups) {
                    if ("others".equals(group.getType())) {
                        result = group;
                        break;
                    }
                }

                if (result == null) {
                    result = new Group<>();
                }
            }
        }
        return result;
    }

    // endregion
}
