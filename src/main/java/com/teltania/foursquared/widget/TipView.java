/*
 * Displays one tip: author, justification, date, text, translation toggle, photo and a row of
 * action buttons, and handles taps on them. bind stores the tip, venue, ScreenTag, listener and
 * mode in fields that every click and impression listener reads, so bind must run before the view
 * is tapped or reports an impression. Vote, like and save taps change the Tip in place first,
 * redraw the counters, post the tip on the EventBus and then send an API request; an error
 * response puts the earlier state back. Request subscriptions are collected in one
 * CompositeSubscription that is cleared on detach. The newTipVoting flag decides whether the
 * upvote/downvote pair or the like/save pair is shown.
 */
package com.teltania.foursquared.widget;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.request.ApiRequest;
import com.teltania.foursquared.util.TipTextFormatter;
import com.ixtaren.common.R;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.EventBus;
import com.ixtaren.common.drawable.StateDrawableBuilder;
import com.ixtaren.common.global.FeatureFlags;
import com.ixtaren.common.text.ClickableSpanListener;
import com.ixtaren.common.text.SpacingSpan;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.common.util.Schedulers;
import com.ixtaren.common.util.UserUtils;
import com.ixtaren.common.widget.AspectRatioImageView;
import com.ixtaren.common.widget.ImpressionFrameLayout;
import com.ixtaren.common.widget.LinkMovementFactory;
import com.ixtaren.common.widget.ScreenTag;
import com.ixtaren.lib.types.Entity;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Groups;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.Share;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.App;
import com.teltania.foursquared.prefs.AppPreferences;
import com.teltania.foursquared.prefs.analytics.AnalyticsTracker;
import com.teltania.foursquared.fragments.RemotePreferenceFragment;
import com.teltania.foursquared.util.AuthorInteractionMapper;
import com.teltania.foursquared.util.DateFormatter;
import com.teltania.foursquared.util.EntitySpanFactory;
import com.teltania.foursquared.util.FoursquareBaseDialogs;
import com.teltania.foursquared.util.SpanBuilder;
import com.teltania.foursquared.util.TipActions;

import java.text.NumberFormat;
import java.util.Locale;

import rx.subscriptions.CompositeSubscription;

/**
 * A single tip view, shown either in general lists or in the tip detail view.
 */
public final class TipView extends ImpressionFrameLayout {

    /**
     * Static and package-private, so every instance shares it; it slides the downvote actions
     * panel up, pulling back first and overshooting before it settles.
     */
    static final Interpolator overshootInterpolator = new AnticipateOvershootInterpolator();

    /**
     * Eases the downvote actions panel out when it is dismissed; shared by all instances.
     */
    private static final Interpolator hideInterpolator = new android.support.v4.view.animation.FastOutSlowInInterpolator();

    /**
     * Receives the interactions this view forwards. The click, impression and read-more handlers
     * call it with no null check, so a non-null listener has to be bound before the view can be
     * tapped or report an impression.
     */
    public interface TipActionListener {
        void onTipClick(Tip tip);

        void onTipImpression(Tip tip);

        void onAuthorClick(Tip tip, User user);

        void onPhotoClick(Tip tip);

        void onEmptyPhotoClick(Tip tip);

        void onReadMoreClick(Tip tip);
    }

    /**
     * GENERAL is what the four-argument bind uses. TIP_DETAIL only changes the result when the tip
     * has no photo and its author is the current user, where a tappable placeholder is shown.
     */
    public enum TipDisplayMode {
        GENERAL,
        TIP_DETAIL
    }

