/*
 * Renders one opinion card for a venue and turns taps on it into a posted response, analytics
 * actions and bus events. The Opinion passed through newInstance picks one of three sections (like
 * and attr share one, tastes, photoRanker) by its prompt's module type. refreshViews calls every
 * section binder, and each binder hides its section unless the module matches. Every option view
 * shares optionClickListener, which reads the Option and index tagged onto the tapped view,
 * updates the shared selectedIndex, restyles the section, then posts the response and reports the
 * outcome so a listener can advance or react. When the opinion asks for it, choosing the first
 * option can flip the card to a tip prompt that an AddTip event or the close button finishes.
 */
package com.teltania.foursquared.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.ixtaren.common.R;
import com.ixtaren.common.api.request.CallbackRequest;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.app.support.EventBus;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.util.AddressFormatter;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.common.util.ImageLoaderUtils;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.AddTip;
import com.ixtaren.lib.types.CallbackArgument;
import com.ixtaren.lib.types.CallbackUri;
import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.Entity;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Opinion;
import com.ixtaren.lib.types.Option;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.Prompt;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.core.Logger;
import com.ixtaren.network.ApiClient;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.prefs.analytics.AnalyticsTracker;
import com.teltania.foursquared.util.AuthorInteractionMapper;
import com.teltania.foursquared.util.EntitySpanFactory;
import com.teltania.foursquared.widget.OpinionatorImageView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Fragment showing a single opinion card; meant to be built through newInstance, since onCreate
 * reads the opinion and its settings from the arguments Bundle that newInstance fills.
 */
public class OpinionatorCardFragment extends BaseFragment {
    /**
     * Simple class name, used as the log tag and embedded in every key below so the keys are
     * specific to this class.
     */
    private static final String tag = OpinionatorCardFragment.class.getSimpleName();
    /**
     * Int keys for View.setTag(int, Object): one holds the Option bound to a view, the other its
     * button index, and both are read back in optionClickListener. Derived from the hashes of two
     * distinct strings.
     */
    private static final int optionTagKey = ("com.teltania.foursquared" + tag + ".TAG_OPTION").hashCode();
    private static final int buttonTagKey = ("com.teltania.foursquared" + tag + ".TAG_BUTTON").hashCode();
    /**
     * Argument and saved-state keys, namespaced by package and class name.
     */
    private static final String venueSpecificExtra = "com.teltania.foursquared." + tag + ".EXTRA_VENUE_SPECIFIC";
    private static final String cardIndexExtra = "com.teltania.foursquared." + tag + ".EXTRA_CARD_INDEX";
    private static final String opinionExtra = "com.teltania.foursquared." + tag + ".EXTRA_OPINION";
    private static final String selectedChoiceKey = "com.teltania.foursquared." + tag + ".SELECTED_CHOICE";
    private static final String sourceFlowExtra = "com.teltania.foursquared." + tag + ".EXTRA_SOURCE_FLOW";

    /**
     * Card data from the arguments; its prompt's module type drives the is...Module checks used
     * throughout.
     */
    private Opinion opinion;
    /**
     * Position of this card, from the arguments, defaulting to -1; only passed into analytics
     * actions.
     */
    private int cardIndex;
    /**
     * Selection shared by all modules: -1 means none, 0 to 3 an option position, -2 the photo
     * ranker "no" footer and -3 the tastes "yes" footer. Saved in onSaveInstanceState and restored
     * in onActivityCreated.
     */
    private int selectedIndex = -1;
    /**
     * True when the card is shown for a single venue; adds margins in onCreateView and enables
     * rating events in reportRating.
     */
    private boolean venueSpecific;
    /**
     * Like/attr option containers and labels, looked up in setupOptionViews and bindIcons and
     * reused when restyling the selection.
     */
    private View optionContainer0, optionContainer1, optionContainer2, optionContainer3;
    private TextView optionLabel0, optionLabel1, optionLabel2, optionLabel3;
    /**
     * Background resource for unselected like/attr options; -1 when the module type gives none, in
     * which case backgrounds are left untouched.
     */
    private int optionBackground;
    /**
     * Set when the prompt has exactly four options; gates the fourth container's visibility and
     * its style reset.
     */
    private boolean hasFourOptions;
    /**
     * Last known location, used only to format the venue subtitle in bindPromptHeader.
     */
    private FoursquareLocation location;
    /**
     * Module colour chosen in bindModuleColors; it has to be set before highlightSelectedOption
     * runs, which refreshViews ensures by binding colours first.
     */
    private int accentColor;
    /**
     * Comma-terminated list of every tastes value shown, built in bindTastesOptions and sent with
     * the tastes response.
     */
    private String tastesShown;
    /**
     * Values of the tastes chips currently toggled on; each chip tap adds or removes its own
     * value.
     */
    private Set<String> selectedTastes = new HashSet<>();
    /**
     * Origin passed by the caller; forwarded to the tip composer.
     */
    private String sourceFlow;

