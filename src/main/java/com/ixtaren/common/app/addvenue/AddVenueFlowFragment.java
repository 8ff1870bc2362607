/*
 * Drives a multi-step venue-creation flow inside one host fragment. It swaps child fragments in a
 * single container and finishes the activity with the created or chosen venue as its result. The
 * info screen reports a name and location, which starts a suggestions request; any duplicates are
 * shown first, otherwise screens are popped one at a time from the view model's screen list. Each
 * child reports back through a listener method here, which writes the answer into the view model
 * and calls showNextScreen; once the list runs out, the add request is sent. Requests in flight
 * are kept as string keys in pendingRequests, and each change goes through loadingSubject to
 * refresh one shared progress dialog.
 */
package com.ixtaren.common.app.addvenue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaren.common.R;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.editvenue.EditVenueFragment;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.tracking.EditVenueAction;
import com.ixtaren.common.util.extension.ApiResult;
import com.ixtaren.common.util.extension.DelegatesKt;
import com.ixtaren.common.util.extension.RequestExtensionsKt;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.AddVenue;
import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueAddScreen;
import com.ixtaren.lib.types.VenueAddSuggestions;
import com.ixtaren.lib.types.VenueChain;
import com.ixtaren.network.ApiError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadOnlyProperty;
import kotlin.ranges.IntRange;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

/**
 * Add Venue flow manages showing a fragment and then selecting the next fragment checking for duplicates along
 * the way. Each screen is determined by viewModel.screens which is a returned list of screens for adding a venue.
 * As the user answers questions screens are popped off the list and are redisplayed as children of this fragment.
 */
