/*
 * Shows a bottom toast in one of four modes: plain ping text, a privacy notice with a tappable
 * subtext link, a single tip, or grouped tippets. User actions go to the host through
 * BottomToastCallbacks. Every show method first calls hideAllViews and then reveals only the views
 * its mode needs, so the last setter called decides what is visible. Highlights either arrive
 * through setHighlights or are fetched by id through setCachedHighlightsId, whose callback passes
 * them to setHighlights or closes the toast. While attached, the view listens on the event bus for
 * Tip updates and refreshes the shown tip when the ids match.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.commonsware.cwac.merge.MergeAdapter;
import com.crashlytics.android.Crashlytics;

import com.ixtaren.network.ApiError;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.RequestError;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.common.R;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.EventBus;
import com.ixtaren.common.util.ImageLoaderUtils;
import com.ixtaren.lib.types.FoursquareBase;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Groups;
import com.ixtaren.lib.types.Highlights;
import com.ixtaren.lib.types.HighlightsSection;
import com.ixtaren.lib.types.RadarUpdateResponse;
import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.lib.types.TextEntities;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.Tippet;
import com.ixtaren.lib.types.User;
import com.teltania.foursquared.model.PrivacyPolicy;
import com.teltania.foursquared.util.EntitySpanFactory;
import com.teltania.foursquared.util.TipActions;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class BottomToastView extends FrameLayout {

    /**
     * Host hooks. onItemClick receives items from the tip's share and edit actions alike.
     */
    public interface BottomToastCallbacks {
        void onCloseClick();

        void onSettingsClick();

        void onLinkClick(String link);

        void onItemClick(FoursquareBase item);
    }

    /**
     * The bound fields are filled by ButterKnife.bind in the constructor and stay null until then.
     */
    @BindView(R.id.llToastContainer)
    LinearLayout llToastContainer;
    @BindView(R.id.llHeader)
    View llHeader;
    @BindView(R.id.ibHeaderClose)
    ImageButton ibHeaderClose;
    @BindView(R.id.vHeaderDivider)
    View vHeaderDivider;
    @BindView(R.id.tvText)
    TextView tvText;
    @BindView(R.id.tvSubtext)
    TextView tvSubtext;
    @BindView(R.id.ivGear)
    ImageView ivGear;
    @BindView(R.id.ibContentClose)
    ImageButton ibContentClose;
    @BindView(R.id.vFooterDivider)
    View vFooterDivider;
    @BindView(R.id.llNotificationSettings)
    View llNotificationSettings;
    @BindView(R.id.vtvTip)
    VenueTipView vtvTip;
    @BindView(R.id.lvTippets)
    ListView lvTippets;
    @BindView(R.id.stvJustification)
    StyledTextViewWithSpans stvJustification;
    @BindView(R.id.pbProgress)
    View pbProgress;
    /**
     * Bound together with the views and applied to all four sides in the constructor.
     */
    @BindDimen(R.dimen.padding)
    int padding;

    /**
     * Set through setCallbacks. The click handlers and the fetch callback dereference it without a
     * null check, so it must be set before any of them fire.
     */
    private BottomToastCallbacks callbacks;
    /**
     * Kept so that onSubtextClick can open its URL. While it is null, subtext taps do nothing.
     */
    private PrivacyPolicy privacyPolicy;
    /**
     * The tip currently shown. Only a TIP section sets it, and event bus updates are matched
     * against its id.
     */
    private Tip tip;
    /**
     * Event bus subscription. It is non-null only while the view is attached.
     */
    private Subscription subscription;

    /**
     * Shared tip look: transparent background with white text, no read-more, no actions, photo on
     * the right. It is reused on every bind.
     */
    private final VenueTipView.TipViewConfig tipViewConfig = new VenueTipView.TipViewConfig.Builder()
            .setBackgroundStyle(VenueTipView.TipViewConfig.BackgroundStyle.TRANSPARENT_WITH_WHITE_TEXT)
            .setShowReadMore(false)
            .setShowActions(false)
            .setPhotoPosition(VenueTipView.TipViewConfig.PhotoPosition.RIGHT)
            .build();

    /**
     * Copies only likes and saves from a broadcast tip into the held tip, then rebinds so the
     * counts refresh. Updates for a different id, or updates arriving when no tip is held, are
     * ignored.
     */
    private final Action1<Tip> tipUpdateListener = updatedTip -> {
        if (updatedTip != null && tip != null && tip.getId().equals(updatedTip.getId())) {
            tip.setLikes(updatedTip.getLikes());
            tip.setSaves(updatedTip.getSaves());
            // The config is set again before binding so the rebound tip keeps the same look.
            vtvTip.setViewConfig(tipViewConfig);
            vtvTip.bindTip(tip, this.tipListener);
        }
    };

    public BottomToastView(Context context) {
        this(context, null);
    }

    public BottomToastView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view and then binds fields. Everything below depends on that
     * order.
     */
    public BottomToastView(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);
        inflate(getContext(), com.teltania.foursquared.R.layout.bottom_toast, this);
        ButterKnife.bind(this);

        // padding is filled by ButterKnife.bind, so this call must come after the bind.
        setPadding(padding, padding, padding, padding);

        // Both close buttons get the same tint, and the gear gets a grey one.
        ImageLoaderUtils.tint(getContext(), 2131689515, ibHeaderClose);
        ImageLoaderUtils.tint(getContext(), 2131689515, ibContentClose);
        ImageLoaderUtils.tint(getContext(), R.color.batman_medium_grey, ivGear);

        // Tapping the settings row calls onSettingsClick on the host.
        llNotificationSettings.setOnClickListener(this::onNotificationSettingsClick);
    }

    void onNotificationSettingsClick(View v) {
        this.callbacks.onSettingsClick();
    }

    /**
     * Drops any existing subscription before subscribing, so repeated attaches never stack
     * listeners.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Delivered on the main thread because the listener touches views.
        subscription = EventBus.getInstance().toObservable(Tip.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tipUpdateListener);

    }

    /**
     * Unsubscribing and clearing the field stops tip updates while the view is off screen, and
     * lets the next attach start fresh.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    /**
     * Fetch is asynchronous. radarCallback receives the result and either shows the highlights or
     * closes the toast.
     */
    public void setCachedHighlightsId(String highlightId) {
        final ApiRequest req = ApiRequests.getCachedHighlights(highlightId);
        ApiClient.getInstance().submit(req, radarCallback);
    }

    /**
     * Null highlights, a missing notification section, or a section type other than TIP or TIPPETS
     * throw IllegalArgumentException before any view changes. A TIP section stores the tip before
     * showing it so that later tip updates can match it.
     */
    public void setHighlights(Highlights highlights) {
        if (highlights == null) {
            throw new IllegalArgumentException("Highlights must not be null");
        }

        final HighlightsSection section = highlights.getNotificationSection();
        if (section == null) {
            throw new IllegalArgumentException("No notification section found");
        }

        final HighlightsSection.SectionType type = section.getSectionType();
        switch (type) {
            case TIP:
                this.tip = section.getTip();
                showTip(tip);
                break;
            case TIPPETS:
                showTippets(section.getTippets());
                break;
            default:
                throw new IllegalArgumentException("Unknown section type - " + type);
        }

        // Justification is optional. When it is absent, stvJustification keeps whatever text it
        // already had.
        final TextEntities justification = highlights.getJustification();
        if (justification != null) {
            stvJustification.setTextAndEntities(justification.getText(), justification.getEntities(),
                    EntitySpanFactory.create());
        }

    }

    /**
     * Text mode shows only the content close button, the toast container and the main text line.
     */
    public void setPingText(String pingText) {
        showText(pingText);
    }

    /**
     * The policy must be non-null, because showPrivacyPolicy calls its getters directly.
     */
    public void setPrivacyPolicy(PrivacyPolicy privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
        showPrivacyPolicy(privacyPolicy);
    }

    /**
     * The divider and the settings row are always shown or hidden together.
     */
    public void setShowPingSettings(boolean showPingSettings) {
        vFooterDivider.setVisibility(showPingSettings ? VISIBLE : GONE);
        llNotificationSettings.setVisibility(showPingSettings ? VISIBLE : GONE);
    }

    public void setCallbacks(BottomToastCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Common reset for every mode. The footer divider, the settings row, the gear and
     * stvJustification are not touched, so they keep their earlier state.
     */
    private void hideAllViews() {
        llHeader.setVisibility(GONE);
        vHeaderDivider.setVisibility(GONE);
        ibContentClose.setVisibility(GONE);
        llToastContainer.setVisibility(GONE);
        tvText.setVisibility(GONE);
        tvSubtext.setVisibility(GONE);
        pbProgress.setVisibility(GONE);
        vtvTip.setVisibility(GONE);
        lvTippets.setVisibility(GONE);
    }

    private void showText(String text) {
        hideAllViews();

        ibContentClose.setVisibility(VISIBLE);
        llToastContainer.setVisibility(VISIBLE);
        tvText.setVisibility(VISIBLE);
        tvText.setText(text);
    }

    private void showPrivacyPolicy(PrivacyPolicy privacy) {
        hideAllViews();

        ibContentClose.setVisibility(VISIBLE);
        llToastContainer.setVisibility(VISIBLE);
        tvText.setVisibility(VISIBLE);
        tvSubtext.setVisibility(VISIBLE);

        tvText.setText(privacy.getText());
        tvSubtext.setText(privacy.getSubtext());
    }

    /**
     * Tip mode uses the header with its close button instead of the content close button, and
     * leaves the toast container hidden.
     */
    private void showTip(Tip tip) {
        hideAllViews();
        llHeader.setVisibility(VISIBLE);
        vHeaderDivider.setVisibility(VISIBLE);
        vtvTip.setVisibility(VISIBLE);

        vtvTip.setViewConfig(tipViewConfig);
        vtvTip.bindTip(tip, tipListener);
    }

    /**
     * Each group becomes one TippetGroupView added as a single MergeAdapter row, so the list shows
     * one row per group. When tippets is null or has zero groups, no adapter is set and the list
     * keeps its previous adapter, if any.
     */
    private void showTippets(Groups<Tippet> tippets) {
        hideAllViews();
        llHeader.setVisibility(VISIBLE);
        vHeaderDivider.setVisibility(VISIBLE);
        lvTippets.setVisibility(VISIBLE);

        if (tippets != null && tippets.getCount() != 0) {
            final MergeAdapter adapter = new MergeAdapter();

            for (Group<Tippet> group : tippets) {
                final TippetGroupView tippetGroupView =
                        new TippetGroupView(getContext(), null,
                                TippetView.TippetStyle.TRANSPARENT_WITH_LIGHT_TEXT);
                tippetGroupView.setItems(group);
                adapter.addView(tippetGroupView);
            }

            lvTippets.setAdapter(adapter);
        }
    }

    /**
     * Close taps from the vClose view go straight to the host.
     */
    @OnClick(R.id.vClose)
    public void closeClicked() {
        callbacks.onCloseClick();
    }

    /**
     * The URL is handed to the host to open. Without a stored policy the tap is ignored.
     */
    @OnClick(R.id.tvSubtext)
    public void onSubtextClick() {
        if (privacyPolicy != null) {
            String link = privacyPolicy.getUrl();
            callbacks.onLinkClick(link);
        }
    }

    /**
     * Outcomes of the cached-highlights fetch: a success with highlights shows them; a success
     * without highlights logs a non-fatal exception to Crashlytics and closes the toast; any
     * failure closes the toast.
     */
    private final ApiCallback<RadarUpdateResponse> radarCallback =
            new ApiCallback<RadarUpdateResponse>() {
                @Override
                public Context getContext() {
                    return BottomToastView.this.getContext();
                }

                @Override
                public void onSuccess(RadarUpdateResponse data) {
                    final Highlights highlights = data.getHighlights();
                    if (highlights == null) {
                        final Exception e = new Exception("Response came back without highlights -- can't continue so closing.");
                        Crashlytics.logException(e);
                        callbacks.onCloseClick();
                        return;
                    }
                    setHighlights(highlights);
                }

                @Override
                public void onFail(String errorMessage, ApiError apiError, String rawData,
                        ResponseV2<RadarUpdateResponse> responseV2, RequestError requestError) {
                    callbacks.onCloseClick();
                }
            };

    /**
     * Detail and author taps open screens directly through TipActions. Share and edit taps are
     * both forwarded as onItemClick.
     */
    private final VenueTipView.ActionListener tipListener = new VenueTipView.ActionListener() {
        @Override
        public void onTipDetailClicked(Tip tip) {
            TipActions.openTipDetail(getContext(), tip, null);
        }

        @Override
        public void onTipAuthorClicked(Tip tip, User user) {
            TipActions.openTipAuthor(getContext(), tip, null);
        }

        @Override
        public void onItemShare(FoursquareBase item) {
            callbacks.onItemClick(item);
        }

        @Override
        public void onItemEdit(FoursquareBase item) {
            callbacks.onItemClick(item);
        }
    };
}