    @BindView(R.id.authorBadge) BadgedUserView buvTipAuthor;
    @BindView(R.id.author) TextView tvTipAuthor;
    @BindView(R.id.justificationMessage) TextView tvTipJustification;
    @BindView(R.id.justification) LinearLayout llTipJustification;
    @BindView(R.id.justificationEducation) ImageView ivTipJustificationEdu;
    @BindView(R.id.justificationeducationtext) TextView tvTipJustificationEdu;
    @BindView(R.id.datetime) TextView tvTipDate;
    @BindView(R.id.tipText) StyledTextViewWithSpans stvTipText;
    @BindView(R.id.readMore) TextView tvReadMore;
    @BindView(R.id.translatedToggle) TextView tvTranslatedToggle;
    /**
     * TextSwitchers let a count change either with the switcher's animation (setText) or at once
     * (setCurrentText).
     */
    @BindView(R.id.upvoteCount) TextSwitcher tsUpvoteCounter;
    @BindView(R.id.downvoteCount) TextSwitcher tsDownvoteCounter;
    @BindView(R.id.likeCount) TextSwitcher tsLikeCounter;
    @BindView(R.id.saveCount) TextSwitcher tsSaveCounter;
    @BindView(R.id.tipImage) AspectRatioImageView arivTipPhoto;
    @BindView(R.id.upvote) ImageButton ibUpvote;
    @BindView(R.id.downvote) ImageButton ibDownvote;
    @BindView(R.id.like) ImageButton ibLike;
    @BindView(R.id.save) ImageButton ibSave;
    @BindView(R.id.llUpvote) LinearLayout llUpvote;
    @BindView(R.id.llDownvote) LinearLayout llDownvote;
    @BindView(R.id.llLike) LinearLayout llLike;
    @BindView(R.id.llSave) LinearLayout llSave;
    /**
     * Holds the downvote actions panel that is added after a successful downvote; bind empties it
     * each time.
     */
    @BindView(R.id.flDownvoteContainer) FrameLayout flDownvoteContainer;
    /**
     * Shows the last vote text; only visible when newTipVoting is on.
     */
    @BindView(R.id.tv_voteText) TextSwitcher tsLastVoteText;

    /**
     * Collects the subscriptions started by the vote, like and save handlers. Clearing it on
     * detach stops late responses from rolling back state or touching the views of a detached
     * view.
     */
    final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Set by bind; receives the logging calls for taps, votes, likes and saves.
     */
    ScreenTag tipActions;

    @BindColor(R.color.batman_medium_grey) int batmanMediumGrey;
    @BindColor(R.color.batman_yellow) int batmanYellow;

    @BindDimen(R.dimen.small_space) int smallSpace;

    @BindString(R.string.middle_dot) String middleDot;
    @BindString(R.string.ellipsis) String ellipsis;
    @BindString(R.string.translate) String translate;
    @BindString(R.string.edit_language_settings) String editLanguageSettings;
    @BindString(R.string.change_translation_setting_string) String changeTranslationSettingString;

    @BindString(R.string.upvoted_just_now) String upvotedJustNow;
    @BindString(R.string.downvoted_just_now) String downvotedJustNow;

    private TipActionListener actionListener;
    /**
     * Read from the flag once per instance. Field initializers run after super returns but before
     * the rest of the constructor body, so the constructor already sees this value.
     */
    private boolean newTipVoting = FeatureFlags.isEnabled("newTipVoting");
    private TipDisplayMode displayMode;

    Tip tip;
    Venue venue;

    public TipView(Context context) {
        this(context, null);
    }

    public TipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout has to be inflated into this view before ButterKnife.bind. That call looks up
        // the annotated views by id and fills the color, dimension and string fields.
        inflate(context, R.layout.view_tip, this);

        ButterKnife.bind(this);

        // Pressed and selected share the red icon. The downvote counter update marks the button
        // selected while the tip is disagreed, so the icon stays red for the user's own downvote.
        StateListDrawable sd = new StateDrawableBuilder()
            .setDefault(R.drawable.ic_tip_downvote)
            .setPressed(R.drawable.ic_tip_downvote_red)
            .setSelected(R.drawable.ic_tip_downvote_red)
            .build(context);
        ibDownvote.setImageDrawable(sd);

        // Same arrangement for upvote: green while pressed or while the tip is agreed.
        sd = new StateDrawableBuilder()
            .setDefault(R.drawable.ic_tip_upvote)
            .setPressed(R.drawable.ic_tip_upvote_green)
            .setSelected(R.drawable.ic_tip_upvote_green)
            .build(context);
        ibUpvote.setImageDrawable(sd);