public final class AddVenueFlowFragment extends BaseFragment
        implements AddVenueCategoryFragment.CategorySelectedListener,
                AddVenueChainFragment.OnChainsChangedListener,
                AddVenueCompleteFragment.Listener,
                AddVenueDuplicateFragment.Listener,
                AddVenueInfoFragment.VenueSaveListener,
                AddVenueQuestionFragment.QuestionListener,
                AddVenueSuperVenueFragment.SuperVenueSelectionListener {

    /**
     * Holds the progress dialog, which is built only on first access through getProgressDialog, so
     * an activity must be attached at that moment.
     */
    private final Lazy progressDialog$delegate = LazyKt.lazy(new ProgressDialogInitializer());
    /**
     * Emptied by clearViewCache when the view is destroyed; it stays null until something assigns
     * it.
     */
    private HashMap $_$_Cache;

    /**
     * Supplies the lazy dialog and binds it to the host activity as its context.
     */
    private final class ProgressDialogInitializer extends Lambda<ProgressDialog> implements Function0<ProgressDialog> {
        ProgressDialogInitializer() {
            super(0);
        }

        @Override
        public ProgressDialog invoke() {
            return new ProgressDialog((Context) AddVenueFlowFragment.this.getActivity());
        }
    }

    /**
     * Single shared holder for the intent keys and the intent builders.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Property descriptor for the progress dialog delegate; the static block fills it.
     */
    static final KProperty[] delegatedProperties;
    private static final String tag;

    /**
     * Flow state: the screens left, the answers, the suggestions and the venue data. It is null
     * until onCreate runs, and every read throws while it is still unset.
     */
    public AddVenueFlowViewModel viewModel;
    /**
     * Keys of requests in flight. A key that is present means its request must not start again,
     * and an empty set closes the dialog. Adding a key that is already there changes nothing.
     */
    private final Set<String> pendingRequests = new LinkedHashSet<>();
    private static final String venueNameExtraKey;
    private static final String apiVersionExtraKey;

    /**
     * Extra key under which onDone puts the resulting venue for the calling activity.
     */
    public static final String venueResultExtraKey;
    /**
     * Category id that suppresses the private question in createScreenFragment; it is compared
     * with the selected category id letter for letter.
     */
    private static String homeCategoryId = "4bf58dd8d48988d103941735";
    private static final String loadingSuggestionsKey;

    private static final String loadingAddVenueKey;
    /**
     * Emits the pending set after each change. Only subscribers present at that moment receive it,
     * so changes made before onViewCreated subscribes never reach the dialog.
     */
    private final PublishSubject<Set<String>> loadingSubject = PublishSubject.create();

    /**
     * Delegate that yields the bundle key used to save the view model; it is read through
     * Companion.getSavedInstanceViewModelKey.
     */
    private static final ReadOnlyProperty<Object, String> savedInstanceStringDelegate =
            DelegatesKt.keyName(Delegates.INSTANCE);

    static {
        // Descriptor for the progressDialog property, stored in delegatedProperties.
        KProperty progressDialogProperty = Reflection.property1(new PropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(AddVenueFlowFragment.class), "progressDialog",
                "getProgressDialog()Landroid/app/ProgressDialog;"));
        delegatedProperties = new KProperty[]{ progressDialogProperty };
        tag = AddVenueFlowFragment.class.getSimpleName();
        // Each key is the class simple name plus a fixed suffix, for example the simple name
        // followed by ".INTENT_VENUE_NAME", so the extras and loading keys of this flow stay
        // distinct from one another.
        venueNameExtraKey = Companion.getTagName() + ".INTENT_VENUE_NAME";
        apiVersionExtraKey = Companion.getTagName() + ".INTENT_API_VERSION";
        venueResultExtraKey = Companion.getTagName() + ".INTENT_RESULT_VENUE";

        homeCategoryId = "4bf58dd8d48988d103941735";
        // The two loading keys are the only values ever put into pendingRequests, and
        // updateProgressState picks the dialog text by which one is present.
        loadingSuggestionsKey = Companion.getTagName() + ".LOADING_SUGGESTIONS";
        loadingAddVenueKey = Companion.getTagName() + ".LOADING_ADD_VENUE";
    }

    /**
     * Builds a launch intent with no venue name: mask 2 makes createIntentWithDefaults replace the
     * name with null.
     */
    public static final Intent createIntent(Context receiver, String apiVersion) {
        return AddVenueFlowFragment.Companion
                .createIntentWithDefaults(Companion,
                        receiver,
                        null,
                        apiVersion,
                        2,
                        null);
    }

    /**
     * Builds a launch intent that can prefill the venue name; a null name leaves that extra out.
     */
    public static final Intent createIntentWithVersion(Context receiver,
                                                       String venueName,
                                                       String apiVersion) {
        return Companion.createIntent(receiver, venueName, apiVersion);
    }

    public static final class Companion {
        static final KProperty[] delegatedProperties;

        private Companion() {
        }

        /**
         * Public constructor that ignores its marker; it creates the single Companion instance.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getVenueNameKey() {
            return venueNameExtraKey;
        }

        public final String getApiVersionKey() {
            return apiVersionExtraKey;
        }

        private final String getTagName() {
            return tag;
        }

        private final String getHomeCategoryKey() {
            return homeCategoryId;
        }

        private final String getLoadingSuggestionsKey() {
            return loadingSuggestionsKey;
        }

        private final String getLoadingAddVenueKey() {
            return loadingAddVenueKey;
        }

        /**
         * Bit 2 of mask marks venueName as not given, and when it is set the passed name is
         * replaced by null before delegating to createIntent. With mask 2 any venueName becomes
         * null; with mask 0 it passes through unchanged.
         */
        public static Intent createIntentWithDefaults(Companion receiver,
                                                  Context context,
                                                  String venueName,
                                                  String apiVersion,
                                                  int mask, Object marker) {
            if ((mask & 2) != 0) {
                venueName = (String) null;
            }

            return receiver.createIntent(context, venueName, apiVersion);
        }

        /**
         * Builds an intent that hosts this fragment in FragmentShellActivity. A null context or
         * apiVersion throws at once. The venue name extra is added only when the name is non-null,
         * so onViewCreated otherwise reads null for it. The back-key flag extra is always set to
         * true.
         */
        public final Intent createIntent(
                Context context,
                String venueName,
                String apiVersion) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(apiVersion, "apiVersion");
            Intent myIntent = FragmentShellActivity.createIntent(context, AddVenueFlowFragment.class);

            if (venueName != null) {
                myIntent.putExtra(AddVenueFlowFragment.Companion.getVenueNameKey(), venueName);
            }
            myIntent.putExtra(this.getApiVersionKey(), apiVersion);

            myIntent.putExtra(FragmentShellActivity.EXTRA_KEYCODE_BACK, true);
            Intrinsics.checkExpressionValueIsNotNull(myIntent, "intent");
            return myIntent;
        }

        /**
         * Reads the key from the shared delegate using the SAVED_INSTANCE_VIEW_MODEL descriptor.
         * onCreate and onSaveInstanceState both go through this method, so restore finds the model
         * under the same key it was saved with.
         */
        private final String getSavedInstanceViewModelKey() {
            return savedInstanceStringDelegate.getValue(this, delegatedProperties[0]);
        }

        static {
            // Descriptor for SAVED_INSTANCE_VIEW_MODEL, passed to the delegate in
            // getSavedInstanceViewModelKey.
            KProperty savedViewModelProperty = Reflection.property1(new PropertyReference1Impl(
                    Reflection.getOrCreateKotlinClass(Companion.class), "SAVED_INSTANCE_VIEW_MODEL",
                    "getSAVED_INSTANCE_VIEW_MODEL()Ljava/lang/String;"));
            delegatedProperties = new KProperty[]{ savedViewModelProperty };
        }
    }

    /**
     * Returns the single dialog instance, creating it on the first call; every later call returns
     * the same object.
     */
    public final ProgressDialog getProgressDialog() {
        Lazy delegate = this.progressDialog$delegate;
        KProperty property = delegatedProperties[0];
        return (ProgressDialog) delegate.getValue();
    }

    @Override
    public void onBackPressed() {
        FragmentManager manager = this.getChildFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(manager, "childFragmentManager");
        if (manager.getBackStackEntryCount() > 1) {
            manager = this.getChildFragmentManager();
            FragmentManager countingManager = this.getChildFragmentManager();
            Intrinsics.checkExpressionValueIsNotNull(countingManager, "childFragmentManager");
            // The top back stack entry. Its name equals the fragment tag because
            // replaceChildFragment uses the class simple name for both, so the lookup below finds
            // the visible child.
            FragmentManager.BackStackEntry backstackEntry =
                    manager.getBackStackEntryAt(countingManager.getBackStackEntryCount() - 1);
            manager = this.getChildFragmentManager();
            Intrinsics.checkExpressionValueIsNotNull(backstackEntry, "backstackEntry");
            Fragment fragment = manager.findFragmentByTag(backstackEntry.getName());
            // showNextScreen popped this question screen off the list. Putting it back at the head
            // lets the next showNextScreen pop it again. A question fragment with no screen puts
            // nothing back.
            if (fragment instanceof AddVenueQuestionFragment) {
                VenueAddScreen screen = ((AddVenueQuestionFragment) fragment).getVenueAddScreen();
                if (screen != null) {
                    AddVenueFlowViewModel model = this.viewModel;
                    if (model == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    }

                    model.getScreens().add(0, screen);
                }
            } else if (fragment instanceof AddVenueCategoryFragment) {
                AddVenueFlowViewModel model = this.viewModel;
                if (model == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                }

                model.getScreens().add(0, VenueAddScreen.CATEGORY);
            }

            // Pops synchronously, so the back stack count is already updated when the next back
            // press is handled.
            this.getChildFragmentManager().popBackStackImmediate();
        } else {
            this.getActivity().finish();
        }

    }

    /**
     * Back handling lives in onBackPressed, which finishes the activity itself when the stack is
     * down to one entry.
     */
    public boolean shouldFinishOnBack() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A saved model is reused so the answers and the remaining screens survive recreation.
        // Otherwise a fresh model starts the flow with isInitialized false.
        super.onCreate(savedInstanceState);
        AddVenueFlowViewModel restoredModel;
        if (savedInstanceState == null || (restoredModel = (AddVenueFlowViewModel) savedInstanceState
                .getParcelable(Companion.getSavedInstanceViewModelKey())) == null) {
            restoredModel = new AddVenueFlowViewModel();
        }

        this.viewModel = restoredModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null inflater yields a null view.
        View view = inflater != null ? inflater.inflate(R.layout.fragment_add_venue_flow, container, false) : null;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Redraws the dialog on the main thread for each change to the pending set, until the
        // lifecycle binding ends the subscription.
        this.loadingSubject.compose(this.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Set<String>>() {
                    @Override
                    public void call(Set<String> pending) {
                        refreshProgressDialog(AddVenueFlowFragment.this);
                    }
                });
        // The dialog can be closed with back but not by a touch outside; closing it does not
        // remove any key from pendingRequests.
        this.getProgressDialog().setCancelable(true);
        this.getProgressDialog().setCanceledOnTouchOutside(false);
        AddVenueFlowViewModel model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        // Runs once per model. A restored model is already initialized and its child fragments
        // come back through the child fragment manager, so the info screen is not added a second
        // time.
        if (!model.isInitialized()) {
            // Missing arguments leave the API version and venue name unset on the model.
            Bundle arguments = this.getArguments();
            if (arguments != null) {
                model = this.viewModel;
                if (model == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                }

                model.setApiVersion(arguments.getString(Companion.getApiVersionKey()));
                model = this.viewModel;
                if (model == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                }

                model.setVenueName(arguments.getString(Companion.getVenueNameKey()));
            }

            model = this.viewModel;
            if (model == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            }

            // The model is marked before the info screen is added, so a later recreation does not
            // add a second info screen.
            model.setInitialized(true);
            AddVenueInfoFragment.Companion infoCompanion = AddVenueInfoFragment.companion;
            model = this.viewModel;
            if (model == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            }

            this.replaceChildFragment((Fragment) infoCompanion.newInstance(model.getVenueName()));
        }

        // Tracked on every view creation, including after recreation.
        this.trackAction(EditVenueAction.addVenueStarted());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            String key = Companion.getSavedInstanceViewModelKey();
            AddVenueFlowViewModel model = this.viewModel;
            if (model == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            }

            // The model is stored as a Parcelable under the key that onCreate reads, so the cast
            // throws unless the model implements Parcelable.
            outState.putParcelable(key, (Parcelable) model);
        }

    }

    /**
     * Replaces the child in the single container and records the change on the back stack, using
     * the class simple name as both tag and entry name; onBackPressed relies on that match.
     * commitAllowingStateLoss lets this run from request callbacks that may arrive after state has
     * been saved.
     */
    private final void replaceChildFragment(Fragment fragment) {
        this.getChildFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_left,
                        R.anim.slide_in_from_left, R.anim.slide_out_right)
                .replace(R.id.vAddVenueFlowContainer, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    /**
     * Sends the add-venue request built by the view model, optionally with a key that allows a
     * venue the server reports as a duplicate. On success the flow shows the complete screen. On a
     * CONFLICT error it resends with the key from the response, and on any other error or a stream
     * failure it clears the add-venue key.
     */
    private final void requestAddVenue(String ignoreDuplicatesKey) {
        // a request already running is only repeated when a duplicate-ignoring key comes with it
        if (this.pendingRequests.contains(Companion.getLoadingAddVenueKey())) {
            CharSequence keyChars = (CharSequence) ignoreDuplicatesKey;
            if (keyChars == null || keyChars.length() == 0) {
                return;
            }
        }

        // Marked before the request, so a second call without a key is turned away by the check
        // above.
        this.setPendingRequest(Companion.getLoadingAddVenueKey(), true);
        AddVenueFlowViewModel model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        // Receives the error and the parsed body of a failed result through handleErrors.
        final class AddVenueErrorHandler extends Lambda<Unit> implements Function1<ApiResult<? extends AddVenue>, Unit> {
            AddVenueErrorHandler() {
                super(1);
            }

            @Override
            public Unit invoke(ApiResult<? extends AddVenue> result) {
                Intrinsics.checkParameterIsNotNull(result, "<name for destructuring parameter 0>");
                ApiError error = result.component1();
                AddVenue addVenue = result.component2();
                switch (error) {
                    // The add-venue key stays set during the retry, which is why the guard only
                    // lets a keyed call through. If the response carries no key, the retry returns
                    // at the guard and the key is not cleared here.
                    case CONFLICT:
                        retryAddVenue(AddVenueFlowFragment.this,
                                addVenue != null ? addVenue.getIgnoreDuplicateKey() : null);
                        break;
                    default:
                        updatePendingRequest(AddVenueFlowFragment.this, Companion.getLoadingAddVenueKey(), false);
                        break;
                }
                return Unit.INSTANCE;
            }
        }

        // Results arrive on the main thread and are dropped once the lifecycle binding ends.
        RequestExtensionsKt.handleErrors(model.addVenueRequest(ignoreDuplicatesKey).compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()), new AddVenueErrorHandler())
                .subscribe(new Action1<AddVenue>() {
                    @Override
                    public void call(AddVenue addVenue) {
                        Intrinsics.checkExpressionValueIsNotNull(addVenue, "addVenue");
                        Venue venue = addVenue.getVenue();
                        Intrinsics.checkExpressionValueIsNotNull(venue, "addVenue.venue");
                        // The complete screen is shown before the key is cleared.
                        completeWithVenue(AddVenueFlowFragment.this, venue);
                        updatePendingRequest(AddVenueFlowFragment.this, Companion.getLoadingAddVenueKey(), false);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        updatePendingRequest(AddVenueFlowFragment.this, Companion.getLoadingAddVenueKey(), false);
                    }
                });
    }

    /**
     * Adds or removes one key and always emits the whole set, even when nothing changed. For
     * example, removing a key that is not present still refreshes the dialog.
     */
    private final void setPendingRequest(String name, boolean value) {
        if (value) {
            this.pendingRequests.add(name);
        } else {
            this.pendingRequests.remove(name);
        }

        // Subscribers get the live set itself; the only subscriber ignores it and rereads the
        // state in updateProgressState.
        this.loadingSubject.onNext(this.pendingRequests);
    }

    /**
     * Moves the flow forward. With screens left, it pops the head screen and shows that screen's
     * fragment; with none left, it sends the add request. When createScreenFragment returns null
     * for the popped screen, the add request is also sent at once, and any later screens in the
     * list are not shown.
     */
    private final void showNextScreen() {
        AddVenueFlowViewModel model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        if (!model.getScreens().isEmpty()) {
            model = this.viewModel;
            if (model == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            }

            Fragment nextFragment = this.createScreenFragment(model.getScreens().pop());
            if (nextFragment != null) {
                this.replaceChildFragment(nextFragment);
            } else {
                this.requestAddVenue((String) null);
            }
        } else {
            this.requestAddVenue((String) null);
        }

    }

    /**
     * Removes every child entry and then shows the complete screen, so pressing back from it does
     * not return into the flow.
     */
    private final void showVenueComplete(Venue venue) {
        int lastIndex = this.getChildFragmentManager().getBackStackEntryCount() - 1;
        // The indices run from 0 to count minus 1; with three entries that is 0, 1 and 2. With no
        // entries the range is empty and only the complete screen is added.
        Iterable<Integer> indices = new IntRange(0, lastIndex);
        Collection<FragmentManager.BackStackEntry> entries =
                new ArrayList<>(CollectionsKt.collectionSizeOrDefault(indices, 10));
        Iterator<Integer> indexIterator = indices.iterator();

        while (indexIterator.hasNext()) {
            int index = ((IntIterator) indexIterator).nextInt();
            entries.add(this.getChildFragmentManager().getBackStackEntryAt(index));
        }

        // All entries are collected first, so popping does not shift the indices being read.
        Iterator<FragmentManager.BackStackEntry> entryIterator = ((List<FragmentManager.BackStackEntry>) entries).iterator();

        while (entryIterator.hasNext()) {
            FragmentManager.BackStackEntry entry = entryIterator.next();
            FragmentManager manager = this.getChildFragmentManager();
            Intrinsics.checkExpressionValueIsNotNull(entry, "it");
            // Flag 1 pops inclusively, removing the named entry and everything above it. These
            // pops are queued and run before the replace that follows.
            manager.popBackStack(entry.getName(), 1);
        }

        this.replaceChildFragment((Fragment) AddVenueCompleteFragment.Companion.newInstance(venue));
    }

    /**
     * Sets the text on every call but shows the dialog only when it is hidden, so switching
     * messages does not reopen it.
     */
    private final void showProgressMessage(String message) {
        this.getProgressDialog().setMessage((CharSequence) message);
        if (!this.getProgressDialog().isShowing()) {
            this.getProgressDialog().show();
        }

    }

    /**
     * Handles a yes answer. PRIVATE sets the private flag and moves on. CHAIN and SUPERVENUE open
     * their pickers, whose listener callbacks then continue the flow. Any other screen, or null,
     * does nothing.
     */
    private final void navigateToScreen(VenueAddScreen screen) {
        if (screen != null) {
            AddVenueFlowViewModel model;
            switch (screen) {
                case PRIVATE:
                    this.trackAction(EditVenueAction.privateAnswered(false));
                    model = this.viewModel;
                    if (model == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    }
                    model.setPrivate(true);
                    this.showNextScreen();
                    break;
                case CHAIN:
                    this.trackAction(EditVenueAction.chainAnswered(true));
                    AddVenueChainFragment.Companion chainCompanion = AddVenueChainFragment.Companion;
                    model = this.viewModel;
                    if (model == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    }

                    // The chain picker gets the suggested chains once suggestions have loaded;
                    // otherwise it gets null.
                    VenueAddSuggestions chainSuggestions = model.getSuggestions();
                    this.replaceChildFragment((Fragment) chainCompanion.newInstance(
                            chainSuggestions != null ? chainSuggestions.getChains() : null));
                    break;
                case SUPERVENUE:
                    this.trackAction(EditVenueAction.superVenueAnswered(true));
                    model = this.viewModel;
                    if (model == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    }

                    // The picker gets a location built from latitude and longitude only when the
                    // model has one; otherwise it gets null.
                    Venue.Location venueLocation = model.getLocation();
                    FoursquareLocation location = venueLocation != null
                            ? new FoursquareLocation(venueLocation.getLat(), venueLocation.getLng()) : null;
                    AddVenueSuperVenueFragment.Companion superVenueCompanion = AddVenueSuperVenueFragment.Companion;
                    AddVenueFlowViewModel suggestionsModel = this.viewModel;
                    if (suggestionsModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    }

                    VenueAddSuggestions superVenueSuggestions = suggestionsModel.getSuggestions();
                    this.replaceChildFragment((Fragment) superVenueCompanion.newInstance(
                            superVenueSuggestions != null ? superVenueSuggestions.getSupervenues() : null, location));
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Handles a no answer (isSelected false, from onScreenAnswered) or a skip (isSelected true,
     * from onScreenSelected). Both clear the matching field in the model and move on; only the
     * tracked event differs.
     */
    private final void resetScreenAndBack(VenueAddScreen screen, boolean isSelected) {
        if (screen != null) {
            AddVenueFlowViewModel model;
            switch (screen) {
                case PRIVATE:
                    if (isSelected) {
                        this.trackAction(EditVenueAction.privateSkipped());
                    } else {
                        this.trackAction(EditVenueAction.privateAnswered(true));
                    }
                    model = this.viewModel;
                    if (model == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    }
                    model.setPrivate(false);
                    this.showNextScreen();
                    break;
                case CHAIN:
                    if (isSelected) {
                        this.trackAction(EditVenueAction.chainSkipped());
                    } else {
                        this.trackAction(EditVenueAction.chainAnswered(false));
                    }
                    model = this.viewModel;
                    if (model == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    }
                    model.setChains((List) null);
                    this.showNextScreen();
                    break;
                case SUPERVENUE:
                    if (isSelected) {
                        this.trackAction(EditVenueAction.superVenueSkipped());
                    } else {
                        this.trackAction(EditVenueAction.superVenueAnswered(false));
                    }
                    model = this.viewModel;
                    if (model == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    }
                    model.setVenue((Venue) null);
                    this.showNextScreen();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the child fragment for a screen, or returns null when the screen needs none. That
     * happens for PRIVATE with the homeCategoryId category, and for a null screen or one not
     * listed here. showNextScreen treats null as the signal to send the add request.
     */
    private final Fragment createScreenFragment(VenueAddScreen screen) {
        Fragment fragment = null;
        AddVenueFlowViewModel model;
        if (screen != null) {
            switch (screen) {
                case CATEGORY: {
                    AddVenueCategoryFragment.Companion categoryCompanion = AddVenueCategoryFragment.Companion;
                    model = this.viewModel;
                    if (model == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    }

                    VenueAddSuggestions suggestions = model.getSuggestions();
                    // Suggested categories are passed once suggestions have loaded; otherwise null
                    // is passed.
                    fragment = (Fragment) categoryCompanion.newInstance(
                            suggestions != null ? suggestions.getCategories() : null);
                    break;
                }
                // Both yes/no questions share one fragment type, told apart by the screen value
                // and shown with the category image and the venue name.
                case SUPERVENUE:
                case CHAIN: {
                    AddVenueQuestionFragment.Companion questionCompanion = AddVenueQuestionFragment.Companion;
                    model = this.viewModel;
                    if (model == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    }

                    Category category = model.getCategory();
                    Photo photo = category != null ? category.getImage() : null;
                    model = this.viewModel;
                    if (model == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    }

                    fragment = (Fragment) questionCompanion.newInstance(screen, photo, model.getVenueName());
                    break;
                }
                case PRIVATE: {
                    model = this.viewModel;
                    if (model == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    }

                    Category selectedCategory = model.getCategory();
                    // The comparison is case-sensitive and handles null: with no category selected
                    // it gives false, so the question is shown.
                    if (StringsKt.equals(selectedCategory != null ? selectedCategory.getId() : null,
                            Companion.getHomeCategoryKey(), false)) {
                        model = this.viewModel;
                        if (model == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        }

                        // For this category the answer is set to not private without asking.
                        model.setPrivate(false);
                        break;
                    }
                    this.trackAction(EditVenueAction.privateQuestionShown());
                    AddVenueQuestionFragment.Companion questionCompanion = AddVenueQuestionFragment.Companion;
                    model = this.viewModel;
                    if (model == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    }

                    Category category = model.getCategory();
                    Photo photo = category != null ? category.getImage() : null;
                    model = this.viewModel;
                    if (model == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    }

                    fragment = (Fragment) questionCompanion.newInstance(screen, photo, model.getVenueName());
                    break;
                }
                default:
                    break;
            }
        }

        return fragment;
    }

    /**
     * Called by the info screen with a name and location. While a suggestions request is in
     * flight, later calls do nothing. The response decides the next step: a non-empty duplicate
     * list opens the duplicate screen, and a null or empty one goes straight to showNextScreen.
     */
    @Override
    public void onVenueSaved(String venueName, Venue.Location venueLocation) {
        Intrinsics.checkParameterIsNotNull(venueName, "venueName");
        Intrinsics.checkParameterIsNotNull(venueLocation, "venueLocation");
        if (!this.pendingRequests.contains(Companion.getLoadingSuggestionsKey())) {
            this.setPendingRequest(Companion.getLoadingSuggestionsKey(), true);
            AddVenueFlowViewModel model = this.viewModel;
            if (model == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            }

            model.fetchVenueSuggestions(venueName, venueLocation).compose(this.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread()).doOnTerminate(new Action0() {
                        @Override
                        public void call() {
                            updatePendingRequest(AddVenueFlowFragment.this,
                                    AddVenueFlowFragment.Companion.getLoadingSuggestionsKey(), false);
                        }
                    }).subscribe(new Action1<VenueAddSuggestions>() {
                        @Override
                        public void call(VenueAddSuggestions venueAddSuggestions) {
                            List dupes;
                            Intrinsics.checkExpressionValueIsNotNull(venueAddSuggestions, "venueAddSuggestion");
                            dupes = venueAddSuggestions.getDuplicates();
                            if (dupes != null) {
                                // An empty list is treated the same as no list.
                                if (dupes.isEmpty()) {
                                    dupes = null;
                                }

                                if (dupes != null) {
                                    showChildFragment(AddVenueFlowFragment.this,
                                            (Fragment) AddVenueDuplicateFragment.Companion.newInstance(dupes));
                                    return;
                                }
                            }

                            navigateToNextScreen(AddVenueFlowFragment.this);
                        }
                    });
        }

    }

    @Override
    public void onIgnore() {
        this.showNextScreen();
    }

    @Override
    public void onDuplicateSelected(Venue venue) {
        Intrinsics.checkParameterIsNotNull(venue, "venue");
        this.onDone(venue);
    }

    @Override
    public void onScreenAnswered(VenueAddScreen screen, boolean isYesAnswer) {
        if (isYesAnswer) {
            this.navigateToScreen(screen);
        } else {
            this.resetScreenAndBack(screen, false);
        }

    }

    @Override
    public void onScreenSelected(VenueAddScreen screen) {
        this.resetScreenAndBack(screen, true);
    }

    @Override
    public void onCategorySelected(Category category) {
        Intrinsics.checkParameterIsNotNull(category, "category");
        AddVenueFlowViewModel model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        model.setCategory(category);
        this.showNextScreen();
    }

    @Override
    public void onChainsChanged(List<? extends VenueChain> venueChains) {
        Intrinsics.checkParameterIsNotNull(venueChains, "venueChains");
        AddVenueFlowViewModel model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        model.setChains(venueChains);
        this.showNextScreen();
    }

    @Override
    public void onVenueSelected(Venue venue) {
        Intrinsics.checkParameterIsNotNull(venue, "venue");
        AddVenueFlowViewModel model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        model.setVenue(venue);
        this.showNextScreen();
    }

    @Override
    public void onAddDetails(Venue venue) {
        Intrinsics.checkParameterIsNotNull(venue, "venue");
        this.startActivity(EditVenueFragment.intentFor(this.getContext(), venue));
    }

    @Override
    public void onDone(Venue venue) {
        Intrinsics.checkParameterIsNotNull(venue, "venue");
        // send the venue back to the caller
        Intent resultIntent = new Intent();
        resultIntent.putExtra(venueResultExtraKey, (Parcelable) venue);
        this.getActivity().setResult(Activity.RESULT_OK, resultIntent);
        this.getActivity().finish();
    }

    /**
     * Shows or hides the dialog according to the pending keys. An empty set dismisses it, and when
     * both keys are present the loading text wins over the adding text.
     */
    private final void updateProgressState() {
        if (this.pendingRequests.isEmpty()) {
            this.getProgressDialog().dismiss();
        } else {
            String message;
            if (this.pendingRequests.contains(Companion.getLoadingSuggestionsKey())) {
                message = this.getString(R.string.loading);
                Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.loading)");
                this.showProgressMessage(message);
            } else if (this.pendingRequests.contains(Companion.getLoadingAddVenueKey())) {
                message = this.getString(R.string.adding_venue);
                Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.adding_venue)");
                this.showProgressMessage(message);
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    /**
     * Empties the cache map if one exists.
     */
    public void clearViewCache() {
        if (this.$_$_Cache != null) {
            this.$_$_Cache.clear();
        }

    }

    /**
     * These static forwarders let the anonymous callback classes reach the private methods through
     * an explicit receiver.
     */
    public static final void refreshProgressDialog(AddVenueFlowFragment receiver) {
        receiver.updateProgressState();
    }

    public static final void showChildFragment(AddVenueFlowFragment receiver, Fragment fragment) {
        receiver.replaceChildFragment(fragment);
    }

    public static final void completeWithVenue(AddVenueFlowFragment receiver, Venue venue) {
        receiver.showVenueComplete(venue);
    }

    public static final void retryAddVenue(AddVenueFlowFragment receiver, String ignoreDuplicatesKey) {
        receiver.requestAddVenue(ignoreDuplicatesKey);
    }

    public static final void updatePendingRequest(AddVenueFlowFragment receiver, String name, boolean pending) {
        receiver.setPendingRequest(name, pending);
    }

    public static final void navigateToNextScreen(AddVenueFlowFragment receiver) {
        receiver.showNextScreen();
    }
}
