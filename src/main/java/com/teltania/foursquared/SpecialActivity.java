/*
 * Shows one special (an offer at a venue) as a styled card, fetches its full details, lets the
 * user redeem it through a button, and lets them flag it with a reason and free-text feedback. A
 * StateHolder owns the current Special, three "running" flags and three AsyncTasks; it survives
 * configuration changes so that tasks started by one activity instance report to the next. Each
 * task flips its flag, calls the API off the UI thread, updates the Special in the StateHolder,
 * then calls ensureUi, which rebuilds the card from scratch. Specials whose redemption is
 * "webview" are handed to WebViewForSpecialActivity, and this activity finishes.
 */
package com.teltania.foursquared;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltania.foursquare.FoursquareApi;
import com.teltania.foursquare.types.ResponseV2;
import com.teltania.foursquare.types.Special;
import com.teltania.foursquare.types.User;
import com.teltania.foursquare.types.Venue;
import com.teltania.foursquared.app.AnalyticsActivity;
import com.teltania.foursquared.util.PlatformLevel;
import com.teltania.foursquared.util.RemoteResourceManager;
import com.teltania.foursquared.util.StringFormatters;
import com.teltania.foursquared.util.UiUtil;
import com.ixtaren.common.util.UserUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * Displays a special and has inputs for redeeming the special and flagging it.
 */
public class SpecialActivity extends AnalyticsActivity {
    private static final String TAG = "SpecialActivity";

    /**
     * Intent extra keys. A parcelled Special takes precedence; otherwise both the special id and
     * the venue id must be present and non-empty, or onCreate finishes at once.
     */
    public static final String EXTRA_SPECIAL_PARCEL = "com.teltania.foursquared.SpecialActivity.EXTRA_SPECIAL_PARCEL";
    public static final String EXTRA_SPECIAL_ID = "com.teltania.foursquared.SpecialActivity.EXTRA_SPECIAL_ID";
    public static final String EXTRA_VENUE_ID = "com.teltania.foursquared.SpecialActivity.EXTRA_VENUE_ID";

    /**
     * Options menu item ids, handled in onOptionsItemSelected.
     */
    public static final int MENU_REFRESH = 0;
    public static final int MENU_FLAG = 1;

    /**
     * Ids passed to showDialog. DIALOG_FLAG is the reason list; the other three are feedback
     * dialogs, one per list position 0, 1 and 2.
     */
    private static final int DIALOG_FLAG = 500;
    private static final int DIALOG_FLAG_COULDNT_REDEEM = 501;
    private static final int DIALOG_FLAG_NOT_VALUABLE = 502;
    private static final int DIALOG_FLAG_OTHER = 503;

    /**
     * Holds the Special and the task state; passed across configuration changes by
     * onRetainNonConfigurationInstance.
     */
    private StateHolder mStateHolder;
    /**
     * Loads friend photos in the background; mResourcesObserver is registered only between
     * onResume and onPause.
     */
    private RemoteResourceManager mRrm;
    private RemoteResourceManagerObserver mResourcesObserver;