        // Only one pair of buttons is shown, and only that pair gets the larger touch area. The
        // last vote text starts hidden in both branches; bind shows it when the flag is on.
        if (newTipVoting) {
            llLike.setVisibility(GONE);
            llSave.setVisibility(GONE);
            llUpvote.setVisibility(VISIBLE);
            llDownvote.setVisibility(VISIBLE);
            DimensionUtil.expandTouchArea(ibUpvote, 24);
            DimensionUtil.expandTouchArea(ibDownvote, 24);

            tsLastVoteText.setVisibility(GONE);
        }
        else {
            llLike.setVisibility(VISIBLE);
            llSave.setVisibility(VISIBLE);
            llUpvote.setVisibility(GONE);
            llDownvote.setVisibility(GONE);
            DimensionUtil.expandTouchArea(ibLike, 24);
            DimensionUtil.expandTouchArea(ibSave, 24);

            tsLastVoteText.setVisibility(GONE);
        }
    }

    private String impressionSource;
    /**
     * impressionSource and callback are only read by setTip.
     */
    private TipActionListener callback;
    private boolean expanded;
    private boolean showPhoto;

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setShowPhoto(boolean showPhoto) {
        this.showPhoto = showPhoto;
    }

    /**
     * The screen name the tip's actions and impressions are logged under.
     */
    public void setImpressionSource(String impressionSource) {
        this.impressionSource = impressionSource;
    }

    public void setCallback(TipActionListener callback) {
        this.callback = callback;
    }

    /**
     * Binds the tip with its own venue, under the impression source and with the callback set
     * before.
     */
    public void setTip(Tip tip) {
        // A new ScreenTag is created on every call, and the display mode falls back to GENERAL.
        bind(tip, tip.getVenue(), new ScreenTag(impressionSource), callback);
    }

    public void bind(Tip tip, Venue venue, ScreenTag tipActions, TipActionListener actionListener) {
        bind(tip, venue, tipActions, actionListener, TipDisplayMode.GENERAL);
    }

    /**
     * Stores every argument in fields used by the listeners, then redraws each section from the
     * tip. The translation links call it again with the stored arguments to redraw the view after
     * the tip's show-original flag changes.
     */
    public void bind(Tip tip, Venue venue, ScreenTag tipActions, TipActionListener actionListener, TipDisplayMode displayMode) {
        this.tip = tip;
        this.venue = venue;
        this.tipActions = tipActions;
        this.actionListener = actionListener;
        this.displayMode = displayMode;

        // Drops a downvote actions panel left from an earlier bind, for example when the view is
        // reused for another tip or redrawn by the translation toggle.
        flDownvoteContainer.removeAllViews();

        final User user = tip.getUser();
        // Badge and name share one listener, so a tap on either logs the author click and forwards
        // the tip with its user.
        final int authorInteractionType = AuthorInteractionMapper.toBadgeType(tip.getAuthorInteractionType());
        buvTipAuthor.bindUser(user, authorInteractionType);
        buvTipAuthor.setOnClickListener(authorClickListener);
        tvTipAuthor.setText(UserUtils.getDisplayName(user));
        tvTipAuthor.setOnClickListener(authorClickListener);

        final Tip.Justification justification = tip.getJustification();
        // A missing justification or a null message hides the whole justification row.
        final String tipJustification = justification == null ? null : justification.getMessage();
        if (tipJustification == null) {
            llTipJustification.setVisibility(GONE);
        } else {
            llTipJustification.setVisibility(VISIBLE);
            tvTipJustification.setText(tipJustification);

            int justificationColor = batmanMediumGrey;
            final String type = justification.getType();
            // "expertise" turns the message yellow. "visits" keeps it grey and shows the education
            // hint only while the stored preference says it was not seen; the flag is saved as
            // soon as the hint is shown, so later binds hide it. Other non-empty types stay grey.
            // With an empty type the color is not set at all, so the text keeps the color the view
            // already had.
            if (!TextUtils.isEmpty(type)) {
                switch (type) {
                    case "expertise": justificationColor = batmanYellow; break;
                    case "visits":
                        justificationColor = batmanMediumGrey;
                        if (!AppPreferences.hasSeenJustificationEducation(getContext())) {
                            ivTipJustificationEdu.setVisibility(VISIBLE);
                            tvTipJustificationEdu.setVisibility(VISIBLE);

                            AppPreferences.setSeenJustificationEducation(getContext(), true);
                        } else {
                            ivTipJustificationEdu.setVisibility(GONE);
                            tvTipJustificationEdu.setVisibility(GONE);
                        }
                        break;
                }

                tvTipJustification.setTextColor(justificationColor);
            }
        }

        final CharSequence timePassed = DateFormatter.formatRelative(tip.getCreatedAt(), getContext());
        tvTipDate.setText(timePassed);

        // The text and its entity group are built with the same ellipsis string and handed to the
        // styled view together, which applies spans made by EntitySpanFactory.
        final String tipText = TipTextFormatter.format(tip, ellipsis);
        final Group<Entity> tipTextEntities = TipActions.getEntities(tip, ellipsis);
        stvTipText.setTextAndEntities(tipText, tipTextEntities, EntitySpanFactory.create());

        final String tipUrl = tip.getUrl();
        // Read more only shows when the tip has a URL. Its tap goes only to the listener, with no
        // ScreenTag call.
        if (tipUrl == null) {
            tvReadMore.setVisibility(View.GONE);
        } else {
            tvReadMore.setVisibility(View.VISIBLE);
            tvReadMore.setOnClickListener(readMoreClickListener);
        }

        // The translation toggle is redrawn on every bind, so flipping between the original and
        // the translated text only needs a new bind.
        updateTranslation(tip);

        final Photo photo = tip.getPhoto();
        // Without a photo, only the tip's own author in TIP_DETAIL mode sees a centered
        // placeholder on light grey that reports onEmptyPhotoClick. Everyone else sees no image
        // area.
        if (photo == null) {
            if (UserUtils.isSelf(user) && displayMode == TipDisplayMode.TIP_DETAIL) {
                arivTipPhoto.setVisibility(VISIBLE);
                arivTipPhoto.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                arivTipPhoto.setImageResource(R.drawable.ic_placeholder_photo);
                arivTipPhoto.setBackgroundResource(R.color.batman_light_grey);
                arivTipPhoto.setOnClickListener(emptyPhotoClickListener);
            } else {
                arivTipPhoto.setVisibility(GONE);
            }
        } else {
            // With a photo, Glide loads it center-cropped, showing light grey until the image
            // arrives; taps go to the photo listener.
            arivTipPhoto.setVisibility(VISIBLE);
            arivTipPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            arivTipPhoto.setOnClickListener(photoClickListener);
            Glide.with(getContext())
                .load(photo)
                .placeholder(R.color.batman_light_grey)
                .into(arivTipPhoto);
        }

        // Counters are set without animation on bind, since these values are not a change the user
        // just made. Each call also sets its button's selected state from the tip.
        updateUpvoteCounter(false);
        updateDownvoteCounter(false);
        updateLikeCounter(false);
        updateSaveCounter(false);

        // All four buttons get listeners, even though only one pair is visible for the current
        // flag.
        ibUpvote.setOnClickListener(upvoteClickListener);
        ibDownvote.setOnClickListener(downvoteClickListener);
        ibLike.setOnClickListener(likeClickListener);
        ibSave.setOnClickListener(saveClickListener);

        final String lastVoteText = tip.getLastVoteText();
        // With the flag on, the vote text stays visible even when empty. It is set to "" rather
        // than hidden, so the vote handlers can switch "just now" text into it.
        if (!newTipVoting) {
            tsLastVoteText.setVisibility(GONE);
        }
        else {
            if (TextUtils.isEmpty(lastVoteText)) {
                tsLastVoteText.setVisibility(VISIBLE);
                tsLastVoteText.setCurrentText("");
            } else {
                tsLastVoteText.setVisibility(VISIBLE);
                tsLastVoteText.setCurrentText(lastVoteText);
            }
        }

        // The whole-view tap and impression listeners are attached last, after the fields they
        // read have been set.
        setOnClickListener(tipClickListener);
        setOnImpressionListener(impressionListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // clear() unsubscribes the pending requests but leaves the CompositeSubscription usable,
        // so a view that is attached and bound again can still add new ones.
        subscriptions.clear();
    }

    /**
     * Shows the toggle row only when the tip has both a translated text and a language code. The
     * code becomes a display name through Locale, e.g. "es" gives "Spanish" when the default
     * locale is English, and that name is put into the translated_from string.
     */
    private void updateTranslation(final Tip tip) {
        final String originalText = tip.getTranslatedText();
        final String originalLang = tip.getLang();

        if (TextUtils.isEmpty(originalText) || TextUtils.isEmpty(originalLang)) {
            tvTranslatedToggle.setVisibility(GONE);
            return;
        }

        tvTranslatedToggle.setVisibility(VISIBLE);
        final String languageLookup = new Locale(originalLang).getDisplayLanguage();

        final CharSequence text;
        // When the original text is shown, the row offers a translate link and a settings link
        // separated by a spaced middle dot. Tapping translate clears the flag and rebinds with the
        // stored arguments, which redraws both the tip text and this row.
        if (tip.shouldShowOriginalText()) {
            ClickableSpanListener originalClick = new ClickableSpanListener() {
                @Override
                public void onClick(View widget) {
                    tip.setShowOriginalText(false);
                    TipView.this.bind(tip, venue, tipActions, actionListener, displayMode);
                }
            };

            ClickableSpanListener settingsClick = new ClickableSpanListener() {
                @Override
                public void onClick(View view) {
                    // Opens the language settings screen from the intent RemotePreferenceFragment
                    // builds.
                    Intent intent = RemotePreferenceFragment.createLanguageSettingsIntent(getContext());
                    getContext().startActivity(intent);
                }
            };

            text = new SpanBuilder()
                .pushSpan(originalClick)
                .append(translate).popSpan()
                .pushSpan(new SpacingSpan(smallSpace)).append(middleDot).popSpan()
                .pushSpan(settingsClick)
                .append(editLanguageSettings).popSpan()
                .build();

        } else {
            // When the translation is shown, the row reads as the translated-from label followed
            // by a link. Tapping that link sets the flag and rebinds the view.
            final String translatedLanguage = getResources().getString(R.string.translated_from, languageLookup);
            ClickableSpanListener originalClick = new ClickableSpanListener() {
                @Override
                public void onClick(View view) {
                    tip.setShowOriginalText(true);
                    TipView.this.bind(tip, venue, tipActions, actionListener, displayMode);
                }
            };

            text = new SpanBuilder()
                .append(translatedLanguage).append(" ")
                .pushSpan(originalClick)
                .append(changeTranslationSettingString).popSpan()
                .build();
        }

        // The movement method lets the clickable spans in the text receive taps.
        tvTranslatedToggle.setMovementMethod(LinkMovementFactory.getInstance());
        tvTranslatedToggle.setText(text);
        tvTranslatedToggle.setVisibility(VISIBLE);
    }

    /**
     * A count of zero or less clears the text and makes the counter INVISIBLE, which keeps its
     * space so the row does not shift. Positive counts use the default locale's grouping, e.g.
     * 1234 becomes "1,234" in a US English locale. The button and the counter both take their
     * selected state from isAgreed, which picks the drawable set up in the constructor.
     */
    final void updateUpvoteCounter(boolean triggerAnimation) {
        final int upvoteCount = tip.getAgreeCount();
        if (upvoteCount > 0) {
            final String currentText = NumberFormat.getInstance().format(upvoteCount);
            if (triggerAnimation) {
                tsUpvoteCounter.setText(currentText);
            } else {
                tsUpvoteCounter.setCurrentText(currentText);
            }
            tsUpvoteCounter.setVisibility(VISIBLE);
        } else {
            tsUpvoteCounter.setCurrentText("");
            tsUpvoteCounter.setVisibility(INVISIBLE);
        }
        ibUpvote.setSelected(tip.isAgreed());
        tsUpvoteCounter.setSelected(tip.isAgreed());
    }

    /**
     * Same rules as the upvote counter, using the disagree count and isDisagreed.
     */
    final void updateDownvoteCounter(boolean triggerAnimation) {
        final int downvoteCount = tip.getDisagreeCount();
        if (downvoteCount > 0) {
            final String currentText = NumberFormat.getInstance().format(downvoteCount);
            if (triggerAnimation) {
                tsDownvoteCounter.setText(currentText);
            } else {
                tsDownvoteCounter.setCurrentText(currentText);
            }
            tsDownvoteCounter.setVisibility(VISIBLE);
        } else {
            tsDownvoteCounter.setCurrentText("");
            tsDownvoteCounter.setVisibility(INVISIBLE);
        }
        ibDownvote.setSelected(tip.isDisagreed());
        tsDownvoteCounter.setSelected(tip.isDisagreed());
    }

    /**
     * A null likes group counts as zero. The selected state follows getLike.
     */
    private void updateLikeCounter(boolean triggerAnimation) {
        final Groups<User> likes = tip.getLikes();
        final int likeCount = likes == null ? 0 : likes.getCount();
        if (likeCount > 0) {
            final String currentText = NumberFormat.getInstance().format(likeCount);
            if (triggerAnimation) {
                tsLikeCounter.setText(currentText);
            } else {
                tsLikeCounter.setCurrentText(currentText);
            }
            tsLikeCounter.setVisibility(VISIBLE);
        } else {
            tsLikeCounter.setCurrentText("");
            tsLikeCounter.setVisibility(INVISIBLE);
        }
        ibLike.setSelected(tip.getLike());
        tsLikeCounter.setSelected(tip.getLike());
    }

    /**
     * A null saves group counts as zero. The selected state comes from
     * FoursquareBaseDialogs.isSaved, not from a flag read off the tip.
     */
    private void updateSaveCounter(boolean triggerAnimation) {
        final Groups<Share> saves = tip.getSaves();
        final int saveCount = saves == null ? 0 : saves.getCount();
        if (saveCount > 0) {
            final String currentText = NumberFormat.getInstance().format(saveCount);
            if (triggerAnimation) {
                tsSaveCounter.setText(currentText);
            } else {
                tsSaveCounter.setCurrentText(currentText);
            }
            tsSaveCounter.setVisibility(VISIBLE);
        } else {
            tsSaveCounter.setCurrentText("");
            tsSaveCounter.setVisibility(INVISIBLE);
        }
        ibSave.setSelected(FoursquareBaseDialogs.isSaved(tip));
        tsSaveCounter.setSelected(FoursquareBaseDialogs.isSaved(tip));
    }

    /**
     * Logs through the ScreenTag and then forwards. Both fields come from bind, which therefore
     * has to run before the first tap.
     */
    private final OnClickListener tipClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            tipActions.onTipClick(tip);
            actionListener.onTipClick(tip);
        }
    };

    private final OnClickListener authorClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            tipActions.onAuthorClick(tip);
            actionListener.onAuthorClick(tip, tip.getUser());
        }
    };

    private final OnClickListener readMoreClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            actionListener.onReadMoreClick(tip);
        }
    };

    private final OnClickListener photoClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            tipActions.onPhotoClick(tip);
            actionListener.onPhotoClick(tip);
        }
    };

    /**
     * Reached only through the placeholder that bind shows for the author's own photo-less tip in
     * TIP_DETAIL mode.
     */
    private final OnClickListener emptyPhotoClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            actionListener.onEmptyPhotoClick(tip);
        }
    };

    private final ImpressionFrameLayout.OnImpressionListener impressionListener = new ImpressionFrameLayout.OnImpressionListener() {
        @Override
        public void onImpression() {
            // Forwards the impression reported through ImpressionFrameLayout, with no ScreenTag
            // call.
            actionListener.onTipImpression(tip);
        }
    };

    private final OnClickListener upvoteClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Upvoting the tip will toggle the upvote. If the tip was previously disagreed then
            // that disagreement is reset.
            final boolean sourceAgreed = tip.isAgreed();
            // The state is captured before any change, so a failed request can put back exactly
            // these values.
            final boolean sourceDisagreed = tip.isDisagreed();
            final int sourceAgreeCount = tip.getAgreeCount();
            final int sourceDisagreeCount = tip.getDisagreeCount();
            final String sourceLastVoteText = tip.getLastVoteText();

            final String tipId = tip.getId();
            final String venueId = venue == null ? null : venue.getId();
            // Removing an upvote drops the count by one and clears the vote text without
            // animation. Only the upvote counter is redrawn, since the disagree state is
            // untouched.
            if (tip.isAgreed()) {
                tip.setAgreed(false);
                tip.setAgreeCount(sourceAgreeCount - 1);
                tip.setLastVoteText("");

                // The changed tip is posted before the request is sent. On failure, applyVote
                // posts it again with the earlier values.
                EventBus.getInstance().post(tip);
                updateUpvoteCounter(false);
                tsLastVoteText.setCurrentText(tip.getLastVoteText());

                ApiRequest req = ApiRequests.removeTipVote(tipId, venueId);
                subscriptions.add(ApiClient.getInstance()
                    .observe(req)
                    .compose(Schedulers.defaultTransformer())
                    .subscribe(response -> {
                        // On an error response, applyVote restores the captured votes, the vote
                        // text is put back, and both counters are redrawn without animation.
                        if (response.getError() != null) {
                            applyVote(tip, sourceAgreed, sourceDisagreed, sourceAgreeCount, sourceDisagreeCount);
                            tip.setLastVoteText(sourceLastVoteText);

                            updateUpvoteCounter(false);
                            updateDownvoteCounter(false);
                            tsLastVoteText.setCurrentText(tip.getLastVoteText());
                        }
                    }));
            } else {
                // Adding an upvote logs it and first clears any downvote. For example, agree 2 and
                // disagree 4 with disagreed set becomes agree 3 and disagree 3, with only agreed
                // set. The new count animates, and the "upvoted just now" text is switched in with
                // setText.
                tipActions.onUpvote(tip);
                if (tip.isDisagreed()) {
                    tip.setDisagreed(false);
                    tip.setDisagreeCount(sourceDisagreeCount - 1);
                }
                tip.setAgreed(true);
                tip.setAgreeCount(sourceAgreeCount + 1);
                tip.setLastVoteText(upvotedJustNow);

                EventBus.getInstance().post(tip);
                updateUpvoteCounter(true);
                updateDownvoteCounter(false);
                tsLastVoteText.setText(tip.getLastVoteText());

                ApiRequest req = ApiRequests.voteTip(tipId, venueId, true);
                subscriptions.add(ApiClient.getInstance()
                    .observe(req)
                    .compose(Schedulers.defaultTransformer())
                    .subscribe(response -> {
                        if (response.getError() != null) {
                            applyVote(tip, sourceAgreed, sourceDisagreed, sourceAgreeCount, sourceDisagreeCount);
                            tip.setLastVoteText(sourceLastVoteText);

                            updateUpvoteCounter(false);
                            updateDownvoteCounter(false);
                            tsLastVoteText.setCurrentText(tip.getLastVoteText());
                        }
                    }));
            }
        }
    };

    /**
     * Slides the first child of the container down by its own height over 200 ms and removes it
     * when the animation ends. It does nothing when the container is empty. Only child 0 is
     * handled, and it is cast to TipDownvoteActionsView because that is the only view type added
     * here.
     */
    final TipDownvoteActionsView.DismissListener downvoteActionsListener = new TipDownvoteActionsView.DismissListener() {
        @Override
        public void onDismiss() {
            if (flDownvoteContainer.getChildCount() >= 1) {
                final TipDownvoteActionsView actionsView = (TipDownvoteActionsView) flDownvoteContainer.getChildAt(0);
                actionsView.animate()
                    .translationY(actionsView.getHeight())
                    .setInterpolator(hideInterpolator)
                    .setDuration(200)
                    .setListener(new android.animation.AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (flDownvoteContainer != null) {
                                flDownvoteContainer.removeView(actionsView);
                            }
                        }
                    })
                    .start();
            }
        }
    };

    private final OnClickListener downvoteClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Same capture-and-restore pattern as the upvote handler, with agree and disagree
            // swapped.
            final boolean sourceAgreed = tip.isAgreed();
            final boolean sourceDisagreed = tip.isDisagreed();
            final int sourceAgreeCount = tip.getAgreeCount();
            final int sourceDisagreeCount = tip.getDisagreeCount();
            final String sourceLastVoteText = tip.getLastVoteText();

            final String tipId = tip.getId();
            final String venueId = venue == null ? null : venue.getId();
            // Removing a downvote drops its count and clears the vote text. Only the downvote
            // counter is redrawn.
            if (tip.isDisagreed()) {
                tip.setDisagreed(false);
                tip.setDisagreeCount(sourceDisagreeCount - 1);
                tip.setLastVoteText("");

                EventBus.getInstance().post(tip);
                updateDownvoteCounter(false);
                tsLastVoteText.setCurrentText(tip.getLastVoteText());

                ApiRequest req = ApiRequests.removeTipVote(tipId, venueId);
                subscriptions.add(ApiClient.getInstance()
                    .observe(req)
                    .compose(Schedulers.defaultTransformer())
                    .subscribe(response -> {
                        if (response.getError() != null) {
                            applyVote(tip, sourceAgreed, sourceDisagreed, sourceAgreeCount, sourceDisagreeCount);
                            tip.setLastVoteText(sourceLastVoteText);

                            updateUpvoteCounter(false);
                            updateDownvoteCounter(false);
                            tsLastVoteText.setCurrentText(tip.getLastVoteText());
                        }
                    }));
            } else {
                // Adding a downvote logs it and first clears any upvote. For example, agreed with
                // agree 5 and disagree 0 becomes agree 4, disagree 1 and disagreed. The downvote
                // counter and the "downvoted just now" text animate.
                tipActions.onDownvote(tip);
                if (tip.isAgreed()) {
                    tip.setAgreed(false);
                    tip.setAgreeCount(sourceAgreeCount - 1);
                }
                tip.setDisagreed(true);
                tip.setDisagreeCount(sourceDisagreeCount + 1);
                tip.setLastVoteText(downvotedJustNow);

                EventBus.getInstance().post(tip);
                updateUpvoteCounter(false);
                updateDownvoteCounter(true);
                tsLastVoteText.setText(tip.getLastVoteText());

                ApiRequest req = ApiRequests.voteTip(tipId, venueId, false);
                subscriptions.add(ApiClient.getInstance()
                    .observe(req)
                    .compose(Schedulers.defaultTransformer())
                    .subscribe(response -> {
                        if (response.getError() != null) {
                            applyVote(tip, sourceAgreed, sourceDisagreed, sourceAgreeCount, sourceDisagreeCount);
                            tip.setLastVoteText(sourceLastVoteText);

                            updateUpvoteCounter(false);
                            updateDownvoteCounter(false);
                            tsLastVoteText.setCurrentText(tip.getLastVoteText());
                        } else {
                            TipDownvoteActionsView actionsView = new TipDownvoteActionsView(getContext());
                            actionsView.bind(tip, tipActions, downvoteActionsListener);
                            flDownvoteContainer.addView(actionsView);
                            // Slide the actions in from below once the view has been laid out.
                            DimensionUtil.doOnLayout(actionsView, v -> {
                                // The height is known only after layout. So the panel is first
                                // moved down by its own height and then animated up to zero with
                                // the overshoot interpolator over 200 ms.
                                actionsView.setTranslationY(actionsView.getHeight());
                                actionsView.animate()
                                    .translationY(0f)
                                    .setInterpolator(overshootInterpolator)
                                    .setDuration(200)
                                    .start();
                            });
                        }
                    }));
            }
        }
    };

    private final OnClickListener likeClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The earlier like value sets the direction and also the undo. A failed unlike sets
            // the like back and adds one; a failed like clears it and subtracts one. Unlike the
            // vote handlers, the count is adjusted step by step rather than restored from a saved
            // value.
            final boolean currentLike = tip.getLike();
            if (currentLike) {
                tip.setLike(false);
                decrementLikes(tip);

                updateLikeCounter(false);
            } else {
                tipActions.onLike(tip);
                tip.setLike(true);
                incrementLikes(tip);

                updateLikeCounter(true);
            }
            // The tip is posted after both branches, whichever way the like changed.
            EventBus.getInstance().post(tip);

            // likeTip receives the tip after its like flag has changed.
            ApiRequest req = ApiRequests.likeTip(tip);
            subscriptions.add(ApiClient.getInstance()
                .observe(req)
                .compose(Schedulers.defaultTransformer())
                .subscribe(response -> {
                    if (response.getError() != null) {
                        if (currentLike) {
                            tip.setLike(true);
                            incrementLikes(tip);
                        } else {
                            tip.setLike(false);
                            decrementLikes(tip);
                        }

                        updateLikeCounter(false);
                    }
                }));
        }
    };

    private final OnClickListener saveClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The saved state is toggled locally before the request, and the request carries the
            // new value (!currentSaved). Only a save, not an unsave, is logged to the ScreenTag
            // and analytics and animates the counter.
            final boolean currentSaved = FoursquareBaseDialogs.isSaved(tip);

            FoursquareBaseDialogs.toggleSaved(tip);
            if (currentSaved) {
                updateSaveCounter(false);
            } else {
                tipActions.onSave(tip);
                AnalyticsTracker.getInstance().trackSave(App.getInstance());

                updateSaveCounter(true);
            }
            EventBus.getInstance().post(tip);

            ApiRequests.SaveTipRequest req = new ApiRequests.SaveTipRequest(tip, !currentSaved);
            subscriptions.add(ApiClient.getInstance()
                .observe(req)
                .compose(Schedulers.defaultTransformer())
                .subscribe(response -> {
                    // On error, toggling again restores the earlier saved state, and only the
                    // counter is redrawn; the tip is not posted again.
                    if (response.getError() != null) {
                        FoursquareBaseDialogs.toggleSaved(tip);
                        updateSaveCounter(false);
                    }
                }));
        }
    };

    // Restores the vote state saved before an optimistic update.
    static void applyVote(final Tip tip, boolean agreed, boolean disagreed, final int agreeCount, final int disagreeCount) {
        // The last vote text is not restored here; each caller sets it right after this call.
        // Posting the tip shares the rolled-back state the same way the optimistic change was
        // shared.
        tip.setAgreed(agreed);
        tip.setDisagreed(disagreed);
        tip.setAgreeCount(agreeCount);
        tip.setDisagreeCount(disagreeCount);

        EventBus.getInstance().post(tip);
    }

    private static void incrementLikes(final Tip tip) {
        // Changes the count on the tip's likes group in place. updateLikeCounter reads the same
        // group, so the next redraw shows the new count.
        Groups likes = tip.getLikes();
        if (likes == null) {
            likes = new Groups();
        }
        likes.setCount(likes.getCount() + 1);
    }

    private static void decrementLikes(final Tip tip) {
        // Subtracts one with no lower bound; updateLikeCounter hides any count of zero or less.
        Groups likes = tip.getLikes();
        if (likes == null) {
            likes = new Groups();
        }
        likes.setCount(likes.getCount() - 1);
    }
}
