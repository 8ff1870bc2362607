/*
 * Runs an onboarding screen in three states held in `state`: PREGAME shows an intro with the
 * user's avatar and tip and check-in counts, GAME shows a wall of taste chips the user toggles on
 * and off, and POSTGAME sends the user to the home screen. `refreshViews` reads the state and sets
 * up the views for it, and it runs on resume and on every data change. Suggested tastes come from
 * paged requests answered through `suggestionsCallback`, and the chosen ones are kept in
 * `selectedTastes` by id. The visibility of the Next and Shuffle buttons is recomputed after
 * clicks, layout passes and layout transitions. The get-started, next and shuffle listeners are
 * separate classes that each receive this fragment.
 */
package com.teltania.foursquared.fragments.onboarding;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.ixtaren.core.ResponseCallback;
import com.ixtaren.core.format.DateFormatter;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.network.ApiClient;
import com.ixtaren.core.manager.RetryHandler;
import com.ixtaren.core.manager.SessionProvider;
import com.ixtaren.core.manager.TrackingEvents;
import com.ixtaren.core.requests.SearchTastesForUserRequest;
import com.ixtaren.core.requests.TasteSuggestionsRequest;
import com.ixtaren.core.widget.FlowLayout;
import com.ixtaren.core.widget.FlowLayoutListener;
import com.ixtaren.lib.ApiSession;
import com.ixtaren.lib.types.Empty;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Taste;
import com.ixtaren.lib.types.TasteSuggestionsResponse;
import com.ixtaren.lib.util.StringUtils;
import com.teltania.foursquared.R;
import com.teltania.foursquared.prefs.AppPrefs;
import com.teltania.foursquared.prefs.TasteCache;
import com.teltania.foursquared.util.ActivityUtils;
import com.teltania.foursquared.util.TasteAnimations;
import com.teltania.foursquared.widget.TasteClickListener;
import com.teltania.foursquared.widget.TasteStyle;
import com.teltania.foursquared.widget.TasteView;
import com.teltania.foursquared.widget.UserImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TasteWallGameOnboardingFragment extends BaseOnboardingFragment implements AdapterView.OnItemClickListener {

    public static final String TAG = TasteWallGameOnboardingFragment.class.getSimpleName();

    /**
     * Read once when the fragment is constructed and passed to every tracking event sent from
     * here.
     */
    String userId = AppPrefs.getInstance().getUserId();

    FlowLayout tasteWall;
    private View statsContainer;
    private TextView copyText;
    private UserImageView avatarView;
    private View gameIntroView;
    private TextView checkinCountText;
    private TextView tipCountText;
    private TextView getStartedButton;
    private View instructionsView;
    private TextView nextButton;
    private View shuffleButton;
    View emptyStateView;
    private View buttonContainer;
    private View dividerView;
    private Animation popAnimation;

    /**
     * When set while no taste is selected, `refreshTasteWall` shows its message and retry handler
     * in place of the taste chips.
     */
    EmptyState emptyState;

    private LayoutTransition layoutTransition;

    private ApiSession session;

    /**
     * Keyed by taste id, so toggling the same taste twice adds and then removes one entry. Its
     * size decides the Next label and whether Shuffle is shown.
     */
    HashMap<String, Taste> selectedTastes = new HashMap<>();

    /**
     * Source list that `refreshTasteWall` walks to add a chip for each taste not yet selected.
     */
    Group<Taste> allTastes = new Group<>();
    HashSet<String> seenTasteIds = new HashSet<>();

    private Integer checkinCount;
    private Integer tipCount;

    int suggestionOffset = 0;

    /**
     * Sent with `suggestionOffset` as a paging argument of each suggestions request. It is null
     * for the first request.
     */
    String cursor = null;

    /**
     * Starts as PREGAME. `onViewCreated` moves it to GAME when the layout has no get-started
     * button.
     */
    GameState state = GameState.PREGAME;
    /**
     * Lets the first non-forced `refreshTasteWall` fill the wall. After that, chips are only added
     * again when the call passes `force`.
     */
    private boolean firstLoad = true;

    /**
     * Set by `updateStatsVisibility` and then read in `refreshViews` to pick the intro copy. For
     * that reason the stats must be updated before the copy is chosen.
     */
    boolean returningUser = false;

    /**
     * Built in a field initializer, so the listener exists before any layout transition is
     * installed. When a transition ends, it updates the Shuffle button.
     */
    private LayoutTransition.TransitionListener transitionListener = createTransitionListener();

    /**
     * Created in `onViewCreated`, so `cancelAnimations` and `refreshTasteWall` can only run once
     * the view exists.
     */
    private Set<Animation> animations;

    /**
     * Filled by `recordShownTastes` with the ids of taste chips that have been laid out.
     */
    private Set<String> shownTasteIds = new HashSet<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.hideSoftKeyboard(getActivity());
        // Locks the screen to portrait while onboarding runs.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        checkinCount = AppPrefs.getInstance().getCheckinCount();
        tipCount = AppPrefs.getInstance().getTipCount();
        // Creates and caches the API session early so that later requests reuse it.
        getSession();
        // Starts with an empty selection and saves that empty id list to `TasteCache`.
        resetSelectedTastes();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_taste_game_wall, container, false);
        tasteWall = (FlowLayout)view.findViewById(R.id.tasteWall);
        // The wall reports when each layout pass finishes, and Shuffle visibility is rechecked at
        // that point.
        tasteWall.setListener(tasteWallListener);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        animations = new HashSet<>();
        popAnimation = ActivityUtils.loadAnimation(getActivity(), R.anim.pop_large);

        gameIntroView = view.findViewById(R.id.gameIntro);
        copyText = (TextView)view.findViewById(R.id.copy);
        statsContainer = view.findViewById(R.id.statsContainer);
        tipCountText = (TextView)view.findViewById(R.id.tipCount);
        checkinCountText = (TextView)view.findViewById(R.id.checkinCount);
        avatarView = (UserImageView)view.findViewById(R.id.ivUserAvatar);
        getStartedButton = (TextView)gameIntroView.findViewById(R.id.btnGetStarted);
        // A layout without a get-started button has no intro step, so the game starts right away.
        if(getStartedButton != null) {
            getStartedButton.setOnClickListener(getStartedListener);
        } else {
            state = GameState.GAME;
        }

        instructionsView = view.findViewById(R.id.instructions);

        nextButton = (TextView)view.findViewById(R.id.btnNext);
        shuffleButton = view.findViewById(R.id.btnShuffle);
        buttonContainer = view.findViewById(R.id.btnContainer);
        dividerView = view.findViewById(R.id.divider);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Skips a duplicate request if one is already loading. `loadMoreSuggestions` also checks
        // whether one is pending.
        if(!suggestionsCallback.isLoading()) {
            loadMoreSuggestions();
        }
        onViewsReady();

    }

    @Override
    public void onResume() {
        super.onResume();
        refreshViews();
    }

    @Override
    public void refreshViews() {
        super.refreshViews();
        // Instructions are updated for every state before the branch below.
        updateInstructionsVisibility();
        if(state == GameState.PREGAME) {
            // Must run before the copy choice below because it sets `returningUser`.
            updateStatsVisibility();

            if(!CurrentUserHolder.get().getUser().isDefaultAvatar()) {
                avatarView.setUser(CurrentUserHolder.get().getUser());
                avatarView.setVisibility(View.VISIBLE);
            } else {
                avatarView.setVisibility(View.GONE);
            }

            if(returningUser) {
                copyText.setText(getText(R.string.taste_game_instructions_returning_user));
            } else {
                copyText.setText(getText(R.string.taste_game_instructions_new_user));
            }

            tasteWall.setVisibility(View.GONE);
        } else if(state == GameState.GAME) {
            gameIntroView.setVisibility(View.GONE);
            shuffleButton.setVisibility(View.VISIBLE);
            buttonContainer.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);

            // A new `LayoutTransition` is installed on each GAME refresh.
            setupLayoutTransition();

            tasteWall.setVisibility(View.VISIBLE);

            updateNextButton();
            updateShuffleButton();
            updateTastes();

            // Reports how many taste chips are currently laid out, not how many child views exist.
            trackEvent(TrackingEvents.tasteGameWallEvent(userId, Integer.valueOf(getVisibleTasteCount())));
        } else if(state == GameState.POSTGAME) {
            // POSTGAME has no views of its own here. Refreshing in this state leaves the screen.
            returnToApp();
        }
    }

    private void updateStatsVisibility() {
        boolean tipsVisible;
        // A count of 10 or more is shown. For example, 9 tips hides the tip box and 10 shows it
        // formatted. With both counts below 10, the stats container becomes INVISIBLE so it keeps
        // its space, and the user is treated as new.
        if(tipCount != null && tipCount >= 10) {
            tipCountText.setText(DateFormatter.format(tipCount));
            getView().findViewById(R.id.tipContainer).setVisibility(View.VISIBLE);
            tipsVisible = true;
        } else {
            getView().findViewById(R.id.tipContainer).setVisibility(View.GONE);
            tipsVisible = false;
        }
        boolean checkinsVisible;
        if(checkinCount != null && checkinCount >= 10) {
            checkinCountText.setText(DateFormatter.format(checkinCount));
            getView().findViewById(R.id.checkinContainer).setVisibility(View.VISIBLE);
            checkinsVisible = true;
        } else {
            getView().findViewById(R.id.checkinContainer).setVisibility(View.GONE);
            checkinsVisible = false;
        }

        if(tipsVisible || checkinsVisible) {
            statsContainer.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.dividerVertical).setVisibility(View.VISIBLE);
            returningUser = true;
        } else {
            statsContainer.setVisibility(View.INVISIBLE);
            getView().findViewById(R.id.dividerVertical).setVisibility(View.GONE);
            returningUser = false;
        }

        // Sent on each refresh in PREGAME, since `refreshViews` calls this each time.
        trackEvent(TrackingEvents.tasteGameIntroEvent(userId, returningUser));
    }

    private void updateInstructionsVisibility() {
        if(instructionsView != null) {
            if (state == GameState.GAME) {
                instructionsView.setVisibility(View.VISIBLE);
                getView().findViewById(R.id.dividerVertical).setVisibility(View.VISIBLE);

            } else if(state == GameState.PREGAME) {
                instructionsView.setVisibility(View.GONE);
                getView().findViewById(R.id.dividerVertical).setVisibility(View.GONE);
            }
        }
    }

    final void updateNextButton() {
        if(nextButton != null) {
            nextButton.setOnClickListener(nextClickListener);
            if(state == GameState.GAME) {
                setNextButtonVisible(true);
                CharSequence oldText = nextButton.getText();
                // The label switches at three picks: with 2 selected it reads skip, and with 3 or
                // more it reads next.
                if(selectedTastes.size() >= 3) {
                    nextButton.setText(R.string.next);
                } else {
                    nextButton.setText(R.string.skip);
                }

                // Comparing the text from before and after means a refresh that keeps the same
                // label does not replay the pop animation.
                if(!oldText.equals(nextButton.getText())) {
                    if(!StringUtils.isEmpty(oldText.toString())) { // don't animate the first transition into use
                        nextButton.startAnimation(popAnimation);
                    }
                }
            } else {
                setNextButtonVisible(false);
            }
        }
    }

    private void setNextButtonVisible(boolean visible) {
        if(nextButton != null) {
            if (visible) {
                nextButton.setVisibility(View.VISIBLE);
            } else {
                nextButton.setVisibility(View.GONE);
            }
        }
    }

    final void updateShuffleButton() {
        if(shuffleButton != null) {
            shuffleButton.setOnClickListener(shuffleClickListener);
            // Skipped while a layout transition runs, because positions are still moving. The
            // transition listener calls this again once the transition ends.
            if(selectedTastes != null && !isLayoutTransitionRunning()) {
                int visibleCount = getVisibleTasteCount();
                int remainingCount = getVisibleTasteCount() - selectedTastes.size();
                // For example, 12 laid out and 12 selected gives a remainder of 0, which hides
                // Shuffle. 12 laid out and 11 selected keeps it visible. With nothing laid out
                // yet, it stays visible.
                if (visibleCount > 0 && remainingCount < 1) {
                    shuffleButton.setVisibility(View.INVISIBLE);
                } else {
                    shuffleButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void checkPendingRequests() {
        ApiClient.getInstance().isRequestPending(getActivity(), suggestionsCallback.getRequestKey());
    }

    final void updateTastes() {
        refreshTasteWall(false);
    }

    /**
     * Without `force`, only the first call adds chips. With `force`, every child past the first
     * selectedTastes.size() views is removed, and a chip is added again for each unselected taste.
     * Each new chip gets an entry animation keyed by its order among the added chips.
     */
    final void refreshTasteWall(boolean force) {
        if(tasteWall != null && state == GameState.GAME) {
            if(emptyState != null && selectedTastes.size() == 0) {
                showEmptyState(emptyState.message, emptyState.callback);
            } else {
                int removed;
                cancelAnimations();
                // For example, 20 children and 3 selected gives 17 views removed from index 3
                // onward, leaving the first 3 in place.
                removed = tasteWall.getChildCount() - selectedTastes.size();
                if (removed > 0 && force) {
                    tasteWall.removeViews(selectedTastes.size(), removed);
                }
                if (force || firstLoad) {
                    firstLoad = false;
                    int index = 0;
                    for (Taste taste : allTastes) {
                        if (!isTasteSelected(taste)) {
                            // In this branch the taste is not in the map, so this clears its
                            // on-user flag to match the selection.
                            taste.setIsOnUser(isTasteSelected(taste));
                            View view = createTasteView(taste);
                            tasteWall.addView(view);
                            Animation animation = TasteAnimations.createEntryAnimation(index);
                            animations.add(animation);
                            view.startAnimation(animation);
                            index++;
                        }
                    }
                }
            }
        }
    }

    private View createTasteView(Taste taste) {
        TasteView tasteView = new TasteView(taste, TasteStyle.LIGHT, getActivity());
        tasteView.setTasteClickListener(tasteViewListener);
        return tasteView;
    }

    final void removeUnselectedTastes() {
        // The index only advances when a child is kept, because removing a child shifts the later
        // ones down into its slot.
        for(int i = 0; i < tasteWall.getChildCount(); ) {
            View child = tasteWall.getChildAt(i);
            Taste taste = (Taste)child.getTag();
            if(taste != null && !taste.getIsOnUser()) {
                tasteWall.removeView(child);
            } else {
                i++;
            }
        }
    }

    final void recordShownTastes() {
        if(tasteWall != null) {
            int count = tasteWall.getLaidOutCount();
            if (count != 0) {
                // Bounded by both the laid-out count and the child count, so only chips that were
                // actually placed are recorded.
                for (int i = 0; i < count && i < tasteWall.getChildCount(); i++) {
                    Taste taste = (Taste) tasteWall.getChildAt(i).getTag();
                    if (taste != null) {
                        if(taste.getIsOnUser() || !shownTasteIds.contains(taste.getId())) {
                            shownTasteIds.add(taste.getId());
                        }
                    }
                }
            }
        }
    }

    final boolean isLayoutTransitionRunning() {
        // Reports false when no transition has been installed yet, for example before the first
        // GAME refresh.
        if(!isTasteWallEnabled() || tasteWall.getLayoutTransition() == null) {
            return false;
        }
       return tasteWall.getLayoutTransition().isRunning();
    }

    final int getVisibleTasteCount() {
        if(tasteWall != null) {
            // The laid-out count can be lower than the child count, so callers use it to measure
            // what is actually visible.
            return tasteWall.getLaidOutCount();
        } else {
            return 0;
        }
    }

    @Override
    public void onDataChanged() {
        refreshViews();
    }

    @Override
    public boolean canGoBack() {
        return false;
    }


    final void loadMoreSuggestions() {
        if(ApiClient.getInstance().isRequestPending(getActivity(), suggestionsCallback.getRequestKey())) {
            return;
        }
        // The offset moves forward by the page size of 40 with each page received, so the first
        // request carries offset 0 and a failed page is asked for again on retry.
        TasteSuggestionsRequest request = new TasteSuggestionsRequest(40, suggestionOffset, cursor, getSession(), "Onboarding");
        ApiClient.getInstance().sendRequest(getActivity(), request, suggestionsCallback);
    }

    /**
     * Flips the taste's on-user flag and its map entry together and tracks the change. It returns
     * the new selected state, or false for a null taste.
     */
    private boolean toggleTaste(Taste taste) {
        boolean currentlySelected = false;
        if(taste != null) {
            if (taste.getIsOnUser()) {
                taste.setIsOnUser(false);
                selectedTastes.remove(taste.getId());
                trackEvent(TrackingEvents.tasteToggleEvent(userId, taste.getId(), false));
            } else {
                taste.setIsOnUser(true);

                selectedTastes.put(taste.getId(), taste);

                trackEvent(TrackingEvents.tasteToggleEvent(userId, taste.getId(), true));
            }
            currentlySelected = taste.getIsOnUser();
        }
        return currentlySelected;
    }

    public boolean isTasteSelected(Taste taste) {
        // Matching is by id, so a different `Taste` object with the same id counts as selected.
        return selectedTastes.containsKey(taste.getId());
    }

    private void showEmptyState(String message, RetryHandler callback) {
        // The empty-state view is inflated once and reused. Each call rebinds the retry button to
        // the given handler and replaces all of the wall's children with this view.
        if(emptyStateView == null) {
            emptyStateView = LayoutInflater.from(getActivity()).inflate(R.layout.section_taste_game_empty_state,(ViewGroup)getView().findViewById(R.id.tasteWall), false);
        }
        Button retryButton = (Button)emptyStateView.findViewById(R.id.btnRetry);
        retryButton.setOnClickListener(new RetryClickListener(this, callback));
        TextView errorText = (TextView)emptyStateView.findViewById(R.id.tvError);
        errorText.setText(message);
        tasteWall.removeAllViews();
        tasteWall.addView(emptyStateView);
    }

    private void resetSelectedTastes() {
        selectedTastes = new HashMap<>();
        requestSelectedTastes();
    }

    final void requestSelectedTastes() {
        TasteCache.saveSelectedTastes(getActivity(), selectedTasteIds());
    }

    final void requestAllTastes() {
        // Adds a suffix to the callback's request key so this request's pending check is tracked
        // under its own key.
        String requestKey = selectedTastesCallback.getRequestKey() + "all";
        if(ApiClient.getInstance().isRequestPending(getActivity(), requestKey)) {
            return;
        }
        SearchTastesForUserRequest request = new SearchTastesForUserRequest(selectedTasteIds());
        ApiClient.getInstance().submit(request, selectedTastesCallback, requestKey);
    }

    private List<String> selectedTasteIds() {
        List<String> ids = new ArrayList<>();
        // Copies the keys into a new list in the map's iteration order.
        ids.addAll(selectedTastes.keySet());
        return ids;
    }

    final void cancelAnimations() {
        for(Animation animation : animations) {
            animation.cancel();
        }
    }

    private boolean isTasteWallEnabled() {
        // Returns true, so every check that depends on it passes.
        return true;
    }

    private void setupLayoutTransition() {
        if(!isTasteWallEnabled()) {
            return;
        }
        layoutTransition = new LayoutTransition();
        // A 10 ms delay for appearing and shifting children. Appearing children get no animator,
        // because chips animate in through their own entry animations instead.
        layoutTransition.setStartDelay(LayoutTransition.APPEARING, 10L);
        layoutTransition.setStartDelay(LayoutTransition.CHANGE_APPEARING, 10L);
        layoutTransition.setDuration(LayoutTransition.CHANGE_APPEARING, TasteAnimations.DURATION);
        layoutTransition.setAnimator(LayoutTransition.APPEARING, null);
        layoutTransition.addTransitionListener(transitionListener);
        if (tasteWall != null) {
            tasteWall.setLayoutTransition(layoutTransition);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}

    private ApiSession getSession() {
        // Fetched once on first use and then cached for the fragment's lifetime.
        if(session == null) {
            session = SessionProvider.getInstance().getSession(getActivity());
        }
        return session;
    }

    private void returnToApp() {
        ActivityUtils.hideSoftKeyboard(getActivity());

        Intent intent = AppPrefs.getInstance().getHomeIntent(getActivity());
        // CLEAR_TOP so the home activity comes up over any existing instance, and this activity is
        // then finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        getActivity().finish();
    }

    private LayoutTransition.TransitionListener createTransitionListener() {
        return new LayoutTransition.TransitionListener() {
            @Override
            public void startTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int i) {}

            @Override
            public void endTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int i) {
                updateShuffleButton();
            }
        };
    }

    private FlowLayoutListener tasteWallListener = new FlowLayoutListener() {
        @Override
        public void onLayoutAnimationsStarting() {
        }

        @Override
        public void onLayoutFinished() {
            boolean isTransitionRunning = isLayoutTransitionRunning();
            // During a transition the update is left to `endTransition`, which runs once positions
            // settle.
            if(!isTransitionRunning) {
                updateShuffleButton();
            }
        }
    };

    private TasteClickListener tasteViewListener = new TasteClickListener() {
        @Override
        public void onTasteClick(View view, Taste taste) {
            // clicks are ignored while the wall is animating
            if(isLayoutTransitionRunning()) {
                return;
            }
            // Sizes before and after the toggle show whether a taste was added or removed. A click
            // on a chip that made no change leaves Shuffle untouched.
            int oldSize = selectedTastes.size();
            toggleTaste(taste);
            refreshTasteWall(false);
            updateNextButton();
            int newSize = selectedTastes.size();

            if(isTasteWallEnabled() && newSize != oldSize) {
                boolean showShuffle = true;
                if(newSize > oldSize) {
                    // After an addition, if no unselected chip remains in view, Shuffle is hidden
                    // directly. For example, 8 laid out with 8 now selected hides it. Otherwise
                    // the full check runs.
                    if (getVisibleTasteCount() > 0 && (getVisibleTasteCount() - newSize) < 1) {
                        showShuffle = false;
                    }
                }

                if(showShuffle) {
                    updateShuffleButton();
                } else {
                    shuffleButton.setVisibility(View.INVISIBLE);
                }
            }
        }
    };

    /**
     * These listener classes receive the fragment itself and act on its state and methods.
     */
    private View.OnClickListener getStartedListener = new GetStartedClickListener(this);

    private final View.OnClickListener nextClickListener = new NextClickListener(this);

    private final View.OnClickListener shuffleClickListener = new ShuffleClickListener(this);

    /**
     * Its request key is how `checkPendingRequests` and `loadMoreSuggestions` find a suggestions
     * request that is already in flight.
     */
    ResponseCallback<TasteSuggestionsResponse> suggestionsCallback = new SuggestionsCallback(this);

    /**
     * Receives the result of the search that `requestAllTastes` submits under its suffixed key.
     */
    private ResponseCallback<Empty> selectedTastesCallback = new SelectedTastesCallback(this);

    @Override
    public void onExit() {
        // The exit event depends on the state: PREGAME reports leaving the intro, and GAME or
        // POSTGAME reports leaving the wall.
        if (state == GameState.PREGAME) {
            trackEvent(TrackingEvents.tasteGameIntroExitEvent(userId));
        } else {
            trackEvent(TrackingEvents.tasteGameWallExitEvent(userId));
        }
        super.onExit();
    }
}