    /**
     * Subscription to AddTip bus events; created in onCreate only when the opinion asks for a tip
     * prompt next.
     */
    private rx.Subscription tipSubscription;
    /**
     * Handles an AddTip event: it ends the subscription so only the first event is acted on, then
     * swaps the tip prompt for a thank-you view and asks the host to advance.
     */
    private rx.functions.Action1<AddTip> tipCallback = new rx.functions.Action1<AddTip>() {
        @Override
        public void call(AddTip addTip) {
            // Unsubscribing before the view check means even an event that arrives after the view
            // is gone still ends the subscription.
            if (!tipSubscription.isUnsubscribed()) {
                tipSubscription.unsubscribe();
            }

            // Without a view there is nothing to update, and a null event carries nothing to act
            // on.
            if (getView() == null || addTip == null) {
                return;
            }

            // The prompt and both of its buttons are hidden before the thank-you layout is shown,
            // so only one of them is visible.
            getView().findViewById(R.id.fragTipPromptLayout).setVisibility(View.GONE);
            getView().findViewById(R.id.fragTipPromptYesCommentButton).setVisibility(View.GONE);
            getView().findViewById(R.id.fragTipPromptNoCommentButton).setVisibility(View.GONE);
            getView().findViewById(R.id.fragTipPromptThankYouLayout).setVisibility(View.VISIBLE);
            // The tip was added, so the card is finished and the host is asked to move on.
            reportRating(true);
        }
    };