    /**
     * Created on the UI thread in onCreate, so runnables posted to it run there, even when the
     * resource observer is notified from another thread.
     */
    private Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.special_activity);

        mHandler = new Handler();

        // Non-null only when the activity is recreated after a configuration change; the retained
        // holder gets this instance attached so its running tasks update the new UI.
        Object data = getLastNonConfigurationInstance();
        if (data != null) {
            mStateHolder = (StateHolder)data;
            mStateHolder.setActivity(this);
        } else {
            if (getIntent().hasExtra(EXTRA_SPECIAL_PARCEL)) {
                mStateHolder = new StateHolder((Special)getIntent().getParcelableExtra(EXTRA_SPECIAL_PARCEL));
            } else {
                String specialId = getIntent().getStringExtra(EXTRA_SPECIAL_ID);
                String venueId = getIntent().getStringExtra(EXTRA_VENUE_ID);
                if (TextUtils.isEmpty(specialId) || TextUtils.isEmpty(venueId)) {
                    Log.e(TAG, "SpecialActivity intent missing required extras parameters.");
                    finish();
                    return;
                }
                // With only ids available, a skeleton Special holding just the id and a venue with
                // its id stands in until TaskSpecial loads the details.
                mStateHolder = new StateHolder(null);
                mStateHolder.setSpecialSkeleton(specialId, venueId);
            }
        }

        // A webview special redirects before any UI or resource setup is done here.
        if (!startWebViewForSpecialActivityIfNeeded(mStateHolder.getSpecial())) {
            mRrm = ((App) getApplication()).getRemoteResourceManager();
            mResourcesObserver = new RemoteResourceManagerObserver();

            ensureUi();
            // Details are fetched once per StateHolder: a retained holder that already loaded them
            // skips the request, and a Special without a venue cannot be fetched because the API
            // call needs the venue id.
            if (!mStateHolder.getRanOnce() && mStateHolder.getSpecial().getVenue() != null) {
                mStateHolder.startTaskSpecial(this, mStateHolder.getSpecial().getId(), mStateHolder.getSpecial().getVenue()
                        .getId(), getRefNotificationId());
            }
        }
    }

    /**
     * Rebuilds the whole card from the current Special; every task calls it before and after its
     * work, so it must be safe to repeat. The dynamic type section and the interaction area are
     * cleared before being refilled, so repeated calls do not stack views. While the special's
     * icon is empty, the scroll view is hidden and only the header progress indicator is updated.
     */
    private void ensureUi() {
        Special special = mStateHolder.getSpecial();

        View scroll = findViewById(R.id.scrollview);

        if (!TextUtils.isEmpty(mStateHolder.getSpecial().getIcon())) {
            scroll.setVisibility(View.VISIBLE);

            LayoutInflater inflater = LayoutInflater.from(this);
            ImageView ivTopLeft = (ImageView)findViewById(R.id.special_background_top_left);
            ImageView ivTopMiddle = (ImageView)findViewById(R.id.special_background_top_middle);
            ImageView ivTopRight = (ImageView)findViewById(R.id.special_background_top_right);
            LinearLayout layoutRibbon = (LinearLayout)findViewById(R.id.special_background_ribbon);
            TextView tvRibbon = (TextView)findViewById(R.id.special_ribbon_text);
            ImageView ivRibbonSticker = (ImageView)findViewById(R.id.special_ribbon_sticker);
            ImageView ivMainLeft = (ImageView)findViewById(R.id.special_background_main_left);
            LinearLayout layoutMainMiddle = (LinearLayout)findViewById(R.id.special_background_main_middle);
            ImageView ivMainRight = (ImageView)findViewById(R.id.special_background_main_right);
            TextView tvMainWelcome = (TextView)findViewById(R.id.special_main_text_venue_welcome);
            TextView tvMainAddress = (TextView)findViewById(R.id.special_main_text_venue_address);
            TextView tvMain = (TextView)findViewById(R.id.special_main_text);
            ImageView ivOffwhiteLeft = (ImageView)findViewById(R.id.special_background_offwhite_left);
            LinearLayout layoutOffwhiteMiddle = (LinearLayout)findViewById(R.id.special_background_offwhite_middle);
            ImageView ivOffwhiteRight = (ImageView)findViewById(R.id.special_background_offwhite_right);
            TextView tvOffwhite = (TextView)findViewById(R.id.special_offwhite_text);
            ImageView ivMain2Left = (ImageView)findViewById(R.id.special_background_main2_left);
            LinearLayout layoutMain2Middle = (LinearLayout)findViewById(R.id.special_background_main2_middle);
            ImageView ivMain2Right = (ImageView)findViewById(R.id.special_background_main2_right);
            LinearLayout layoutDynamicTypeContent = (LinearLayout)findViewById(R.id.special_background_dynamic_special_type);
            TextView tvDetail = (TextView)findViewById(R.id.special_detail);
            ImageView ivLockstate = (ImageView)findViewById(R.id.special_lockstate_icon);
            TextView tvLockstate = (TextView)findViewById(R.id.special_lockstate_text);
            TextView tvFinePrint = (TextView)findViewById(R.id.special_fine_print);

            // Set the locked/unlocked state drawables.
            ivTopLeft.setBackgroundResource(special.getUnlocked() ? R.drawable.special_background_top_left
                    : R.drawable.special_background_top_left_locked);

            ivTopMiddle.setBackgroundResource(special.getUnlocked() ? R.drawable.special_background_top_middle
                    : R.drawable.special_background_top_middle_locked);

            ivTopRight.setBackgroundResource(special.getUnlocked() ? R.drawable.special_background_top_right
                    : R.drawable.special_background_top_right_locked);

            layoutRibbon.setBackgroundResource(special.getUnlocked() ? R.drawable.special_background_ribbon
                    : R.drawable.special_background_ribbon_locked);

            ivMainLeft.setBackgroundResource(special.getUnlocked() ? R.drawable.special_background_main_left
                    : R.drawable.special_background_main_left_locked);

            layoutMainMiddle.setBackgroundDrawable(special.getUnlocked() ? getResources().getDrawable(R.drawable.special_background_main_middle)
                    : getResources().getDrawable(R.drawable.special_background_main_middle_locked));

            ivMainRight.setBackgroundResource(special.getUnlocked() ? R.drawable.special_background_main_right
                    : R.drawable.special_background_main_right_locked);

            ivOffwhiteLeft.setBackgroundResource(special.getUnlocked() ? R.drawable.special_background_offwhite_left
                    : R.drawable.special_background_offwhite_left_locked);

            layoutOffwhiteMiddle.setBackgroundDrawable(special.getUnlocked() ? getResources().getDrawable(R.drawable.special_background_offwhite_middle)
                    : getResources().getDrawable(R.drawable.special_background_offwhite_middle_locked));

            ivOffwhiteRight.setBackgroundResource(special.getUnlocked() ? R.drawable.special_background_offwhite_right
                    : R.drawable.special_background_offwhite_right_locked);

            ivMain2Left.setBackgroundResource(special.getUnlocked() ? R.drawable.special_background_main_left
                    : R.drawable.special_background_main_left_locked);

            layoutMain2Middle.setBackgroundDrawable(special.getUnlocked() ? getResources().getDrawable(R.drawable.special_background_main_middle)
                    : getResources().getDrawable(R.drawable.special_background_main_middle_locked));

            ivMain2Right.setBackgroundResource(special.getUnlocked() ? R.drawable.special_background_main_right
                    : R.drawable.special_background_main_right_locked);

            tvRibbon.setText(special.getTitle());
            ivRibbonSticker.setImageDrawable(UiUtil.getDrawableSpecialStickerForSpecial(this, special));
            tvMainWelcome.setText(StringFormatters.getVenueWelcomeMessageForSpecial(getResources(), special.getVenue()));
            tvMainAddress.setText(StringFormatters.getVenueLocationFull(special.getVenue()));
            tvMain.setText(special.getMessage());
            if (!TextUtils.isEmpty(special.getFinePrint())) {
                tvFinePrint.setVisibility(View.VISIBLE);
                tvFinePrint.setText(special.getFinePrint());
            } else {
                tvFinePrint.setVisibility(View.GONE);
            }
            tvOffwhite.setText(special.getDescription());

            ivLockstate.setImageResource(special.getUnlocked() ? R.drawable.special_lock_unlocked
                    : R.drawable.special_lock_locked);
            tvLockstate.setText(special.getUnlocked() ? getString(R.string.special_activity_unlocked)
                    : getString(R.string.special_activity_locked));

            // Always remove all the views that are specific to a specific
            // special.
            layoutDynamicTypeContent.removeAllViews();

            // The state chooses the middle section. A null or "before start" state shows the
            // progress description note, and only when the detail text is non-empty. A "taken"
            // state shows nothing. Otherwise the type picks a progress layout: "swarm" and "flash"
            // get a counter and a bar, "friends" gets a photo grid, and any other type gets no
            // extra section.
            if (special.getState() == null || special.getState().equals("before start")) {
                // Before the special starts, show its progress description
                // as a note to the user.
                if (!TextUtils.isEmpty(special.getDetail())) {
                    LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.special_before_start_activity, null);
                    TextView tvProgressDescription = (TextView)layout
                            .findViewById(R.id.special_before_start_progress_description);
                    tvProgressDescription.setText(special.getProgressDescription());
                    layoutDynamicTypeContent.addView(layout);
                }
            } else if (special.getState().equals("taken")) {
                // Special was taken, do nothing.
            } else if (special.getType().equals("swarm") || special.getType().equals("flash")) {
                // Swarm and flash specials show progress against target as numbers, plus a bar
                // drawn by ProgressBarLayout once its real width is known.
                LinearLayout layoutSwarm = (LinearLayout)inflater.inflate(R.layout.special_swarm_activity, null);
                layoutSwarm.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT));
                layoutSwarm.setPadding(0, 0, 0,
                        (int)getResources().getDimension(R.dimen.special_progress_bar_padding_bottom));

                TextView tvProgressDescription = (TextView)layoutSwarm
                        .findViewById(R.id.special_swarm_tv_progress_description);
                TextView tvProgress = (TextView)layoutSwarm.findViewById(R.id.special_swarm_tv_progress);
                TextView tvTarget = (TextView)layoutSwarm.findViewById(R.id.special_swarm_tv_target);

                tvProgressDescription.setText(special.getProgressDescription());
                tvProgress.setText(String.valueOf(special.getProgress()));
                tvTarget.setText(String.valueOf(special.getTarget()));

                if (special.getUnlocked()) {
                    tvProgress.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.special_swarm_inset_unlocked));
                } else {
                    tvProgress.setBackgroundDrawable(getResources().getDrawable(R.drawable.special_swarm_inset_locked));
                }

                ProgressBarLayout pbl = new ProgressBarLayout(this);
                pbl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)(getResources()
                        .getDimension(R.dimen.special_progress_bar_height))));
                layoutSwarm.addView(pbl);

                layoutDynamicTypeContent.addView(layoutSwarm);
            } else if (special.getType().equals("friends")) {
                // Friends specials show one square slot per target friend, laid out in rows of
                // five, with the friends already here filling the first slots.
                LinearLayout layoutFriends = (LinearLayout)inflater.inflate(R.layout.special_friends_activity, null);
                layoutFriends.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT));
                layoutFriends.setPadding(0, (int)getResources().getDimension(
                        R.dimen.special_progress_bar_padding_bottom), 0, (int)getResources().getDimension(
                        R.dimen.special_progress_bar_padding_bottom));

                TextView tvProgressDescription = (TextView)layoutFriends
                        .findViewById(R.id.special_friends_tv_progress_description);
                TextView tvProgress = (TextView)layoutFriends.findViewById(R.id.special_friends_tv_progress);
                TextView tvTarget = (TextView)layoutFriends.findViewById(R.id.special_friends_tv_target);

                tvProgressDescription.setText(special.getProgressDescription());
                tvProgress.setText(String.valueOf(special.getProgress()));
                tvTarget.setText(String.valueOf(special.getTarget()));

                if (special.getUnlocked()) {
                    tvProgress.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.special_swarm_inset_unlocked));
                } else {
                    tvProgress.setBackgroundDrawable(getResources().getDrawable(R.drawable.special_swarm_inset_locked));
                }

                // Row count is target divided by five, rounded up, with at least one row. For
                // example, target 12 gives (12 + 4) / 5 = 3 rows and target 3 gives 1 row; target
                // 0 still gives one row, which stays empty because the inner loop has nothing to
                // add.
                final int numphotosperrow = 5;
                final int numrows = (special.getTarget() < numphotosperrow ? 1 : (special.getTarget()
                        + numphotosperrow - 1) / numphotosperrow);

                LinearLayout layoutPhotos = (LinearLayout)layoutFriends
                        .findViewById(R.id.special_background_main_middle_photos);

                LinearLayout lvStrip;
                for (int i = 0, m = numrows; i < m; i++) {
                    lvStrip = new LinearLayout(this);

                    lvStrip.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    lvStrip.setOrientation(LinearLayout.HORIZONTAL);
                    // Every row but the last gets bottom padding, so the spacing appears only
                    // between rows.
                    if (i < m - 1) {
                        lvStrip.setPadding(0, 0, 0,
                                (int)(getResources().getDimension(R.dimen.special_friends_slot_margin)));
                    }

                    LinearLayout lv;
                    // Row i covers slot indices from i*5 up to the target, at most five of them.
                    // With target 12, row 2 covers j = 10 and 11 only.
                    for (int j = i * numphotosperrow, n = Math.min(j + numphotosperrow, special.getTarget()); j < n; j++) {
                        ImageView iv = new ImageView(this);
                        iv.setLayoutParams(new LinearLayout.LayoutParams(
                                (int)getResources().getDimension(R.dimen.special_friends_slot), (int)(getResources()
                                        .getDimension(R.dimen.special_friends_slot))));

                        // Slot j is tagged with the j-th friend here, if there is one;
                        // ensureUiFriendPhotos later reads these tags to decide between a photo
                        // and an empty-slot image.
                        if (special.getFriendsHere() != null && j < special.getFriendsHere().size()) {
                            iv.setTag(special.getFriendsHere().get(j));
                        }

                        lvStrip.addView(iv);

                        // A narrow spacer LinearLayout goes between slots but not after the last
                        // one; ensureUiFriendPhotos skips these because they are not ImageViews.
                        if (j < n - 1) {
                            lv = new LinearLayout(this);
                            lv.setLayoutParams(new LinearLayout.LayoutParams(
                                    (int)getResources().getDimension(R.dimen.special_friends_slot_margin),
                                    1));
                            lvStrip.addView(lv);
                        }
                    }

                    layoutPhotos.addView(lvStrip);
                }

                layoutDynamicTypeContent.addView(layoutFriends);

                // Photos are filled in right after the grid is built; later calls come from the
                // resource observer as downloads finish.
                ensureUiFriendPhotos();
            }

            // Finally, handle the interaction state of the special, which allows the user
            // to actually redeem the special, if it's redeemable right now.
            if (special.getInteraction() != null) {
                // The interaction input string chooses the button's look. "active" and
                // "active-retry" enable it and attach the redeem listener. "locked", "inactive"
                // and "complete" disable it. An empty input or an unknown value leaves the default
                // inflated button with only the prompt text set.
                LinearLayout layoutInteractionParent = (LinearLayout)findViewById(R.id.special_main_interaction);
                layoutInteractionParent.removeAllViews();
                LinearLayout layoutInteraction = (LinearLayout)inflater.inflate(R.layout.special_interaction_activity,
                        null);
                layoutInteraction.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                layoutInteractionParent.addView(layoutInteraction);

                LinearLayout btn = (LinearLayout)layoutInteraction.findViewById(R.id.special_interactive_button);
                ImageView iv = (ImageView)layoutInteraction.findViewById(R.id.special_interactive_button_icon);
                TextView tv = (TextView)layoutInteraction.findViewById(R.id.special_interactive_button_text);
                tv.setText(special.getInteraction().getPrompt());

                // The inactive case below is also what TaskRedeemSpecial sets temporarily while a
                // redeem request is in flight.
                if (TextUtils.isEmpty(special.getInteraction().getInput())) {
                    Log.e(TAG, "Special missing input.");
                } else {
                    if (special.getInteraction().getInput().equals("active")) {
                        btn.setEnabled(true);
                        btn.setOnClickListener(mOnClickListenerRedeem);
                        btn.setBackgroundResource(R.drawable.special_amex_button_bg_active_selector);
                        iv.setImageResource(R.drawable.special_amex_button_card_active);
                        tv.setTextColor(0xffffffff);
                        tv.setTextAppearance(this, R.style.TextViewStyleSpecialInteractionEmbossed);
                    } else if (special.getInteraction().getInput().equals("locked")) {
                        btn.setEnabled(false);
                        btn.setBackgroundResource(R.drawable.special_amex_button_bg_locked);
                        iv.setImageResource(R.drawable.special_amex_button_card_locked);
                        tv.setTextColor(0xff848484);
                        tv.setTextAppearance(this, R.style.TextViewStyleSpecialInteraction);
                    } else if (special.getInteraction().getInput().equals("inactive")) {
                        btn.setEnabled(false);
                        btn.setBackgroundResource(R.drawable.special_amex_button_bg_inactive);
                        iv.setImageResource(R.drawable.special_amex_button_card_inactive);
                        tv.setText(special.getInteraction().getWaitingPrompt());
                        tv.setTextColor(0xff848484);
                        tv.setTextAppearance(this, R.style.TextViewStyleSpecialInteraction);
                        if (!TextUtils.isEmpty(special.getInteraction().getExplanation())) {
                            tv.setText(special.getInteraction().getPrompt());
                        }
                        // Show the prompt when there is an explanation, but keep the
                        // waiting prompt while the redeem task is in progress.
                        if (mStateHolder.getIsRunningTaskRedeemSpecial()) {
                            tv.setText(special.getInteraction().getWaitingPrompt());
                        }
                    } else if (special.getInteraction().getInput().equals("complete")) {
                        btn.setEnabled(false);
                        btn.setBackgroundResource(R.drawable.special_amex_button_bg_complete);
                        iv.setImageResource(R.drawable.special_amex_button_card_complete);
                        tv.setTextColor(0xffffffff);
                        tv.setTextAppearance(this, R.style.TextViewStyleSpecialInteraction);
                    } else if (special.getInteraction().getInput().equals("active-retry")) {
                        // After a failed redeem the button is re-enabled with a try-again icon and
                        // the timeout prompt, so the user can retry.
                        btn.setEnabled(true);
                        btn.setOnClickListener(mOnClickListenerRedeem);
                        btn.setBackgroundResource(R.drawable.special_amex_button_bg_active_selector);
                        iv.setImageResource(R.drawable.special_amex_button_card_tryagain);
                        tv.setText(special.getInteraction().getTimeoutPrompt());
                        tv.setTextColor(0xffffffff);
                        tv.setTextAppearance(this, R.style.TextViewStyleSpecialInteractionEmbossed);
                    } else {
                        Log.e(TAG, "Unknown interaction type encountered: " + special.getInteraction().getInput());
                    }
                }

                // The explanation shows under the button for every input state; after a failed
                // redeem it holds the timeout explanation.
                TextView tvError = (TextView)layoutInteraction.findViewById(R.id.special_interactive_text_error);
                if (!TextUtils.isEmpty(special.getInteraction().getExplanation())) {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(special.getInteraction().getExplanation());
                } else {
                    tvError.setVisibility(View.GONE);
                }

            }

            if (!TextUtils.isEmpty(special.getDetail())) {
                tvDetail.setVisibility(View.VISIBLE);
                tvDetail.setText(special.getDetail());
            } else {
                tvDetail.setVisibility(View.GONE);
            }

        } else {
            // A special with an empty icon shows no card at all.
            scroll.setVisibility(View.GONE);
        }

        // Runs on both branches, so the header indicator stays in step with the task flags even
        // while the card is hidden.
        ensureUiProgressBar();
    }

    /**
     * Sets the visibility of just the progress bar in the header as needed.
     */
    private void ensureUiProgressBar() {
        // The indicator shows while any of the three tasks is running and hides only when all
        // flags are false.
        if (mStateHolder.getIsRunningTaskSpecial() || mStateHolder.getIsRunningTaskRedeemSpecial()
                || mStateHolder.getIsRunningTaskFlagSpecial()) {
            _setProgressBarIndeterminateVisibility(true);
        } else {
            _setProgressBarIndeterminateVisibility(false);
        }
    }

    /**
     * If we're showing a friends photos special, makes sure all the friend
     * photos show up properly.
     */
    private void ensureUiFriendPhotos() {
        // Only friends specials have photo slots. Walks the grid built by ensureUi, so it depends
        // on that layout being the first and only child of the dynamic content area, which
        // ensureUi ensures by clearing it before adding the friends layout.
        if (!TextUtils.isEmpty(mStateHolder.getSpecial().getType())
                && mStateHolder.getSpecial().getType().equals("friends")) {
            LinearLayout layoutDynamicTypeContent = (LinearLayout)findViewById(R.id.special_background_dynamic_special_type);
            // The child-count check makes this a no-op when the observer fires before ensureUi has
            // added the grid.
            if (layoutDynamicTypeContent != null && layoutDynamicTypeContent.getChildCount() > 0) {
                LinearLayout layoutPhotos = (LinearLayout)((LinearLayout)layoutDynamicTypeContent.getChildAt(0))
                        .findViewById(R.id.special_background_main_middle_photos);

                View view;
                LinearLayout lvStrip;
                ImageView iv;
                User user;

                for (int i = 0; i < layoutPhotos.getChildCount(); i++) {
                    lvStrip = (LinearLayout)layoutPhotos.getChildAt(i);
                    for (int j = 0; j < lvStrip.getChildCount(); j++) {
                        view = lvStrip.getChildAt(j);
                        // Spacer views between slots are skipped; only the slot ImageViews carry
                        // friend tags.
                        if (view instanceof ImageView) {
                            iv = (ImageView)view;
                            // Tagged slots get the friend's photo from the resource manager, with
                            // a gender-based thumbnail as the fallback drawable; untagged slots
                            // get the empty-slot image.
                            if (iv.getTag() != null) {
                                user = (User)iv.getTag();
                                UiUtil.fetchImageForImageView(mRrm, iv, user.getPhoto(), UserUtils
                                        .getDrawableByGenderForUserThumbnail(user.getGender()));
                            } else {
                                iv.setImageResource(R.drawable.special_friends_empty_slot);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops photo-download callbacks while the activity is not in the foreground; onResume
        // registers the observer again.
        mRrm.deleteObserver(mResourcesObserver);

        // When finishing, a photo refresh already posted to the handler is dropped so it cannot
        // run against a closing activity.
        if (isFinishing()) {
            if (mStateHolder != null) {
                mHandler.removeCallbacks(mRunnableUpdateUserPhoto);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers for photo downloads. Photos finished while paused are picked up on the next
        // notification, or on the next ensureUi.
        mRrm.addObserver(mResourcesObserver);

        // Checks the login state on every resume.
        MainActivity.handleLoginState(this);
    }

    /**
     * Detaches all tasks before handing the holder over. Their onPostExecute checks for a null
     * activity, so results arriving between instances skip UI work, and the new instance
     * reattaches itself in onCreate.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        // Detach the running tasks from this activity instance.
        mStateHolder.setActivity(null);

        return mStateHolder;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Two items: refresh reloads the special's details, and flag opens the list of flag
        // reasons.
        menu.add(0, MENU_REFRESH, 0, R.string.refresh).setIcon(R.drawable.ic_menu_refresh);
        menu.add(0, MENU_FLAG, 0, R.string.flag).setIcon(android.R.drawable.ic_menu_edit);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_REFRESH: {
                // Refresh needs the venue id for the API call. startTaskSpecial ignores the
                // request when a fetch is already running.
                if (mStateHolder.getSpecial().getVenue() != null) {
                    mStateHolder.startTaskSpecial(this, mStateHolder.getSpecial().getId(), mStateHolder.getSpecial()
                            .getVenue().getId(), getRefNotificationId());
                }
                break;
            }
            case MENU_FLAG: {
                showDialog(DIALOG_FLAG);
                break;
            }
        }
        // The superclass result is returned for both handled items as well as any others.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Dialogs for flagging a special: the list of reasons, and one
        // feedback dialog reused for each reason.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Default problem code, kept when the id is DIALOG_FLAG and no feedback case runs. The
        // feedback cases below set their own value, which the post button captures.
        String problem = "other";

        switch (id) {
            case (DIALOG_FLAG): {
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setTitle(getString(R.string.flag_special_title));
                CharSequence[] items = getResources().getStringArray(R.array.flag_special_list_items);
                // No item starts checked (-1); choosing one is handled by mFlagSpecialListener,
                // which closes this list and opens the matching feedback dialog.
                builder.setSingleChoiceItems(items, -1, mFlagSpecialListener);
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        // showDialog caches each dialog by id until removeDialog is called.
                        // Removing it on cancel makes the next showDialog build a fresh one,
                        // including a fresh EditText for the feedback dialogs.
                        removeDialog(DIALOG_FLAG);
                    }
                });
            }
                break;
            case (DIALOG_FLAG_COULDNT_REDEEM):
            case (DIALOG_FLAG_NOT_VALUABLE):
            case (DIALOG_FLAG_OTHER): {
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setTitle(getString(R.string.flag_special_title_add_feedback));
                final EditText input = new EditText(this);
                input.setGravity(Gravity.TOP);
                // The feedback text is read from this EditText when the post button is pressed.
                builder.setView(input);
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Cancelling rather than dismissing fires the OnCancelListener set below,
                        // so the cached dialog is removed as well.
                        dialog.cancel();
                    }
                });
                // Set the input hint based on which option was chosen from the list.
                switch (id) {
                    case (DIALOG_FLAG_COULDNT_REDEEM):
                        // The two appended newlines make the hint three lines long, and an empty
                        // EditText is measured to fit its hint, so the box opens taller than one
                        // line.
                        input.setHint(getString(R.string.flag_special_couldnt_redeem_hint) + "\n\n");
                        problem = "not_redeemable";
                        // Each feedback dialog removes itself under its own id on cancel, so typed
                        // text is not kept for the next flag attempt.
                        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                removeDialog(DIALOG_FLAG_COULDNT_REDEEM);
                            }
                        });
                        break;
                    case (DIALOG_FLAG_NOT_VALUABLE):
                        input.setHint(getString(R.string.flag_special_not_valuable_hint) + "\n\n");
                        problem = "not_valuable";
                        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                removeDialog(DIALOG_FLAG_NOT_VALUABLE);
                            }
                        });
                        break;
                    case (DIALOG_FLAG_OTHER):
                        input.setHint(getString(R.string.flag_special_other_hint) + "\n\n");
                        problem = "other";
                        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                removeDialog(DIALOG_FLAG_OTHER);
                            }
                        });
                        break;
                }
                // A final copy of the problem code lets the anonymous click listener capture it.
                final String s = problem;
                builder.setPositiveButton(getString(R.string.post), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String text = input.getText().toString().trim();
                        // The trimmed feedback may be empty. The venue id is sent as null when the
                        // special has no venue. A second post while a flag request is running is
                        // ignored by startTaskFlagSpecial.
                        mStateHolder.startTaskFlagSpecial(SpecialActivity.this, mStateHolder.getSpecial().getId(),
                                (mStateHolder.getSpecial().getVenue() != null ? mStateHolder.getSpecial().getVenue()
                                        .getId() : null), s, text);
                        // Cancelling after posting fires the OnCancelListener, which removes this
                        // dialog so the next flag starts empty.
                        dialog.cancel();
                    }
                });
            }
                break;
        }
        // For an id that matches no case, an empty builder's dialog is returned.
        return builder.create();
    }

    /**
     * Paints the swarm progress bar as its background. The bitmap needs the real width, which is
     * known only after layout, so it is built in onSizeChanged rather than in the constructor.
     */
    private class ProgressBarLayout extends LinearLayout {
        public ProgressBarLayout(Context context) {
            super(context);
        }

        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Zero sizes reported during layout are skipped, since a bitmap cannot be made with a
            // zero width or height.
            if (w > 0 && h > 0) {
                Special special = mStateHolder.getSpecial();
                // Progress is passed as a float fraction of target; for example progress 3 of
                // target 10 gives 0.3, and the full image then covers 30% of the width.
                Bitmap bmp = SpecialActivity.progressBarDrawables(getContext(), w, (int)(getContext().getResources()
                        .getDimension(R.dimen.special_progress_bar_height)), (float)special.getProgress()
                        / special.getTarget());
                BitmapDrawable bmd = new BitmapDrawable(bmp);
                setBackgroundDrawable(bmd);
            }
        }
    }

    /**
     * Redeeming needs the special's venue id. startTaskRedeemSpecial ignores taps while a redeem
     * request is already running.
     */
    private View.OnClickListener mOnClickListenerRedeem = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mStateHolder.startTaskRedeemSpecial(SpecialActivity.this, mStateHolder.getSpecial().getId(), mStateHolder
                    .getSpecial().getVenue().getId());
        }
    };

    /**
     * Maps the reason list's positions 0, 1 and 2 to the three feedback dialogs; the order must
     * match the string array shown by DIALOG_FLAG.
     */
    private DialogInterface.OnClickListener mFlagSpecialListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
            // Cancelling the list fires its OnCancelListener, which removes it so it is rebuilt
            // next time.
            dialog.cancel();

            switch (whichButton) {
                case 0: {
                    showDialog(DIALOG_FLAG_COULDNT_REDEEM);
                    break;
                }
                case 1: {
                    showDialog(DIALOG_FLAG_NOT_VALUABLE);
                    break;
                }
                case 2: {
                    showDialog(DIALOG_FLAG_OTHER);
                    break;
                }
            }
        }
    };

    /**
     * Called by the resource manager whenever a resource changes; it only posts a refresh, so the
     * photo update happens on the handler's UI thread.
     */
    private class RemoteResourceManagerObserver implements Observer {
        @Override
        public void update(Observable observable, Object data) {
            // Every notification re-walks all friend slots instead of finding the one image that
            // changed.
            mHandler.post(mRunnableUpdateUserPhoto);
        }
    }

    /**
     * Shared runnable, so onPause can remove pending posts of it from the handler.
     */
    private Runnable mRunnableUpdateUserPhoto = new Runnable() {
        @Override
        public void run() {
            ensureUiFriendPhotos();
        }
    };

    /**
     * Sends a flag report for a special. Only the running flag and the UI are updated afterwards;
     * the server's response string is not used.
     */
    private static class TaskFlagSpecial extends AsyncTask<Void, Void, String> {

        private SpecialActivity mActivity;
        private String mSpecialId;
        private String mVenueId;
        private String mProblem;
        private String mText;

        /**
         * The StateHolder sets the running flag before constructing this task, and onPostExecute
         * clears it.
         */
        public TaskFlagSpecial(SpecialActivity activity, String specialId, String venueId, String problem, String text) {
            mActivity = activity;
            mSpecialId = specialId;
            mVenueId = venueId;
            mProblem = problem;
            mText = text;
        }

        @Override
        protected void onPreExecute() {
            // Shows the header indicator now that the flag's running flag is set.
            mActivity.ensureUi();
        }

        @Override
        protected String doInBackground(Void... params) {
            String response = null;
            try {
                // Any exception, network or parsing, is logged and becomes a null response.
                response = FoursquareApi.flagSpecial(App.httpInstance(), mSpecialId, mVenueId, mProblem, mText);
            } catch (Exception ex) {
                Log.e(TAG, "Error flagging special.", ex);
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            // The activity is null while detached during a configuration change, and the UI update
            // is skipped then.
            if (mActivity != null) {
                mActivity.mStateHolder.setIsRunningTaskFlagSpecial(false);
                mActivity.ensureUi();
            }
        }

        @Override
        protected void onCancelled() {
        }

        public void setActivity(SpecialActivity activity) {
            mActivity = activity;
        }
    }

    /**
     * Redeems a special. The UI shows a waiting state for the duration, and the Special's
     * interaction is updated afterwards from the server's reply, or marked for retry on failure.
     */
    private static class TaskRedeemSpecial extends AsyncTask<Void, Void, ResponseV2<Special>> {

        private SpecialActivity mActivity;
        private String mSpecialId;
        private String mVenueId;

        public TaskRedeemSpecial(SpecialActivity activity, String specialId, String venueId) {
            mActivity = activity;
            mSpecialId = specialId;
            mVenueId = venueId;
        }

        /**
         * Runs on the UI thread before the request starts. It assumes the current Special has an
         * interaction, which holds whenever the redeem button was enabled through ensureUi.
         */
        @Override
        protected void onPreExecute() {
            // We set the input as "inactive" here temporarily, which will
            // then cause the request redeeming UI to show while we wait
            // for the task to finish.
            mActivity.mStateHolder.getSpecial().getInteraction().setInput("inactive");
            mActivity.ensureUi();
        }

        @Override
        protected ResponseV2<Special> doInBackground(Void... params) {
            ResponseV2<Special> response = null;
            try {
                // Any exception is logged and returned as a null response, which onPostExecute
                // treats like a non-200 reply.
                response = FoursquareApi.specialRedeem(App.httpInstance(), mSpecialId, mVenueId);
            } catch (Exception ex) {
                Log.e(TAG, "Error redeeming.", ex);
            }
            return response;
        }

        @Override
        protected void onPostExecute(ResponseV2<Special> response) {
            // Skipped entirely while no activity is attached.
            if (mActivity != null) {
                if (response != null) {
                    // Only code 200 counts as success; the interaction fields from the reply
                    // replace the local ones.
                    if (response.getMeta().getCode() == 200) {
                        mActivity.mStateHolder.setSpecialDetailsAfterRedemption(response.getResponse());
                    } else {
                        // A non-200 reply leaves the button retryable and shows the timeout
                        // explanation, just as a failed request does below.
                        mActivity.mStateHolder.getSpecial().getInteraction().setInput("active-retry");
                        mActivity.mStateHolder.getSpecial().getInteraction().setExplanation(
                                mActivity.mStateHolder.getSpecial().getInteraction().getTimeoutExplanation());
                    }
                } else {
                    mActivity.mStateHolder.getSpecial().getInteraction().setInput("active-retry");
                    mActivity.mStateHolder.getSpecial().getInteraction().setExplanation(
                            mActivity.mStateHolder.getSpecial().getInteraction().getTimeoutExplanation());
                }
                // The flag is cleared before ensureUi, so the inactive branch stops forcing the
                // waiting prompt and the header indicator hides.
                mActivity.mStateHolder.setIsRunningTaskRedeemSpecial(false);
                mActivity.ensureUi();
            }
        }

        @Override
        protected void onCancelled() {
        }

        public void setActivity(SpecialActivity activity) {
            mActivity = activity;
        }
    }

    /**
     * Loads the full details of a special by id and venue id, passing along the notification
     * reference id. A failed request closes the activity; a non-200 reply keeps the current
     * Special and shows the server's error.
     */
    private static class TaskSpecial extends AsyncTask<Void, Void, ResponseV2<Special>> {

        private SpecialActivity mActivity;
        private String mSpecialId;
        private String mVenueId;
        private String mRefNotificationId;

        public TaskSpecial(SpecialActivity activity, String specialId, String venueId, String refNotificationId) {
            mActivity = activity;
            mSpecialId = specialId;
            mVenueId = venueId;
            mRefNotificationId = refNotificationId;
        }

        @Override
        protected void onPreExecute() {
            // Only the header indicator is updated here; the card itself is rebuilt when the
            // details arrive.
            mActivity.ensureUiProgressBar();
        }

        @Override
        protected ResponseV2<Special> doInBackground(Void... params) {
            ResponseV2<Special> response = null;
            try {
                // Exceptions are logged and turn into a null response, which makes onPostExecute
                // finish the activity.
                response = FoursquareApi.special(App.httpInstance(), mSpecialId, mVenueId, mRefNotificationId);
            } catch (Exception ex) {
                Log.e(TAG, "Error getting special details.", ex);
            }
            return response;
        }

        @Override
        protected void onPostExecute(ResponseV2<Special> response) {
            if (mActivity != null) {
                if (response != null) {
                    if (response.getMeta().getCode() == 200) {
                        // A 200 reply replaces the Special, keeping the old venue if the reply has
                        // none.
                        mActivity.mStateHolder.setSpecialDetails(response.getResponse());
                    } else {
                        Toast.makeText(mActivity, StringFormatters.getBestErrorMessage(response.getMeta()),
                                Toast.LENGTH_SHORT).show();
                    }
                    // Set for a 200 or an error reply, so a recreated activity does not fetch
                    // again automatically; the refresh menu item can still fetch again.
                    mActivity.mStateHolder.setRanOnce(true);
                } else {
                    // With no response at all, there is nothing to show, so the activity closes;
                    // the lines below still run on the finishing activity.
                    mActivity.finish();
                }
                mActivity.mStateHolder.setIsRunningTaskSpecial(false);
                // The loaded details may say the special is redeemed in a web view; in that case
                // this activity is replaced instead of being redrawn.
                if (!mActivity.startWebViewForSpecialActivityIfNeeded(mActivity.mStateHolder.getSpecial())) {
                    mActivity.ensureUi(); // Only call this if we don't kick off a new activity.
                }
            }
        }

        @Override
        protected void onCancelled() {
        }

        public void setActivity(SpecialActivity activity) {
            mActivity = activity;
        }
    }

    /**
     * Outlives activity instances across configuration changes. It keeps the Special, whether
     * details were fetched, and one task with its running flag per operation. The flags serve both
     * to block duplicate starts and to drive the header indicator.
     */
    private static class StateHolder {
        private Special mSpecial;
        /**
         * True once TaskSpecial got any response; onCreate then skips the automatic fetch.
         */
        private boolean mRanOnce;
        private TaskSpecial mTaskSpecial;
        private boolean mIsRunningTaskSpecial;
        private TaskRedeemSpecial mTaskRedeemSpecial;
        private boolean mIsRunningTaskRedeemSpecial;
        private TaskFlagSpecial mTaskFlagSpecial;
        private boolean mIsRunningTaskFlagSpecial;

        /**
         * The Special may be null when created from ids only; setSpecialSkeleton must follow
         * before anything reads it.
         */
        public StateHolder(Special special) {
            mSpecial = special;
            mRanOnce = false;
            mIsRunningTaskSpecial = false;
            mIsRunningTaskRedeemSpecial = false;
            mIsRunningTaskFlagSpecial = false;
        }

        public Special getSpecial() {
            return mSpecial;
        }

        /**
         * Keeps the previous venue when the new details lack one, so refresh and redeem still have
         * a venue id.
         */
        public void setSpecialDetails(Special special) {
            if (special.getVenue() == null) {
                special.setVenue(mSpecial.getVenue());
            }
            mSpecial = special;
        }

        /**
         * Copies only input, prompt and explanation from the server's interaction into the current
         * one. If the reply has no interaction, nothing is copied and the input stays "inactive"
         * as set by TaskRedeemSpecial.onPreExecute.
         */
        public void setSpecialDetailsAfterRedemption(Special special) {
            if (special.getInteraction() != null) {
                mSpecial.getInteraction().setInput(special.getInteraction().getInput());
                mSpecial.getInteraction().setPrompt(special.getInteraction().getPrompt());
                mSpecial.getInteraction().setExplanation(special.getInteraction().getExplanation());
            }
        }

        /**
         * Builds a minimal Special holding only the ids, enough for TaskSpecial to fetch the rest.
         */
        public void setSpecialSkeleton(String specialId, String venueId) {
            Venue venue = new Venue();
            venue.setId(venueId);
            mSpecial = new Special();
            mSpecial.setId(specialId);
            mSpecial.setVenue(venue);
        }

        public boolean getIsRunningTaskSpecial() {
            return mIsRunningTaskSpecial;
        }

        public void setIsRunningTaskSpecial(boolean isRunning) {
            mIsRunningTaskSpecial = isRunning;
        }

        public boolean getRanOnce() {
            return mRanOnce;
        }

        public void setRanOnce(boolean ranOnce) {
            mRanOnce = ranOnce;
        }

        public boolean getIsRunningTaskRedeemSpecial() {
            return mIsRunningTaskRedeemSpecial;
        }

        public void setIsRunningTaskRedeemSpecial(boolean isRunning) {
            mIsRunningTaskRedeemSpecial = isRunning;
        }

        public boolean getIsRunningTaskFlagSpecial() {
            return mIsRunningTaskFlagSpecial;
        }

        public void setIsRunningTaskFlagSpecial(boolean isRunning) {
            mIsRunningTaskFlagSpecial = isRunning;
        }

        /**
         * Each start method follows the same pattern: ignore the call if its task is running,
         * otherwise set the flag and run a new task. Since the flag is set before execute, the
         * task's onPreExecute already sees it as running when it updates the UI.
         */
        public void startTaskSpecial(SpecialActivity activity, String specialId, String venueId, String refNotificationId) {
            if (!mIsRunningTaskSpecial) {
                mIsRunningTaskSpecial = true;
                mTaskSpecial = new TaskSpecial(activity, specialId, venueId, refNotificationId);
                mTaskSpecial.execute();
            }
        }

        public void startTaskRedeemSpecial(SpecialActivity activity, String specialId, String venueId) {
            if (!mIsRunningTaskRedeemSpecial) {
                mIsRunningTaskRedeemSpecial = true;
                mTaskRedeemSpecial = new TaskRedeemSpecial(activity, specialId, venueId);
                mTaskRedeemSpecial.execute();
            }
        }

        public void startTaskFlagSpecial(SpecialActivity activity, String specialId, String venueId, String problem,
                String text) {
            if (!mIsRunningTaskFlagSpecial) {
                mIsRunningTaskFlagSpecial = true;
                mTaskFlagSpecial = new TaskFlagSpecial(activity, specialId, venueId, problem, text);
                mTaskFlagSpecial.execute();
            }
        }

        /**
         * Points every task created so far at the given activity, or at null to detach them; a
         * finished task's reference is updated too, which has no effect.
         */
        public void setActivity(SpecialActivity activity) {
            if (mTaskSpecial != null) {
                mTaskSpecial.setActivity(activity);
            }
            if (mTaskRedeemSpecial != null) {
                mTaskRedeemSpecial.setActivity(activity);
            }
            if (mTaskFlagSpecial != null) {
                mTaskFlagSpecial.setActivity(activity);
            }
        }
    }

    /**
     * Builds a w×h progress bar image: the empty bar drawn full width, then the full bar drawn
     * over it clipped to the completed fraction of the width.
     */
    private static Bitmap progressBarDrawables(Context context, int w, int h, float percentageComplete) {
        Bitmap bmpBottom = progressBarDrawable(context, context.getResources().getDrawable(
                R.drawable.special_progressbar_empty), w, h);
        Bitmap bmpTop = progressBarDrawable(context, context.getResources().getDrawable(
                R.drawable.special_progressbar_full), w, h);

        // ARGB_8888 keeps the alpha of both bar images when they are layered.
        Bitmap bmpFinal = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmpFinal);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The empty bar fills the whole bitmap as the base layer.
        canvas.drawBitmap(bmpBottom, 0, 0, paint);
        // Round the clip width to the nearest pixel.
        int clipw = (int)(w * percentageComplete + 0.5f);
        // Clip width is the fraction of w, rounded to the nearest pixel; for example w = 301 and
        // 0.5 give (int)(150.5 + 0.5) = 151 pixels of the full bar. The same rectangle is used as
        // source and destination, so the full bar is not stretched.
        canvas.drawBitmap(bmpTop, new Rect(0, 0, clipw, h), new Rect(0, 0, clipw, h), paint);

        return bmpFinal;
    }

    /**
     * Renders a drawable at exactly w×h by setting it as the background of an offscreen
     * LinearLayout and reading that layout's drawing cache.
     */
    private static Bitmap progressBarDrawable(Context context, Drawable drawable, int w, int h) {
        LinearLayout ll = new LinearLayout(context);
        ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        ll.setBackgroundDrawable(drawable);
        ll.setDrawingCacheEnabled(true);
        // Laying the view out directly at 0,0 to w,h gives it its size without any parent, so the
        // background is drawn at that size.
        ll.layout(0, 0, w, h);
        ll.buildDrawingCache();
        // The bitmap is the view's own drawing cache, obtained after the cache was built above.
        Bitmap bmp = ll.getDrawingCache();

        return bmp;
    }

    /**
     * Opens WebViewForSpecialActivity for specials redeemed in a web view,
     * without showing any activity indicator in the transition.
     * 
     * @param special Special to show.
     * @return true if the WebViewForSpecialActivity is launched
     */
    private boolean startWebViewForSpecialActivityIfNeeded(Special special) {
        // Only a non-null Special whose redemption is "webview" triggers the switch; comparing
        // from the literal avoids calling equals on a null redemption.
        boolean webviewSquare = special!= null && "webview".equals(special.getRedemption());

        if (webviewSquare) {
            Intent intent = new Intent(this, WebViewForSpecialActivity.class);
            // The no-animation flag and the transition override keep the switch from showing as a
            // new screen sliding in.
            PlatformLevel.platform().addIntentFlagActivityNoAnimation(intent);
            intent.putExtra("com.teltania.foursquared.WebViewForSpecialActivity.INTENT_EXTRA_SPECIAL", special);
            startActivity(intent);
            // This activity finishes right after starting the web view, so going back does not
            // return to it.
            finish();
            // Called after startActivity and finish so it applies to the transition those two
            // calls begin.
            PlatformLevel.platform().overridePendingTransition(this);
        }

        return webviewSquare;
    }

}
