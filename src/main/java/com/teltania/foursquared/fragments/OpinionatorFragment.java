/*
 * Runs a swipeable deck of venue opinion cards and, after the deck, a summary screen. loadOpinions
 * clears the old round and requests a page of opinions. On success, opinionsCallback stores the
 * cards, adds one photo and one -1 selection per card, appends an empty trailing card and calls
 * refreshViews; updateViews then builds the pager and indicator through bindContent. Answers
 * arrive on the EventBus and go into selectionsByPrompt; these answers and page swipes decide when
 * loadSummary hides the deck and requests the summary. summaryCallback stores that result, and
 * showSummary binds it by its type. Its yes button loads the next page and its no button finishes
 * the activity.
 */
package com.teltania.foursquared.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixtaren.common.R;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.api.request.CallbackUriRequest;
import com.ixtaren.common.api.request.OpinionatorSummaryRequest;
import com.ixtaren.common.api.request.SaveTastesRequest;
import com.ixtaren.common.api.request.SaveVenueRequest;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.app.support.EventBus;
import com.ixtaren.common.app.support.StartupHelper;
import com.ixtaren.common.util.AddressFormatter;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.common.util.DistanceFormatter;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.common.widget.CircleImageView;
import com.ixtaren.common.widget.CircleIndicator;
import com.ixtaren.common.widget.FlowLayout;
import com.ixtaren.common.widget.SquircleImageView;
import com.ixtaren.core.Logger;
import com.ixtaren.common.util.UserUtils;
import com.ixtaren.lib.types.CallbackUri;
import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.FollowSuggestion;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Opinion;
import com.ixtaren.lib.types.OpinionatorSummary;
import com.ixtaren.lib.types.OpinionatorSummaryResponse;
import com.ixtaren.lib.types.Opinions;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.Taste;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.request.ApiRequest;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.util.EntitySpanFactory;
import com.teltania.foursquared.widget.SetterChip;
import com.teltania.foursquared.widget.OpinionatorViewPager;
import com.teltania.foursquared.widget.TasteChipView;
import com.teltania.foursquared.widget.UserImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OpinionatorFragment extends BaseFragment {

    private static final String TAG = OpinionatorFragment.class.getSimpleName();

    /**
     * Argument keys read in onCreate. The anchor and force venue ids go into each
     * OpinionatorRecentRequest, and loadOpinions drops the force id once pageNumber is past 1.
     */
    public static final String EXTRA_ANCHOR_VENUE_ID = "com.teltania.foursquared." + TAG + ".INTENT_EXTRA_ANCHOR_VENUE_ID";
    public static final String EXTRA_FORCE_VENUE_ID = "com.teltania.foursquared." + TAG + ".INTENT_EXTRA_FORCE_VENUE_ID";
    public static final String EXTRA_OPINIONATOR_SOURCE = "com.teltania.foursquared." + TAG + ".INTENT_EXTRA_OPINIONATOR_SOURCE";

    /**
     * Event for an answer that may also move the deck on. autoAdvanceSubscriber stores the
     * selection and, when autoAdvance is true, either loads the summary or schedules a move to the
     * next card.
     */
    public static class AutoAdvanceEvent extends PromptSelection {
        boolean autoAdvance;

        public AutoAdvanceEvent(int selection, String promptId, boolean autoAdvance) {
            super(selection, promptId);
            this.autoAdvance = autoAdvance;
        }
    }

    /**
     * Event for a plain answer. selectionSubscriber stores it and always calls loadSummary
     * straight away.
     */
    public static class PromptSelectionEvent extends PromptSelection {
        public PromptSelectionEvent(int selection, String promptId) {
            super(selection, promptId);
        }
    }

    /**
     * Base for both events. key is the prompt id used in selectionsByPrompt and value is the
     * selection, where -1 means unanswered.
     */
    static class PromptSelection {
        int value;
        String key;

        public PromptSelection(int value, String key) {
            this.value = value;
            this.key = key;
        }
    }

    /**
     * Keeps its own list of opinions, filled through addCards. Each page is a new
     * OpinionatorCardFragment built from the opinion at that index.
     */
    private static class CardPagerAdapter extends FragmentStatePagerAdapter {
        private final Context context;
        private final Group<Opinion> opinions;
        private final OpinionatorViewPager viewPager;
        private final boolean isUserSearched;
        private final String source;

        public CardPagerAdapter(FragmentManager fm, Context context, OpinionatorViewPager viewPager, boolean isUserSearched, String source) {
            super(fm);
            this.context = context;
            opinions = new Group<>();
            this.viewPager = viewPager;
            this.isUserSearched = isUserSearched;
            this.source = source;
        }

        @Override
        public float getPageWidth(int position) {
            // A page is one part in widthPixels narrower than the pager. With a 1080-pixel display
            // this is 1 - 1/1080, about 0.99907 of the pager width.
            return 1 - (1.0f / context.getResources().getDisplayMetrics().widthPixels);
        }

        /**
         * Later cards shift down one index, and notifyDataSetChanged rebuilds the pages because
         * getItemPosition returns POSITION_NONE.
         */
        public void removeCard(int position) {
            opinions.remove(position);
            notifyDataSetChanged();
        }

        /**
         * Appends in order without clearing, so callers must pass each card only once per adapter.
         */
        public void addCards(Group<Opinion> group) {
            for (Opinion p : group) {
                opinions.add(p);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager drop and recreate every page on each data
            // change, so a removed card's fragment never stays at a shifted index.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // position + 1 gives the card a 1-based number, for example index 0 becomes card 1.
            return OpinionatorCardFragment.newInstance(getOpinion(position), position + 1, isUserSearched, source);
        }

        @Override
        public int getCount() {
            return opinions.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Registers the page object with the pager for its index. dismissCurrentCard and
            // animateNeighborCard also call this to get the existing fragment's view.
            Object fragment = super.instantiateItem(container, position);
            viewPager.setPageObject(fragment, position);
            return fragment;
        }

        public Opinion getOpinion(int position) {
            return opinions.get(position);
        }
    }

    /**
     * Delayed handler for auto-advance. The WeakReference stops a pending message from holding the
     * fragment. Once the fragment is gone, the message does nothing.
     */
    private static class CardHandler extends Handler {
        WeakReference<OpinionatorFragment> fragmentRef;

        public CardHandler(OpinionatorFragment fragment) {
            fragmentRef = new WeakReference<OpinionatorFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // msg.what carries the index of the card being left, and the handler scrolls smoothly
            // to the card after it.
            int position = msg.what;
            OpinionatorFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.viewPager.setCurrentItem(position + 1, true);
            }
        }
    }

    private OpinionatorViewPager viewPager;
    private CardPagerAdapter pagerAdapter;
    private CircleIndicator cardIndicator;

    private CardHandler handler;

    /**
     * Non-null only while the summary is shown. bindContent, updateTitle and getTrackingComponent
     * all switch on it.
     */
    private OpinionatorSummary summary;
    /**
     * Holds one entry per real card and none for the trailing empty card, so its size is the
     * indicator total.
     */
    private List<Photo> photos;
    private Group<Opinion> opinions;
    /**
     * Maps each prompt id to its selection, with -1 for an unanswered prompt. shouldShowSummary
     * and bindNoneSummary read the -1 values.
     */
    private Map<String, Integer> selectionsByPrompt;
    /**
     * Stays null until a taste summary is shown, which creates a fresh list. submitSelectedTastes
     * sends nothing while it is null or empty.
     */
    private List<String> selectedTasteIds;
    private boolean hasMoreCards;
    private boolean showPagination;
    /**
     * pageNumber starts at 1 and grows after each non-empty page. currentPosition is the last page
     * index seen by onPageScrolled, used to classify the next selection.
     */
    private int pageNumber = 1, currentPosition = 0;
    /**
     * roundId and impressionId come from the latest opinions page and are sent with the summary
     * request.
     */
    private String roundId;
    private String impressionId;
    private String anchorVenueId;
    private String forceVenueId;
    /**
     * Set when an auto-advance is scheduled. It mutes skip handling for the next page selection,
     * which then clears it.
     */
    private boolean autoAdvancing;

    private String source;

    /**
     * Taste chips add or remove their taste id in selectedTasteIds. The list is sent only when the
     * yes or no button is pressed.
     */
    private SetterChip.ChipClickHandler tasteChipListener = new SetterChip.ChipClickHandler() {
        @Override
        public void onChipOff(Object item) {
            removeTaste((Taste) item);
        }

        @Override
        public void onChipOn(Object item) {
            addTaste((Taste) item);
        }

        public void addTaste(Taste taste) {
            selectedTasteIds.add(taste.getId());
            trackAction(ActionFactory.createElementAction(getTrackingComponent(), "taste", "click"));
        }

        public void removeTaste(Taste taste) {
            selectedTasteIds.remove(taste.getId());
        }
    };

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            // Records the scrolled page only after the indicator has a total, meaning cards are
            // loaded.
            if (cardIndicator.getTotal() != 0) {
                currentPosition = position;
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (cardIndicator.getTotal() != 0) {
                // An index equal to the total is the trailing empty card, because the total counts
                // only real cards. For example, 3 opinions give 4 pages and a total of 3, so
                // selecting page 3 loads the summary.
                if (position == cardIndicator.getTotal()) {
                    loadSummary(); // summary card
                } else {
                    boolean skipped;

                    // If the last scrolled index equals the new page, currentPosition moves up one
                    // and counts as a skip only if it lands on total - 1. Any other case counts as
                    // a skip. With total 3, moving from currentPosition 1 with page 1 selected
                    // gives 2 and a skip. Moving from 0 with page 1 selected is a skip with
                    // currentPosition still 0.
                    if (currentPosition == position) {
                        currentPosition = currentPosition + 1;
                        skipped = currentPosition == cardIndicator.getTotal() - 1;
                    } else {
                        skipped = true;
                    }

                    if (skipped) {
                        Logger.debug(TAG, "skip card: " + currentPosition);
                        // An auto-advance follows an answer, so it sends no skip callback and no
                        // swipe tracking. The position sent is 1-based.
                        if (!autoAdvancing) {
                            notifySkipIfUnanswered(currentPosition);
                            trackAction(ActionFactory.createCardAction(getTrackingComponent(), currentPosition + 1, null, "swipe-forward"));
                        }
                    } else {
                        trackAction(ActionFactory.createCardAction(getTrackingComponent(), currentPosition + 1, null, "swipe-backward"));
                    }

                    // Cleared in both branches so that only the one selection after a scheduled
                    // advance is muted.
                    autoAdvancing = false;

                    // Moves the indicator dot and resets the pager's offset state to the new page
                    // with no partial scroll.
                    cardIndicator.setIndex(position);
                    viewPager.onPageOffsetChanged(position, 0.0f);
                }
            }
        }
    };

    /**
     * Failure and completion only refresh the spinner. Success stores the summary, and
     * refreshViews then switches the screen to summary mode.
     */
    private final ApiCallback<OpinionatorSummaryResponse> summaryCallback = new ApiCallback<OpinionatorSummaryResponse>() {
        @Override
        public void onFailure(String errMsg) {
            OpinionatorFragment.this.updateProgressBar();
        }

        @Override
        public void onComplete(String errMsg) {
            OpinionatorFragment.this.updateProgressBar();
        }

        @Override
        public void onSuccess(OpinionatorSummaryResponse response) {
            OpinionatorFragment.this.summary = response.getSummary();
            OpinionatorFragment.this.refreshViews();
        }

        @Override
        public Context getContext() {
            return OpinionatorFragment.this.getActivity();
        }
    };

    private final ApiCallback<Opinions> opinionsCallback = new ApiCallback<Opinions>() {
        @Override
        public void onFailure(String errMsg) {
            OpinionatorFragment.this.updateProgressBar();
        }

        @Override
        public void onComplete(String errMsg) {
            OpinionatorFragment.this.updateProgressBar();
        }

        @Override
        public void onSuccess(Opinions result) {
            // On an empty or missing page, only the empty state is shown. pageNumber is not
            // advanced, and opinions stays as resetData left it, empty.
            if (result == null || result.getOpinions() == null || result.getOpinions().size() <= 0) {
                OpinionatorFragment.this.showEmptyState();
                return;
            }
            Logger.debug(TAG, "Opinionator/recent = " + result.getOpinions().size());
            OpinionatorFragment.this.hasMoreCards = result.hasMoreCards();
            OpinionatorFragment.this.roundId = result.getRoundId();
            // loadOpinions cleared the list before the request, so it now holds only this page's
            // cards.
            OpinionatorFragment.this.opinions.addAll(result.getOpinions());
            OpinionatorFragment.this.showPagination = result.showPagination();
            if (result.getOpinions() != null) {
                // The impression id of the first card's prompt stands for the whole round in the
                // later summary request.
                OpinionatorFragment.this.impressionId = result.getOpinions().get(0).getPrompt().getImpressionId();
            }
            // Runs before the trailing card is added, so each real card gets exactly one photo and
            // one -1 selection. The photo is the category image, or a blank Photo when there is no
            // primary category. This assumes every opinion has a venue and a prompt.
            Iterator it = OpinionatorFragment.this.opinions.iterator();
            while (it.hasNext()) {
                Opinion op = (Opinion) it.next();
                Category cat = op.getVenue().getPrimaryCategory();
                Photo photo = new Photo();
                if (cat != null) {
                    photo = cat.getImage();
                }
                OpinionatorFragment.this.photos.add(photo);
                OpinionatorFragment.this.selectionsByPrompt.put(op.getPrompt().getId(), -1);
            }
            // trailing empty card that leads to the summary
            OpinionatorFragment.this.opinions.add(new Opinion());
            // The next loadOpinions asks for the following page, for example page 2 after the
            // first load succeeds.
            OpinionatorFragment.this.pageNumber = OpinionatorFragment.this.pageNumber + 1;
            OpinionatorFragment.this.refreshViews();
        }

        @Override
        public Context getContext() {
            return OpinionatorFragment.this.getActivity();
        }
    };

    /**
     * Method references are created once, so every bound view shares the same listener instance.
     */
    private final View.OnClickListener followToggleListener = this::onFollowToggle;
    private final View.OnClickListener yesClickListener = this::onYesClick;
    private final View.OnClickListener noClickListener = this::onNoClick;
    private final View.OnClickListener saveToggleListener = this::onSaveToggle;

    /**
     * Sets the activity's requested orientation before the first bind in onActivityCreated.
     */
    private void lockPortraitOrientation() {
        getActivity().setRequestedOrientation(1);
    }

    /**
     * Sends nothing while a request from this callback is still running. From page 2 on,
     * forceVenueId is cleared so the forced venue applies only to the first page. resetData then
     * clears the summary and the previous round before the new request.
     */
    private void loadOpinions() {
        if (!ApiClient.getInstance().isRunning(opinionsCallback.getRequestId())) {
            if (pageNumber > 1) {
                forceVenueId = null;
            }
            resetData();

            ApiClient.getInstance().submit(
                    new ApiRequests.OpinionatorRecentRequest(
                            pageNumber,
                            anchorVenueId,
                            forceVenueId,
                            LocationHistory.getLastLocation()
                    ), opinionsCallback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2130903189, container, false);
    }

    @Override
    public void updateViews() {
        super.updateViews();
        updateTitle();
        bindContent();
    }

    /**
     * The summary wins over the cards. With neither a summary nor cards, for example before the
     * first response, nothing is bound.
     */
    private void bindContent() {
        if (summary != null) {
            showSummary();
        } else if (opinions.size() > 0) {
            setupViewPager();
            setupCardIndicator();
            updateProgressBar();
        }
    }

    /**
     * Uses three titles: one for the summary, the default when neither venue id is set, and one
     * when either venue id is set.
     */
    private void updateTitle() {
        int resId = 2131296841;
        if (summary != null) {
            resId = 2131296843;
        } else if (TextUtils.isEmpty(forceVenueId) && TextUtils.isEmpty(anchorVenueId)) {
        } else {
            resId = 2131296842;
        }
        getActivity().setTitle(resId);
    }

    /**
     * Binds any state that already exists, then loads the first page only when opinionsCallback
     * reports that it has not started.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lockPortraitOrientation();
        updateViews();
        if (!this.opinionsCallback.hasStarted()) {
            loadOpinions();
        }
    }

    /**
     * Title and body are hidden when their text is empty. The no button appears only when more
     * cards exist, and the yes text depends on the same flag. The container is filled according to
     * the summary type; an unknown type is logged and leaves the container empty.
     */
    private void showSummary() {
        getView().findViewById(2131821100).setVisibility(View.VISIBLE);

        TextView title = (TextView) getView().findViewById(2131821526);
        String sTitle = summary.getTitle();
        if (!TextUtils.isEmpty(sTitle)) {
            title.setVisibility(View.VISIBLE);
            title.setText(sTitle);
        } else {
            title.setVisibility(View.GONE);
        }

        TextView body = (TextView) getView().findViewById(2131821527);
        String txt = summary.getText();
        if (!TextUtils.isEmpty(txt)) {
            body.setVisibility(View.VISIBLE);
            body.setText(txt);
        } else {
            body.setVisibility(View.GONE);
        }

        View actions = getView().findViewById(2131821523);
        TextView no = (TextView) actions.findViewById(2131821525);
        no.setVisibility(View.GONE);
        if (hasMoreCards) {
            no.setVisibility(View.VISIBLE);
            no.setOnClickListener(noClickListener);
        }
        TextView yes = (TextView) actions.findViewById(2131821524);
        if (hasMoreCards) {
            yes.setText(2131296455);
        } else {
            yes.setText(2131296822);
        }
        yes.setOnClickListener(yesClickListener);

        ViewGroup container = (ViewGroup) getView().findViewById(2131821529);
        String type = summary.getType();
        if ("followSuggestions".equals(type)) {
            addNextFollowSuggestion(container, summary.getUsers());
        } else if ("venueSaveSuggestions".equals(type)) {
            bindVenueSuggestions(container, summary.getVenues());
        } else if ("tasteSuggestions".equals(type)) {
            selectedTasteIds = new ArrayList<>();
            bindTasteSuggestions(container, summary.getTastes());
        } else if ("none".equals(type)) {
            bindNoneSummary(container);
        } else {
            Logger.warn(TAG, "Unknown summary type: " + type);
        }
    }

    /**
     * Sends the chosen taste ids with no callback. It sends nothing when no taste summary was
     * shown or no chip is on.
     */
    private void submitSelectedTastes() {
        if (!(selectedTasteIds == null || selectedTasteIds.size() <= 0)) {
            ApiClient.getInstance().submit(new SaveTastesRequest(selectedTasteIds));
        }
    }

    /**
     * Removes the old suggestion views so the next summary does not stack onto them.
     * addNextFollowSuggestion also relies on this, since it uses the child count as its index.
     */
    private void hideSummary() {
        getView().findViewById(2131821100).setVisibility(View.GONE);
        ViewGroup container = (ViewGroup) getView().findViewById(2131821529);
        container.removeAllViews();
    }

    private void bindNoneSummary(ViewGroup container) {
        // Inflating with a root attaches the layout and returns the root, so the emoji is looked
        // up inside the container.
        View view = getActivity().getLayoutInflater().inflate(2130903393, container);

        int selections = 0;
        // Counts answered prompts. With {a: 2, b: -1, c: 0} the count is 2, which picks the plural
        // message with the count filled in.
        for (Integer i : selectionsByPrompt.values()) {
            if (i != -1) {
                selections++;
            }
        }

        TextView txt = (TextView) getView().findViewById(2131821527);
        if (hasMoreCards) {
            if (selections == 0) {
                txt.setText(getString(2131296836));
            } else if (selections == 1) {
                txt.setText(getString(2131296835));
            } else {
                txt.setText(getString(2131296834, selections));
            }
        } else {
            txt.setText(getString(2131296837));
        }
        txt.setVisibility(View.VISIBLE);

        // The emoji starts at zero scale and bounces up to full size over 400 ms, after a 300 ms
        // delay.
        final ImageView emoji = (ImageView) view.findViewById(2131821530);
        emoji.setScaleX(0.0f);
        emoji.setScaleY(0.0f);
        emoji.animate()
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setInterpolator(new BounceInterpolator())
                .setDuration(400L)
                .setStartDelay(300L)
                .start();
    }

    private void bindTasteSuggestions(ViewGroup containerView, Group<Taste> tastes) {
        // Inflates the layout attached to the container, then adds one chip per taste, all sharing
        // tasteChipListener.
        View view = getActivity().getLayoutInflater().inflate(2130903394, containerView);

        FlowLayout flowLayout = (FlowLayout) view.findViewById(2131821170);
        for (Taste t : tastes) {
            flowLayout.addView(createTasteChip(t));
        }
    }

    private View createTasteChip(Taste taste) {
        View tasteView = new TasteChipView(taste, SetterChip.VisualStyle.LIGHT, getActivity());
        ((TasteChipView) tasteView).setOnClickChipHandler(tasteChipListener);
        return tasteView;
    }

    private void bindVenueSuggestions(ViewGroup containerView, Group<Venue> venues) {
        // Padding is cleared and a divider goes between venues but not after the last. Three
        // venues give venue, divider, venue, divider, venue.
        containerView.setPadding(0, 0, 0, 0);
        int size = venues.size();
        for (int index = 0; index < size; index++) {
            Venue venue = venues.get(index);
            addVenueSuggestion(containerView, venue);
            if (index != size - 1) {
                containerView.addView(getLayoutInflater(null).inflate(R.layout.divider, containerView, false));
            }
        }
    }

    private void addVenueSuggestion(ViewGroup containerView, Venue venue) {
        final Venue v = venue;
        // Inflated unattached and then added, so each call appends one row to the container.
        View venueSaveSuggestion = getActivity().getLayoutInflater().inflate(2130903294, containerView, false);
        containerView.addView(venueSaveSuggestion);

        venueSaveSuggestion.setOnClickListener(clicked -> openVenue(v, clicked));

        ImageView image = (ImageView) venueSaveSuggestion.findViewById(2131821350);

        // Loads the venue's first photo only when there is at least one photo.
        if (v.getPhotos() != null && !v.getPhotos().toList().isEmpty()) {
            Glide.with(this).load(v.getPhotos().toList().get(0)).dontAnimate().into(image);
        }

        TextView name = (TextView) venueSaveSuggestion.findViewById(2131821351);
        name.setText(v.getName());

        SquircleImageView rating = (SquircleImageView) venueSaveSuggestion.findViewById(2131821283);
        // The rating is shown only when it is above zero, and price only when it is non-null.
        if (v.getRating() > 0) {
            AddressFormatter.bindRating(getActivity(), v, rating);
            rating.setVisibility(View.VISIBLE);
        } else {
            rating.setVisibility(View.GONE);
        }

        TextView category = (TextView) venueSaveSuggestion.findViewById(2131821352);
        Category cat = v.getPrimaryCategory();
        if (cat == null || cat.getShortName() == null) {
            category.setVisibility(View.GONE);
        } else {
            category.setText(cat.getShortName());
            category.setVisibility(View.VISIBLE);
        }

        TextView distance = (TextView) venueSaveSuggestion.findViewById(2131821354);
        // A formatted distance that comes back empty hides the distance field.
        String sDistance = DistanceFormatter.format(getActivity(), v.getLocation().getDistance(), 1);
        if (TextUtils.isEmpty(sDistance)) {
            distance.setVisibility(View.GONE);
        } else {
            distance.setText(sDistance);
            distance.setVisibility(View.VISIBLE);
        }

        TextView expense = (TextView) venueSaveSuggestion.findViewById(2131821353);
        if (v.getPrice() != null) {
            AddressFormatter.bindPrice(v, expense, getActivity());
            expense.setVisibility(View.VISIBLE);
        } else {
            expense.setVisibility(View.GONE);
        }

        CircleImageView save = (CircleImageView) venueSaveSuggestion.findViewById(2131821348);
        int saveColor = getResources().getColor(R.color.batman_medium_grey);
        save.setStrokeColor(saveColor);
        save.setBackgroundColor(saveColor);
        // mutate() gives this button its own drawable state, so onSaveToggle clearing its color
        // filter does not affect other users of the drawable.
        save.setImageDrawable(getResources().getDrawable(2130838280).mutate());
        save.setSelected(false);
        save.setOnClickListener(saveToggleListener);
        // The tags carry the venue and a saved flag, starting at false. onSaveToggle reads both
        // tags and flips the flag.
        save.setTag(R.id.venueInfo, v);
        save.setTag(2131821348, Boolean.valueOf(false));

        int spacing = DimensionUtil.dpToPx(16);
        int margin = DimensionUtil.dpToPx(10);
        venueSaveSuggestion.setPadding(spacing, margin, spacing, margin);
    }

    void openVenue(Venue venue, View view) {
        startActivity(VenueActivity.createIntentWithSource(getActivity(), venue.getId(), "opinionator"));
    }

    /**
     * Adds one user row per call, at the index given by the container's current child count. Each
     * row's grow animation then calls this method again on the same container. With 3 suggestions,
     * the calls add users 0, 1 and 2 in turn and stop once the count reaches 3.
     */
    private void addNextFollowSuggestion(ViewGroup containerView, Group<FollowSuggestion> followSuggestions) {

        final ViewGroup container = containerView;
        final Group<FollowSuggestion> group = followSuggestions;
        int position = containerView.getChildCount();
        if (position < followSuggestions.size()) {
            User user = followSuggestions.get(position).getUser();
            View view = getActivity().getLayoutInflater().inflate(2130903293, null);

            containerView.addView(view);

            View.OnClickListener profileClickListener = clicked -> openProfile(user, clicked);

            View profile = view.findViewById(2131821341);
            profile.setOnClickListener(profileClickListener);
            UserImageView photo = (UserImageView) view.findViewById(2131821342);
            photo.setBorderStrokeWidth(2.0f);
            photo.bindUser(user, false);

            TextView name = (TextView) view.findViewById(2131821343);
            name.setText(UserUtils.getDisplayName(user));

            TextView twitter = (TextView) view.findViewById(2131821344);
            twitter.setVisibility(View.GONE);
            if (user.getContact() != null && user.getContact().getTwitter() != null) {
                twitter.setVisibility(View.VISIBLE);
                twitter.setText("@" + user.getContact().getTwitter());
            }

            TextView homeCity = (TextView) view.findViewById(2131821345);
            homeCity.setText(user.getHomeCity());

            ((TextView) view.findViewById(2131821346)).setVisibility(View.GONE);

            CircleImageView follow = (CircleImageView) view.findViewById(2131821347);
            follow.setSelected(false);
            // The user is stored on the button for onFollowToggle to read.
            follow.setTag(user);
            follow.setOnClickListener(followToggleListener);

            view.setPadding(0, 0, 0, DimensionUtil.dpToPx(8));

            // The row grows vertically from zero to full height over 475 ms. fillAfter keeps the
            // final state.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
            scaleAnimation.setDuration(475L);
            scaleAnimation.setFillAfter(true);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    addNextFollowSuggestion(container, group);
                }
            });
            view.startAnimation(scaleAnimation);
        }
    }

    void openProfile(User user, View view) {
        Intent intent = FragmentShellActivity.createIntent(getActivity(), ProfileFragment.class);
        intent.putExtra(ProfileFragment.EXTRA_USER_ID, user.getId());
        startActivity(intent);
    }

    /**
     * The result is passed to the adapter as its isUserSearched flag.
     */
    private boolean hasForcedVenue() {
        return !TextUtils.isEmpty(this.forceVenueId);
    }

    /**
     * A new adapter is built on every bind and given all current opinions, including the trailing
     * empty card.
     */
    private void setupViewPager() {
        this.viewPager = (OpinionatorViewPager) getView().findViewById(2131821099);
        this.pagerAdapter = new CardPagerAdapter(getChildFragmentManager(), getActivity(), this.viewPager, hasForcedVenue(), source);
        if (this.opinions.size() > 0) {
            this.pagerAdapter.addCards(this.opinions);
            this.viewPager.setVisibility(View.VISIBLE);
        } else {
            this.viewPager.setVisibility(View.GONE);
        }
        this.viewPager.setAdapter(this.pagerAdapter);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int pixels = -38;
        // A margin of -38 dp makes neighbouring pages overlap. setOnPageChangeListener replaces
        // any listener set by an earlier bind.
        this.viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels, metrics));
        this.viewPager.setOnPageChangeListener(this.pageChangeListener);
    }

    /**
     * The indicator total is photos.size(), which counts only real cards, so 3 opinions give 3
     * dots.
     */
    private void setupCardIndicator() {
        View cin = getView().findViewById(2131821096);
        cin.setVisibility(View.GONE);
        this.cardIndicator = (CircleIndicator) cin.findViewById(2131821098);
        View button = cin.findViewById(2131821097);
        button.setVisibility(View.GONE);
        button.setOnClickListener(this::onIgnoreClick);

        if (photos.size() > 0) {
            cin.setVisibility(View.VISIBLE);
            this.cardIndicator.setTotal(photos.size());
            this.cardIndicator.setMargin(DimensionUtil.dpToPx(10));
            this.cardIndicator.setIndex(0);
            // INVISIBLE hides the dots while keeping their space in the layout.
            if (!showPagination) {
                cin.setVisibility(View.INVISIBLE);
            }

            // The ignore button appears only when no anchor or forced venue is set; otherwise the
            // row gets extra bottom padding.
            if (TextUtils.isEmpty(forceVenueId) && TextUtils.isEmpty(anchorVenueId)) {
                button.setVisibility(View.VISIBLE);
            } else {
                cin.setPadding(0, 0, 0, DimensionUtil.dpToPx(16));
            }
        }
    }

    void onIgnoreClick(View view) {
        // Tracks the 1-based card number, then removes the card.
        trackAction(ActionFactory.createCardAction(getTrackingComponent(), viewPager.getCurrentItem() + 1, "ignore", "click"));
        dismissCurrentCard();
    }

    /**
     * Returns an empty string when the pager is not built, when the current card has no prompt, or
     * when its module type is not one of the four listed. In summary mode, any type other than
     * venue or taste maps to "summary".
     */
    private String getTrackingComponent() {
        String target = "";
        if (summary == null) {
            int position;
            if (viewPager == null || pagerAdapter == null) {
                return target;
            }

            position = viewPager.getCurrentItem();

            if (pagerAdapter.getOpinion(position) == null || pagerAdapter.getOpinion(position).getPrompt() == null) {
                return target;
            }

            String moduleType = pagerAdapter.getOpinion(position).getPrompt().getModuleType();
            if ("like".equals(moduleType)) {
                target = "like-card";
            } else if ("attr".equals(moduleType)) {
                target = "attr-card";
            } else if ("photoRanker".equals(moduleType)) {
                target = "photo-card";
            } else if ("tastes".equals(moduleType)) {
                target = "taste-card";
            }
        } else {
            String summaryType = summary.getType();
            if ("venueSaveSuggestions".equals(summaryType)) {
                target = "venue-summary";
            } else if ("tasteSuggestions".equals(summaryType)) {
                target = "taste-summary";
            } else {
                target = "summary";
            }
        }

        return target;
    }

    public void updateProgressBar() {
        // The spinner shows while either the opinions request or the summary request is running,
        // and hides otherwise.
        if ((!ApiClient.getInstance().isRunning(this.opinionsCallback.getRequestId())
                && !ApiClient.getInstance().isRunning(this.summaryCallback.getRequestId())) ? false : true) {
            showProgressBar();
        } else {
            hideProgressBar();
        }
    }

    public void showProgressBar() {
        ProgressBar progress = (ProgressBar) getView().findViewById(2131820920);
        progress.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        ProgressBar progress = (ProgressBar) getView().findViewById(2131820920);
        progress.setVisibility(View.GONE);
    }

    /**
     * Hides the indicator, pager and summary, and shows only the empty-state message.
     */
    private void showEmptyState() {
        getView().findViewById(2131821096).setVisibility(View.GONE);
        getView().findViewById(2131821099).setVisibility(View.GONE);
        getView().findViewById(2131821100).setVisibility(View.GONE);
        View txt = getView().findViewById(2131820910);
        ((TextView) txt).setText(2131296838);
        txt.setVisibility(View.VISIBLE);
    }

    public boolean isRefreshable() {
        return false;
    }

    /**
     * Clears all per-round state. Callers must rebind afterwards, because the adapter keeps its
     * own copy of the cards.
     */
    private void resetData() {
        this.summary = null;
        this.opinions.clear();
        this.photos.clear();
        this.selectionsByPrompt.clear();
    }

    /**
     * Returns -1 when the prompt id is absent, as after dismissCurrentCard removes it, as well as
     * when it is stored as -1.
     */
    private int getSelection(Opinion opinion) {
        String id = opinion.getPrompt().getId();
        return selectionsByPrompt.get(id) == null ? -1 : selectionsByPrompt.get(id);
    }

    /**
     * Every plain selection is stored and then calls loadSummary at once.
     */
    private final rx.functions.Action1<PromptSelectionEvent> selectionSubscriber = new rx.functions.Action1<PromptSelectionEvent>() {
        public void handleSelection(PromptSelectionEvent event) {
            selectionsByPrompt.put(event.key, event.value);
            loadSummary();
        }

        @Override
        public void call(PromptSelectionEvent event) {
            handleSelection(event);
        }
    };

    /**
     * Always stores the selection. When autoAdvance is true, it shows the summary if
     * shouldShowSummary holds. Otherwise, for a real answer, it posts the current index so that
     * after 750 ms CardHandler moves to the next card. autoAdvancing makes the resulting page
     * selection skip the skip logic.
     */
    private final rx.functions.Action1<AutoAdvanceEvent> autoAdvanceSubscriber = new rx.functions.Action1<AutoAdvanceEvent>() {
        public void handleAutoAdvance(AutoAdvanceEvent event) {
            selectionsByPrompt.put(event.key, event.value);
            if (event.autoAdvance) {
                if (shouldShowSummary()) {
                    loadSummary();
                } else if (event.value != -1) {
                    // advance to the next card after a short delay
                    handler.sendEmptyMessageDelayed(viewPager.getCurrentItem(), 750L);
                    autoAdvancing = true;
                }
            }
        }

        @Override
        public void call(AutoAdvanceEvent event) {
            handleAutoAdvance(event);
        }
    };

    /**
     * True when there are no cards, when no prompt is left at -1, or when the pager is on the last
     * real card. With total 3, index 2 gives true. This needs the pager and indicator to be built
     * already.
     */
    private boolean shouldShowSummary() {
        return cardIndicator.getTotal() == 0 || !selectionsByPrompt.containsValue(-1) || viewPager.getCurrentItem() == cardIndicator.getTotal() - 1;
    }

    /**
     * Starts the fade-out animations, then hides the indicator and pager at once. The summary
     * request is sent only if none is running, and carries the roundId and impressionId of the
     * current round.
     */
    private void loadSummary() {
        View cin = getView().findViewById(2131821096);
        if (showPagination) {
            EntitySpanFactory.animateOut(cin, 375L);
        }
        EntitySpanFactory.animateOut(viewPager, 375L);
        cin.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        if (!ApiClient.getInstance().isRunning(summaryCallback.getRequestId())) {
            OpinionatorSummaryRequest request = new OpinionatorSummaryRequest(roundId);
            request.setImpressionId(impressionId);
            ApiClient.getInstance().submit(request, summaryCallback);
        }
    }

    /**
     * Notifies skip link if card was not answered.
     */
    private void notifySkipIfUnanswered(int position) {
        // The bounds check covers a position past the end. The callback is sent only for an
        // unanswered card whose skip link has a non-empty URL.
        if (position < pagerAdapter.getCount()) {
            Opinion opinion = pagerAdapter.getOpinion(position);
            if (getSelection(opinion) == -1 && opinion.getSkip() != null && !TextUtils.isEmpty(opinion.getSkip().getUrl())) {
                ApiClient.getInstance().submit(new CallbackUriRequest(opinion.getSkip()));
                Logger.warn(TAG, "this card is skipped. pos = " + position);
            }
        }
    }

    public void dismissCurrentCard() {
        // These values are captured before removal, because removing the card changes the
        // selections and the current item.
        final boolean all = shouldShowSummary();
        final int position = viewPager.getCurrentItem();
        Opinion opinion = pagerAdapter.getOpinion(position);
        CallbackUri uri = opinion.getDeny();
        // A deny link takes priority; without one, an unanswered card sends its skip link instead.
        if (uri != null) {
            ApiClient.getInstance().submit(new CallbackUriRequest(uri));
        } else {
            notifySkipIfUnanswered(position);
        }

        // Dropping the entry keeps a dismissed unanswered card from blocking the "no -1 left"
        // check in shouldShowSummary.
        selectionsByPrompt.remove(opinion.getPrompt().getId());

        final View cardView = ((Fragment) pagerAdapter.instantiateItem(this.viewPager, position)).getView();
        cardView.animate()
                .alpha(0.0f)
                .scaleX(0.0f)
                .scaleY(0.0f)
                .setInterpolator(new AccelerateInterpolator())
                .setDuration(375L)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // After the 375 ms fade, the card is removed and a neighbour slides in.
                        // The total is set to count - 1 so the trailing empty card is left out.
                        // The summary loads if this card was the last one needed.
                        cardView.setVisibility(View.GONE);
                        pagerAdapter.removeCard(position);
                        animateNeighborCard(position);
                        cardIndicator.setTotal(pagerAdapter.getCount() - 1);
                        if (all) {
                            loadSummary();
                        }
                    }
                }).start();
    }

    /**
     * After removal, isLast is true when a card now sits at the removed index; that card slides in
     * from the right. Otherwise the card before it slides in from the left. With count 4 and
     * position 4, index 3 is animated from -0.8.
     */
    private void animateNeighborCard(int position) {
        int count = this.pagerAdapter.getCount();
        if (count != 0) {
            int index = position;
            boolean isLast = position < count;
            if (!isLast) {
                index = position - 1;
            }

            View cardView = ((Fragment) this.pagerAdapter.instantiateItem(this.viewPager, index)).getView();
            TranslateAnimation translate = new TranslateAnimation(2, isLast ? 0.8f : -0.8f, 2, 0.0f, 2, 0.0f, 2, 0.0f);
            translate.setDuration(375L);
            translate.setInterpolator(new AccelerateInterpolator());
            cardView.startAnimation(translate);
        }
    }

    /**
     * Flips the selected state and resets the colours. A selected button gets the followed icon
     * and a filled colour. A follow or unfollow request for the tagged user is sent with no
     * callback, so the UI does not revert if it fails.
     */
    void onFollowToggle(View followButton) {
        CircleImageView check = (CircleImageView) followButton;
        check.setSelected(!check.isSelected());
        check.setBackgroundColor(0);
        check.setStrokeColor(getResources().getColor(2131689797));

        Drawable icon;
        if (check.isSelected()) {
            icon = getResources().getDrawable(2130838272);
            int followedColor = getResources().getColor(2131689508);
            check.setBackgroundColor(followedColor);
            check.setStrokeColor(followedColor);
        } else {
            icon = getResources().getDrawable(2130838279);
        }
        check.setImageDrawable(icon);

        User user = (User) followButton.getTag();
        boolean follow = check.isSelected();
        ApiRequest request;
        if (follow) {
            request = ApiRequests.followUser(user.getId());
        } else {
            request = ApiRequests.unfollowUser(user.getId());
        }
        ApiClient.getInstance().submit(request);
    }

    /**
     * Sends any chosen tastes, then closes the screen.
     */
    void onNoClick(View noButton) {
        trackAction(ActionFactory.createElementAction(getTrackingComponent(), "no-element", "click"));
        submitSelectedTastes();
        getActivity().finish();
    }

    /**
     * Sends any chosen tastes, clears the summary views and requests the next page. pageNumber was
     * already advanced by the previous successful load.
     */
    void onYesClick(View yesButton) {
        trackAction(ActionFactory.createElementAction(getTrackingComponent(), "yes-element", "click"));
        submitSelectedTastes();
        hideSummary();
        loadOpinions();
    }

    /**
     * The button look follows the view's selected state, while the saved flag in the tag flips on
     * its own. The request sends the new flag, and only a save is tracked and reported to
     * StartupHelper.
     */
    void onSaveToggle(View saveButton) {
        CircleImageView check = (CircleImageView) saveButton;
        check.setSelected(!saveButton.isSelected());
        check.getDrawable().clearColorFilter();

        int saveColor = getResources().getColor(R.color.batman_medium_grey);
        if (check.isSelected()) {
            saveColor = getResources().getColor(2131689508);
        }
        check.setStrokeColor(saveColor);
        check.setBackgroundColor(saveColor);

        Venue v = (Venue) saveButton.getTag(R.id.venueInfo);
        boolean save = !((Boolean) saveButton.getTag(2131821348));
        saveButton.setTag(2131821348, Boolean.valueOf(save));
        ApiClient.getInstance().submit(new SaveVenueRequest(v, save));
        if (save) {
            trackAction(ActionFactory.createComponentAction(getTrackingComponent(), "venue", -1, "save", "click"));
            StartupHelper.onVenueSaved(getActivity());
        }
    }

    /**
     * Builds a shell-activity intent with the back-key and menu-item flags set.
     */
    public static Intent newIntent(Context context) {
        Intent intent = FragmentShellActivity.createIntent(context, OpinionatorFragment.class);
        intent.putExtra(FragmentShellActivity.EXTRA_KEYCODE_BACK, true);
        intent.putExtra(FragmentShellActivity.EXTRA_MENU_ITEM_SELECTED, true);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the three arguments and creates the collections before any callback can use them.
        this.anchorVenueId = getArguments().getString(EXTRA_ANCHOR_VENUE_ID);
        this.forceVenueId = getArguments().getString(EXTRA_FORCE_VENUE_ID);
        this.source = getArguments().getString(EXTRA_OPINIONATOR_SOURCE);
        this.opinions = new Group<>();
        this.photos = new ArrayList<>(5);
        this.selectionsByPrompt = new HashMap<>(5);
        this.handler = new CardHandler(this);
        // Both subscriptions are bound to the fragment lifecycle and handled on the main thread,
        // so the subscribers can touch views directly.
        EventBus.getInstance().observeLatest(AutoAdvanceEvent.class).compose(bindToLifecycle()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this.autoAdvanceSubscriber);
        EventBus.getInstance().observe(PromptSelectionEvent.class).compose(bindToLifecycle()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this.selectionSubscriber);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The home button goes through the same path as back, so the exit is tracked.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;

    }

    @Override
    public void onBackPressed() {
        // The exit is tracked only once the pager exists; the activity finishes in every case.
        if (viewPager != null) {
            trackAction(ActionFactory.createElementAction(getTrackingComponent(), "exit", "click"));
        }
        getActivity().finish();
    }
}