    /**
     * Opens the venue screen from the prompt title and logs the tap with this module's card type;
     * does nothing when the opinion has no venue.
     */
    private final View.OnClickListener venueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Venue venue = opinion.getVenue();
            if (venue != null) {
                recordAction(ActionFactory.createCardAction(getCardType(), cardIndex, "venue", "click"));
                Intent intent = VenueActivity.createIntentForVenue(getActivity(), venue, "opinionator");
                startActivity(intent);
            }
        }
    };

    /**
     * Opens the tip composer for this card's venue with the source flow attached; logged as a
     * like-card action whatever the module.
     */
    private final View.OnClickListener tipAddListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            recordAction(ActionFactory.createCardAction("like-card", cardIndex, "tip-add", "click"));
            Intent intent = TipComposeFragment.createIntent(getActivity());
            intent.putExtra(TipComposeFragment.EXTRA_VENUE_PARCEL, opinion.getVenue());
            intent.putExtra(TipComposeFragment.EXTRA_COMPOSE_SOURCE, sourceFlow);
            startActivity(intent);
        }
    };

    /**
     * Single listener for every option view in all modules. The tapped view's tags give the
     * Option, which is null for the footers since they carry only an index, and its button index.
     * Analytics is recorded first because trackOptionClick compares the tap with the previous
     * selection. Example: with option 1 selected, tapping 1 clears the selection to -1, while
     * tapping 2 selects 2.
     */
    private final View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Option option = (Option) view.getTag(optionTagKey);
            int buttonIndex = (int) view.getTag(buttonTagKey);
            trackOptionClick(buttonIndex);
            if (selectedIndex != -1) {
                // Instances where the user is toggling a selection.
                if (selectedIndex == buttonIndex) {
                    // Unselecting for button.
                    selectedIndex = -1;
                } else {
                    // Selecting a new option after canceling a previous selection.
                    selectedIndex = buttonIndex;
                }
            } else {
                // Instances where the user has made a selection OR touched NO/"Not sure".
                selectedIndex = buttonIndex;
            }

            // The section is restyled from the new selectedIndex before any response is sent.
            updateOptionSelection(view);

            // Every non-tastes tap submits at once; on a tastes card only the "yes" footer (index
            // -3) submits, and chip taps only toggle locally.
            if (!isTastesModule() || (selectedIndex == -3)) {
                postOpinionResponse(option);
                // With this flag on, the tip prompt is skipped and the card always asks to
                // advance.
                if (AuthorInteractionMapper.isEnabled()) {
                    reportRating(true);
                } else {
                    maybeShowTipPrompt();
                    // Advance unless a tip prompt was just shown. Example: on a card with
                    // showTipPromptNext, tapping the first option (index 0) gives a non-null
                    // option and (false or false), so goToNextStep is false and the tip prompt
                    // stays up. A footer tap has a null option and always advances.
                    boolean goToNextStep = option == null
                            || (!opinion.getShowTipPromptNext() || selectedIndex != 0) && !isTastesModule();
                    reportRating(goToNextStep);
                }
            } else {
                // Each chip toggles on its own membership in selectedTastes. selectedIndex is set
                // to match the tapped chip's new state before its background is restyled.
                if (option != null) {
                    // Membership is keyed by option value, so two chips sharing a value toggle the
                    // same entry.
                    if (selectedTastes.contains(option.getValue())) {
                        selectedTastes.remove(option.getValue());
                        selectedIndex = -1;
                    } else {
                        selectedTastes.add(option.getValue());
                        selectedIndex = buttonIndex;
                    }
                    setTastesBackground(view);
                }
            }
        }
    };

    /**
     * Packs the card data into the arguments Bundle, which the framework keeps across fragment
     * recreation, for onCreate to read back.
     */
    public static OpinionatorCardFragment newInstance(Opinion opinion, int cardIndex, boolean venueSpecific, String sourceFlow) {
        OpinionatorCardFragment fragment = new OpinionatorCardFragment();
        Bundle args = new Bundle();
        args.putParcelable(opinionExtra, opinion);
        args.putInt(cardIndexExtra, cardIndex);
        args.putBoolean(venueSpecificExtra, venueSpecific);
        args.putString(sourceFlowExtra, sourceFlow);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        opinion = getArguments().getParcelable(opinionExtra);
        // Absent values fall back to -1 and false.
        cardIndex = getArguments().getInt(cardIndexExtra, -1);
        venueSpecific = getArguments().getBoolean(venueSpecificExtra, false);
        sourceFlow = getArguments().getString(sourceFlowExtra);

        // compose(bindToLifecycle()) ties the subscription to this fragment's lifecycle, and
        // observeOn moves delivery to the main thread because tipCallback changes views.
        if (opinion.getShowTipPromptNext()) {
            // Our subscription monitors for AddTip events triggered from the tip prompt.
            tipSubscription = EventBus.getInstance().observe(AddTip.class).compose(bindToLifecycle())
              .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
              .subscribe(tipCallback);
        }
    }

    /**
     * Inflates the card layout without attaching it to the parent; only the venue-specific case
     * changes the card's margins.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_opinionator_card, parent, false);
        View card = view.findViewById(R.id.FragOpinionatorCard);
        FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams) card.getLayoutParams();

        // Add top margin for venue-only.
        if (venueSpecific) {
            // Changes the card's existing FrameLayout params in place: 25dp on top and 16dp at the
            // bottom, converted to pixels.
            flParams.setMargins(0, DimensionUtil.dpToPx(25), 0, DimensionUtil.dpToPx(16));
        }

        return view;
    }

    /**
     * Pull-to-refresh is not offered for this card.
     */
    public boolean isRefreshEnabled() {
        return false;
    }

    /**
     * Adds no menu items of its own.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    }

    /**
     * Item id 1 opens a chooser for an email whose subject marks a bad-card report and whose body
     * comes from buildReportBody. Every item, handled or not, returns true and so is consumed
     * here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // Email this opinionator card to the team responsible.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                  "mailto", "card-reports@mail.example", null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "[Opinionator] Report a bad card");
                intent.putExtra(Intent.EXTRA_TEXT, buildReportBody());
                startActivity(Intent.createChooser(intent, "Report Bad Card"));
                break;
        }

        return true;
    }

    /**
     * Builds a plain-text report in three sections: the current user's id, the prompt's id, type,
     * module type and icon family, and the venue's name and id. With no opinion it returns an
     * empty string.
     */
    private String buildReportBody() {
        StringBuilder sb = new StringBuilder();

        if (opinion != null) {
            // Our own info
            User me = CurrentUserHolder.getInstance().getUser();
            sb.append("My info \n--------------------\n");
            sb.append("id: ").append(me.getId()).append("\n\n");

            // Prompt info
            Prompt p = opinion.getPrompt();
            sb.append("Prompt\n--------------------\n");
            sb.append("id: ").append(p.getId()).append("\n");
            sb.append("type: ").append(p.getType()).append("\n");
            sb.append("module type: ").append(p.getModuleType()).append("\n");
            sb.append("icon family: ").append(p.getIconFamily()).append("\n\n");

            // Venue info
            Venue v = opinion.getVenue();
            sb.append("Venue\n--------------------\n");
            sb.append("name: ").append(v.getName()).append("\n");
            sb.append("id: ").append(v.getId()).append('\n');
        }

        return sb.toString();
    }

    /**
     * Returns false so view tracking is not requested; card actions are logged through
     * recordAction instead.
     */
    @Override
    public boolean shouldTrackView() {
        return false;
    }

    /**
     * Views are bound here rather than in onCreateView, once the saved selection and last location
     * are available.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The selection is restored before the first bind so it gets highlighted; for like/attr
        // cards recordSelection may still replace it with the selection carried in the prompt.
        if (savedInstanceState != null) {
            selectedIndex = savedInstanceState.getInt(selectedChoiceKey, -1);
        }

        // Read once per activity creation; bindPromptHeader formats the venue subtitle with it.
        location = LocationHistory.getLastLocation();
        refreshViews();
    }

    /**
     * Rebinds the whole card. Without a prompt the card is hidden; with an unknown module type the
     * error is logged and the sections are left unbound. Otherwise colours and images are set,
     * then each section binder shows or hides its own section, leaving one visible.
     */
    @Override
    public void refreshViews() {
        super.refreshViews();

        View card = getView().findViewById(R.id.FragOpinionatorCard);
        if (opinion.getPrompt() == null) {
            card.setVisibility(View.GONE);
            return;
        }
        card.setVisibility(View.VISIBLE);

        if (!hasKnownModuleType()) {
            Logger.error(tag, "Invalid card module type: " + opinion.getPrompt().getModuleType());
            return;
        }

        // Colours come first because the like/attr binder highlights the selection with
        // accentColor.
        bindModuleColors();
        bindVenueImages();
        bindLikeAttrCard();
        bindPhotoRankerCard();
        bindTastesOptions();
    }

    /**
     * Nothing to reload; the card's content comes entirely from its arguments.
     */
    @Override
    public void refreshContent() {

    }

    /**
     * A module type outside these four stops refreshViews before any section is bound.
     */
    private boolean hasKnownModuleType() {
        return isLikeModule() || isAttrModule() || isTastesModule() || isPhotoRankerModule();
    }

    /**
     * Each check puts the literal first, so a null module type matches none of them.
     */
    private boolean isLikeModule() {
        return "like".equals(opinion.getPrompt().getModuleType());
    }

    private boolean isAttrModule() {
        return "attr".equals(opinion.getPrompt().getModuleType());
    }

    private boolean isTastesModule() {
        return "tastes".equals(opinion.getPrompt().getModuleType());
    }

    private boolean isPhotoRankerModule() {
        return "photoRanker".equals(opinion.getPrompt().getModuleType());
    }

    /**
     * Binds (multiple) tastes options. Purely UI at the moment, since the submit button will fire
     * off the option chosen instead of each tap on an option.
     */
    private void bindTastesOptions() {
        // Shown first and hidden again below when the module is not tastes.
        View tastes = getView().findViewById(R.id.fragOpinionatorTastes);
        tastes.setVisibility(View.VISIBLE);

        if (!isTastesModule()) {
            tastes.setVisibility(View.GONE);
            return;
        }

        bindPromptHeader(tastes);

        ViewGroup optionLayout = (ViewGroup) tastes.findViewById(R.id.FragOpinionatorTastesLayout);
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // One chip is inflated per option, tagged with its Option and position and added to the
        // layout; with a null option list no chips are added and tastesShown is not set.
        Group<Option> options = opinion.getPrompt().getOptions();
        if (options != null) {
            StringBuilder shown = new StringBuilder();
            for (int i = 0, s = options.size(); i < s; i++) {
                Option option = options.get(i);
                View optionContainer = inflater.inflate(R.layout.opinion_option_tastes, null);

                TextView optionText = (TextView) optionContainer.findViewById(R.id.opinion_tastes_text_view);
                optionText.setText(option.getDisplayName());
                optionText.setSelected(false);
                // The tags and listener go on the text view itself, so it is the clicked view
                // whose background setTastesBackground changes.
                optionText.setTag(optionTagKey, option);
                optionText.setTag(buttonTagKey, i);
                optionText.setOnClickListener(optionClickListener);
                optionLayout.addView(optionContainer);

                // Every value is followed by a comma. Example: values "a" and "b" give "a,b,".
                shown.append(option.getValue()).append(',');
            }

            tastesShown = shown.toString();
        }

        // The footer carries only an index tag, so the listener reads a null Option for it and
        // submits the whole tastes set.
        View yesFooter = tastes.findViewById(R.id.FragOpinionatorTastesYes);
        yesFooter.setTag(buttonTagKey, -3); // Tastes-specific magic index for "yes" button.
        yesFooter.setOnClickListener(optionClickListener);
    }

    /**
     * Binds the two-photo section: the first two options become photos, and the "no" footer
     * carries index -2 with no Option.
     */
    private void bindPhotoRankerCard() {
        View photoRanker = getView().findViewById(R.id.fragOpinionatorPhotoRanker);
        photoRanker.setVisibility(View.VISIBLE);

        if (!isPhotoRankerModule()) {
            photoRanker.setVisibility(View.GONE);
            return;
        }

        bindPromptHeader(photoRanker);

        Group<Option> options = opinion.getPrompt().getOptions();
        if (options != null && options.size() > 0) {
            // Only the first two options are used; bindPhotoOption skips an index past the end, so
            // a single option leaves the second photo unbound.
            bindPhotoOption((ImageView) getView().findViewById(R.id.fragOpinionatorPhoto1), options, 0);
            bindPhotoOption((ImageView) getView().findViewById(R.id.fragOpinionatorPhoto2), options, 1);
        }

        View noFooter = getView().findViewById(R.id.FragOpinionatorPhotoNo);
        noFooter.setTag(buttonTagKey, -2); // Photo-ranker-specific magic index for "no" button.
        noFooter.setOnClickListener(optionClickListener);
    }

    private void bindPhotoOption(ImageView photo, Group<Option> options, int optionIndex) {
        // Guards against lists with fewer entries than the requested position.
        if (optionIndex < options.size()) {
            Option option = options.get(optionIndex);
            // The option's display name is given to Glide as the image to load into the photo.
            Glide.with(this).load(option.getDisplayName()).into(photo);
            photo.setTag(optionTagKey, option);
            photo.setTag(buttonTagKey, optionIndex);
            photo.setSelected(false);
            photo.setOnClickListener(optionClickListener);
        }
    }

    /**
     * Binds the section shared by like and attr cards.
     */
    private void bindLikeAttrCard() {
        View likeattr = getView().findViewById(R.id.fragOpinionLikeAttr);
        likeattr.setVisibility(View.VISIBLE);

        if (!isAttrModule() && !isLikeModule()) {
            likeattr.setVisibility(View.GONE);
            return;
        }

        bindPromptHeader(likeattr);

        // Order matters: the selection is read first, setupOptionViews looks up the containers
        // that bindOptionViews tags, bindIcons looks up the labels that bindOptionViews and the
        // highlight use, and the highlight needs all of them in place.
        Prompt prompt = opinion.getPrompt();
        // Record selection
        recordSelection(prompt);
        // Styling and click listener set up
        setupOptionViews(prompt);
        // Bind correct icon names based on type
        bindIcons(prompt);
        // Bind option tags and texts
        bindOptionViews(prompt);
        // If user selection exists, highlight accordingly
        highlightSelectedOption();
    }

    /**
     * Maps the first option marked selected onto a position: value "3" to 0, "2" to 1, "1" to 2.
     * Any other value leaves selectedIndex unchanged but still ends the search; with no selected
     * option nothing changes.
     */
    private void recordSelection(Prompt prompt) {
        for (Option option : prompt.getOptions()) {
            if (option.getSelected()) {
                // 3 = like, 2 = meh, 1 = nolike
                if ("3".equals(option.getValue())) {
                    selectedIndex = 0;
                } else if ("2".equals(option.getValue())) {
                    selectedIndex = 1;
                } else if ("1".equals(option.getValue())) {
                    selectedIndex = 2;
                }
                return;
            }
        }
    }

    /**
     * The first three options are bound whenever the list exists, and the fourth only when there
     * are exactly four.
     */
    private void bindOptionViews(Prompt prompt) {
        Group<Option> options = prompt.getOptions();
        if (options != null) {
            bindOption(optionContainer0, optionLabel0, 0, prompt.getOptions().get(0));
            bindOption(optionContainer1, optionLabel1, 1, prompt.getOptions().get(1));
            bindOption(optionContainer2, optionLabel2, 2, prompt.getOptions().get(2));
            if (options.size() == 4) {
                bindOption(optionContainer3, optionLabel3, 3, prompt.getOptions().get(3));
            }
        }
    }

    /**
     * Note this assumes that primary options are from left to right:
     * "like", "meh"/"unsure", "nolike".
     */
    private void bindOption(View optionContainer, TextView optionLabel, int index, Option option) {
        // Tags go on the container, which is the clickable view; the label only receives the text.
        optionContainer.setTag(optionTagKey, option);
        optionContainer.setTag(buttonTagKey, index);
        optionLabel.setText(option.getDisplayName());
    }

    /**
     * Looks up the four labels and sets a bottom icon for the first three by icon family. "hearts"
     * and "thumbs" each give three icons sharing the same middle one; "none" or any other family
     * gives none. The fourth label never gets an icon.
     */
    private void bindIcons(Prompt prompt) {
        // Grab labels.
        optionLabel0 = (TextView) getView().findViewById(R.id.fragOpinionLikeattrText1);
        optionLabel1 = (TextView) getView().findViewById(R.id.fragOpinionLikeattrText2);
        optionLabel2 = (TextView) getView().findViewById(R.id.fragOpinionLikeattrText3);
        optionLabel3 = (TextView) getView().findViewById(R.id.fragOpinionLikeattrText4);

        // Bind label icons.
        int icon1 = -1, icon2 = -1, icon3 = -1, icon4 = -1;
        String iconFamily = prompt.getIconFamily();
        if ("hearts".equals(iconFamily)) {
            icon1 = R.drawable.btn_heart_green_large_weight;
            icon2 = R.drawable.ic_like_large_light_nw;
            icon3 = R.drawable.btn_heart_red_large_weight;
        } else if ("thumbs".equals(iconFamily)) {
            icon1 = R.drawable.btn_thumbs_up_large_weight;
            icon2 = R.drawable.ic_like_large_light_nw;
            icon3 = R.drawable.btn_thumbs_down_large_weight;
        } else if ("none".equals(iconFamily)) {
            // set nothing.
        }

        setIconDrawable(optionLabel0, icon1);
        setIconDrawable(optionLabel1, icon2);
        setIconDrawable(optionLabel2, icon3);
        setIconDrawable(optionLabel3, icon4);
    }

    /**
     * An icon of -1 clears the compound drawables. The drawable is mutated before use, so tinting
     * one label later does not change other users of the same resource.
     */
    private void setIconDrawable(TextView textView, int icon) {
        if (icon != -1) {
            // The icon goes in the bottom slot, index 3 of getCompoundDrawables, which the tint
            // helpers read.
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
              getResources().getDrawable(icon).mutate());
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Caches the option containers, applies the unselected background, attaches the shared
     * listener and hides the fourth container unless the prompt has exactly four options.
     */
    private void setupOptionViews(Prompt prompt) {
        hasFourOptions = prompt.getOptions().size() == 4;

        optionContainer0 = getView().findViewById(R.id.fragOpinionLikeattrContainer1);
        optionContainer1 = getView().findViewById(R.id.fragOpinionLikeattrContainer2);
        optionContainer2 = getView().findViewById(R.id.fragOpinionLikeattrContainer3);
        optionContainer3 = getView().findViewById(R.id.fragOpinionLikeattrContainer4);

        // Reset on each bind, so a module type without a background leaves -1 and the backgrounds
        // are skipped.
        optionBackground = -1;
        String moduleType = prompt.getModuleType();
        if ("like".equals(moduleType)) {
            optionBackground = R.drawable.bg_opinionator_selectable;
        } else if ("attr".equals(moduleType)) {
            optionBackground = R.drawable.bg_opinionator_selectable;
        }

        if (optionBackground != -1) {
            optionContainer0.setBackgroundResource(optionBackground);
            optionContainer1.setBackgroundResource(optionBackground);
            optionContainer2.setBackgroundResource(optionBackground);
            optionContainer3.setBackgroundResource(optionBackground);
        }

        // All four get the listener; the fourth is set to GONE below when unused, so it cannot be
        // tapped.
        optionContainer0.setOnClickListener(optionClickListener);
        optionContainer1.setOnClickListener(optionClickListener);
        optionContainer2.setOnClickListener(optionClickListener);
        optionContainer3.setOnClickListener(optionClickListener);

        if (hasFourOptions) {
            optionContainer3.setVisibility(View.VISIBLE);
        } else {
            optionContainer3.setVisibility(View.GONE);
        }
    }

    /**
     * Clean up selection state for option views. This will be called before applying selection
     * style.
     */
    private void resetOptionStyles() {
        // Puts every like/attr option back to unselected: base background, untinted icon and grey
        // text. The fourth option is touched only when it is shown.
        optionContainer0.setBackgroundResource(optionBackground);
        optionContainer1.setBackgroundResource(optionBackground);
        optionContainer2.setBackgroundResource(optionBackground);

        clearTint(optionLabel0);
        clearTint(optionLabel1);
        clearTint(optionLabel2);

        int syntilClayTryAgainDefault = getResources().getColor(R.color.batman_light_grey);
        optionLabel0.setTextColor(syntilClayTryAgainDefault);
        optionLabel1.setTextColor(syntilClayTryAgainDefault);
        optionLabel2.setTextColor(syntilClayTryAgainDefault);

        if (hasFourOptions) {
            optionContainer3.setBackgroundResource(optionBackground);
            clearTint(optionLabel3);

            optionLabel3.setTextColor(syntilClayTryAgainDefault);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persisted so a recreated card keeps the user's choice.
        outState.putInt(selectedChoiceKey, selectedIndex);
    }

    /**
     * Restyles the section matching the module; only the tastes case uses the view, since just the
     * tapped chip changes.
     */
    private void updateOptionSelection(View view) {
        if (isLikeModule() || isAttrModule()) {
            highlightSelectedOption();
        } else if (isPhotoRankerModule()) {
            updatePhotoSelection();
        } else if (isTastesModule()) {
            setTastesBackground(view);
        }
    }

    private void setTastesBackground(View view) {
        // Any index other than -1 counts as selected.
        if (selectedIndex == -1) {
            view.setBackgroundResource(R.drawable.bg_opinion_tastes_option_unselected);
        } else {
            view.setBackgroundResource(R.drawable.bg_opinion_tastes_option_selected);
        }
    }

    private void updatePhotoSelection() {
        // Show the overlay on the selected photo and hide the "no" option
        // so the selection isn't ambiguous.
        View noSelection = getView().findViewById(R.id.FragOpinionatorPhotoNo);
        View selectedPhoto1 = getView().findViewById(R.id.fragOpinionatorPhotoSelected1);
        View selectedPhoto2 = getView().findViewById(R.id.fragOpinionatorPhotoSelected2);

        // Hide all selection containers and show "no" selection first.
        selectedPhoto1.setVisibility(View.GONE);
        // Both overlays are hidden and the footer shown first, so a selection of -1 or -2 leaves
        // no photo marked.
        selectedPhoto2.setVisibility(View.GONE);
        noSelection.setVisibility(View.VISIBLE);

        // Index 0 or 1 shows that photo's overlay with the same 275 value the tip flipper uses,
        // and makes the footer INVISIBLE, which keeps its space in the layout.
        switch (selectedIndex) {
            case 0:
                // Photo 1 is clicked.
                selectedPhoto1.setVisibility(View.VISIBLE);
                EntitySpanFactory.animateIn(selectedPhoto1, 275);
                noSelection.setVisibility(View.INVISIBLE);
                break;
            case 1:
                // Photo 2 is clicked.
                selectedPhoto2.setVisibility(View.VISIBLE);
                EntitySpanFactory.animateIn(selectedPhoto2, 275);
                noSelection.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Applies the selected style on like/attr cards: after a full reset, position 0 to 3 gets the
     * selected background, accent text colour and a tinted icon. Any other index, such as -1 after
     * deselecting, leaves every option unselected.
     */
    private void highlightSelectedOption() {
        if (isLikeModule() || isAttrModule()) {
            // Clean up existing view styling for reselection.
            resetOptionStyles();

            // Apply tint to the selected view.
            View selectedView = null;
            TextView selectedText = null;
            int textColor = accentColor;
            int background = R.drawable.bg_opinionator_selected;
            switch (selectedIndex) {
                case 0:
                    selectedView = optionContainer0;
                    selectedText = optionLabel0;
                    break;
                case 1:
                    selectedView = optionContainer1;
                    selectedText = optionLabel1;
                    break;
                case 2:
                    selectedView = optionContainer2;
                    selectedText = optionLabel2;
                    break;
                case 3:
                    selectedView = optionContainer3;
                    selectedText = optionLabel3;
                    break;
            }

            if (selectedView != null) {
                selectedView.setBackgroundResource(background);
            }
            if (selectedText != null) {
                selectedText.setTextColor(textColor);
                tintDrawable(selectedText, accentColor);
            }
        }
    }

    /**
     * getCompoundDrawables returns left, top, right and bottom; index 3 is the bottom icon set by
     * setIconDrawable, and a label without one is left alone.
     */
    private void tintDrawable(TextView textView, int tintColor) {
        if (textView.getCompoundDrawables() != null && textView.getCompoundDrawables()[3] != null) {
            ImageLoaderUtils.tint(tintColor, textView.getCompoundDrawables()[3]);
        }
    }

    /**
     * Reverses tintDrawable on the same bottom slot.
     */
    private void clearTint(TextView textView) {
        if (textView.getCompoundDrawables() != null && textView.getCompoundDrawables()[3] != null) {
            ImageLoaderUtils.clearTint(textView.getCompoundDrawables()[3]);
        }
    }

    /**
     * Picks the accent colour and badge background from the module type and applies them to the
     * title bar, the venue image arc and the category badge. The question badge is the default,
     * and accentColor keeps its previous value when no type matches.
     */
    private void bindModuleColors() {
        // Background for title holder.
        View title = getView().findViewById(R.id.fragOpinionTitle);
        View badge = getView().findViewById(R.id.fragOpinionCategoryBadge);
        OpinionatorImageView photo = (OpinionatorImageView) getView().findViewById(R.id.fragOpinionVenueImage);

        String moduleType = opinion.getPrompt().getModuleType();
        Logger.debug(tag, "Opinionator module type = " + moduleType);
        Drawable badgeBg = getResources().getDrawable(R.drawable.bg_opinionator_badge_question);
        if ("like".equals(moduleType)) {
            accentColor = getResources().getColor(R.color.foursquare_green);
            badgeBg = getResources().getDrawable(R.drawable.bg_opinionator_badge_like);
        } else if ("attr".equals(moduleType)) {
            accentColor = getResources().getColor(R.color.black);
            badgeBg = getResources().getDrawable(R.drawable.bg_opinionator_badge_attr);
        } else if ("photoRanker".equals(moduleType)) {
            accentColor = getResources().getColor(R.color.vintage_banner_teal);
            badgeBg = getResources().getDrawable(R.drawable.bg_opinionator_badge_photo);
        } else if ("tastes".equals(moduleType)) {
            accentColor = getResources().getColor(R.color.foursquare_blue);
            badgeBg = getResources().getDrawable(R.drawable.bg_opinionator_badge_tastes);
        }
        title.setBackgroundColor(accentColor);
        photo.setArcColor(accentColor);
        badge.setBackgroundDrawable(badgeBg);
    }

    /**
     * The venue photo is loaded only when present; the category image is always requested, with a
     * null model when the venue has no primary category.
     */
    private void bindVenueImages() {
        // Get venue image or category image if it exists.
        Venue venue = opinion.getVenue();
        Photo venuePhoto = venue.getVenuePhoto();
        if (venuePhoto != null) {
            ImageView venueImage = (ImageView) getView().findViewById(R.id.fragOpinionVenueImage);
            Glide.with(this).load(venuePhoto).into(venueImage);
        }

        ImageView categoryImage = (ImageView) getView().findViewById(R.id.fragOpinionCategoryImage);
        Category primaryCategory = venue.getPrimaryCategory();
        Glide.with(this).load(primaryCategory == null ? null : primaryCategory.getImage()).dontAnimate().into(categoryImage);
    }

    /**
     * Fills a section's shared header: the prompt title, clickable and with bold entities
     * highlighted, and the venue subtitle.
     */
    private void bindPromptHeader(View promptLayout) {
        Prompt prompt = opinion.getPrompt();
        Venue v = opinion.getVenue();

        // Add styling to prompt title text.
        TextView promptText = (TextView) promptLayout.findViewById(R.id.opinionTitle);
        promptText.setOnClickListener(venueClickListener);
        SpannableString promptString = new SpannableString(prompt.getPromptText());

        // Bolds and colors to highlight prompt word.
        ArrayList<Entity> entities = prompt.getEntities();
        if (entities != null) {
            for (Entity entity : entities) {
                int[] indices = entity.getIndices();
                // Only "bold" entities with exactly two indices are styled, bold and white, over
                // the range from start up to end. Example: indices {4, 9} style characters 4 to 8.
                // SPAN_EXCLUSIVE_INCLUSIVE also extends the span over text inserted at its end.
                if (TextUtils.equals(entity.getType(), "bold") && indices.length == 2) {
                    promptString.setSpan(new StyleSpan(Typeface.BOLD), indices[0], indices[1], Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    promptString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), indices[0], indices[1],
                      Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
        }

        promptText.setText(promptString);

        // Now rip out the header info.
        TextView venueTitle = (TextView) promptLayout.findViewById(R.id.opinionVenueTitle);
        // Built from the venue and the location read in onActivityCreated.
        String subtext = AddressFormatter.format(v, location);
        venueTitle.setText(subtext);
    }

    /**
     * Tells listeners the outcome of this card. On a venue-specific like card the selection
     * becomes a rating that is posted and tracked, and a dislike then ends with a
     * PromptSelectionEvent instead of advancing. Every other case posts an AutoAdvanceEvent
     * carrying the selection, the prompt id and whether to move on.
     */
    private void reportRating(boolean advanceToNext) {
        if (venueSpecific && isLikeModule()) {
            Venue.RateOption rating = Venue.RateOption.UNKNOWN;
            // Positions follow the left-to-right order like, meh, dislike; -1 or any other index
            // gives UNKNOWN, which is still posted and tracked.
            switch (selectedIndex) {
                case 0:
                    rating = Venue.RateOption.LIKED;
                    break;
                case 1:
                    rating = Venue.RateOption.MEH;
                    break;
                case 2:
                    rating = Venue.RateOption.DISLIKED;
                    break;
            }
            EventBus.getInstance().post(rating);

            // Report rating change
            AnalyticsTracker.getInstance().trackRating(opinion.getVenue(), rating);

            // Example: tapping position 2 on a venue-specific like card gives DISLIKED, so only
            // the selection event is posted and no AutoAdvanceEvent follows.
            if (rating == Venue.RateOption.DISLIKED) {
                // A dislike is reported with its own event instead of advancing.
                OpinionatorFragment.PromptSelectionEvent event =
                        new OpinionatorFragment.PromptSelectionEvent(selectedIndex, opinion.getPrompt().getId());
                EventBus.getInstance().post(event);
                return;
            }
        }
        OpinionatorFragment.AutoAdvanceEvent event =
                new OpinionatorFragment.AutoAdvanceEvent(selectedIndex, opinion.getPrompt().getId(), advanceToNext);
        EventBus.getInstance().postSticky(event);
    }

    /**
     * @param optionSelected if null, no option argument is sent; a deselected option sends " ".
     */
    private void postOpinionResponse(Option optionSelected) {
        // Builds a POST to the prompt's endpoint from the option, the prompt parameters and, on
        // tastes cards, the tastes lists, then submits it through the shared API client.
        CallbackUri callback = new CallbackUri();
        callback.setUrl(opinion.getPrompt().getEndpoint());
        callback.setMethod("post");

        Group<CallbackArgument> args = new Group<>();

        // Non-tastes option taps send the option's key with its value, or a single space when the
        // tap cleared the selection. Example: re-tapping the selected like option sets
        // selectedIndex to -1, so its key is sent with " ". Footer taps have no Option and send no
        // option argument.
        if (optionSelected != null) {
            String value = (selectedIndex != -1) ? optionSelected.getValue() : " ";
            if (!isTastesModule()) {
                args.add(new CallbackArgument(optionSelected.getKey(), value));
            }
        }

        // Every prompt parameter is appended after the option argument.
        for (Map.Entry<String, String> param : opinion.getPrompt().getParams().entrySet()) {
            args.add(new CallbackArgument(param.getKey(), param.getValue()));
        }

        // Tastes cards send the full shown list and the toggled-on values, both comma-terminated.
        // Example: only "a" selected gives "a,". The order of selected values follows HashSet
        // iteration and is not fixed.
        if (isTastesModule()) {
            args.add(new CallbackArgument("tastesShown", tastesShown));

            StringBuilder tastes = new StringBuilder();
            for (String taste : selectedTastes) {
                tastes.append(taste).append(',');
            }
            args.add(new CallbackArgument("tastesSelected", tastes.toString()));
        }
        callback.setArgs(args);

        ApiClient.getInstance().submit(new CallbackRequest(callback));
    }

    /**
     * Reached only when AuthorInteractionMapper is off. Flips to the tip prompt when the first
     * option was chosen and the opinion asks for it; the hint text is the venue's tip hint or a
     * default string.
     */
    private void maybeShowTipPrompt() {
        if (selectedIndex == 0 && opinion.getShowTipPromptNext()) {
            View tipLayout = getView().findViewById(R.id.fragTipPromptLayout);
            tipLayout.setOnClickListener(tipAddListener);

            String placeholder = opinion.getVenue().getTipHint();
            if (placeholder == null) {
                placeholder = getResources().getString(R.string.compose_tip_prompt);
            }
            TextView placeholderText = (TextView) tipLayout.findViewById(R.id.fragTipPromptHintText);
            placeholderText.setText(placeholder);
            // The "no" button closes the prompt through onTipCloseClicked, while tapping the
            // layout opens the composer through tipAddListener.
            getView().findViewById(R.id.fragTipPromptNoCommentButton).setOnClickListener(this::onTipCloseClicked);
            ViewFlipper flipper = (ViewFlipper) getView().findViewById(R.id.viewFlipper);
            flipper.setInAnimation(EntitySpanFactory.createInAnimation(275));
            flipper.setOutAnimation(EntitySpanFactory.createOutAnimation(275));
            // Moves the flipper to its next child with the in and out animations set above.
            flipper.showNext();
        }
    }

    /**
     * When a user closes the tip module, let's move to the next.
     */
    void onTipCloseClicked(View v) {
        // Logs the close as a like-card action and asks the host to advance, just as tipCallback
        // does once a tip is added.
        recordAction(ActionFactory.createCardAction("like-card", cardIndex, "tip-add", "close"));
        reportRating(true);
    }

    // -------------------- Analytics ---------------

    private String getCardType() {
        // Stays empty for an unknown module type.
        String cardType = "";
        if (isLikeModule()) {
            cardType = "like-card";
        } else if (isTastesModule()) {
            cardType = "taste-card";
        } else if (isAttrModule()) {
            cardType = "attr-card";
        } else if (isPhotoRankerModule()) {
            cardType = "photo-card";
        }
        return cardType;
    }

    /**
     * Logs option taps per module. It runs before selectedIndex changes, so comparing buttonIndex
     * with selectedIndex detects a re-tap of the current choice, which is not logged for like,
     * attr and photo cards. The tastes "yes" footer (-3) and the photo "no" footer (-2) have their
     * own actions.
     */
    private void trackOptionClick(int buttonIndex) {
        if (isAttrModule() || isLikeModule()) {
            if (selectedIndex != -1 && selectedIndex == buttonIndex) {
                // Do nothing since user is clicking already-selected option.
            } else {
                if (isAttrModule()) {
                    recordAction(ActionFactory.createCardAction("attr-card", cardIndex, "button", "click"));
                } else {
                    recordAction(ActionFactory.createCardAction("like-card", cardIndex, "like", "click"));
                }
            }
        } else if (isTastesModule()) {
            if (buttonIndex == -3) {
                recordAction(ActionFactory.createCardAction("taste-card", cardIndex, "yes-element", "click"));
            } else if (selectedIndex != buttonIndex) { // relic from toggling.
                // A chip tap is logged unless its index equals selectedIndex, which the chip
                // branch sets to the chip's index when turning it on.
                recordAction(ActionFactory.createCardAction("taste-card", cardIndex, "taste", "click"));
            }
        } else if (isPhotoRankerModule()) {
            if (buttonIndex == -2) {
                recordAction(ActionFactory.createCardAction("photo-card", cardIndex, "no-element", "click"));
            } else if (selectedIndex != buttonIndex) {
                recordAction(ActionFactory.createCardAction("photo-card", cardIndex, "photo", "click"));
            }
        }
    }
}
