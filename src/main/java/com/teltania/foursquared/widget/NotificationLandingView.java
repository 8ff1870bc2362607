/*
 * A FrameLayout that inflates its own layout, binds its child views, and shows one of three
 * content modes: a single tip, a list of tippet groups, or plain ping text. Each show method first
 * hides all content sections and then reveals its own, so only the most recent mode stays visible.
 * setCachedHighlightsId submits an API request, and its response is handled by radarCallback.
 * While attached to a window, the view listens for Tip events on the event bus, delivered on the
 * main thread to tipSubscriber. Clicks on the close buttons and the settings row are forwarded to
 * callbacks.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindDimen;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.EventBus;
import com.ixtaren.core.ResponseCallback;
import com.ixtaren.common.util.ImageLoaderUtils;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Groups;
import com.ixtaren.lib.types.Highlights;
import com.ixtaren.lib.types.HighlightsSection;
import com.ixtaren.lib.types.HighlightsSection.SectionType;
import com.ixtaren.lib.types.RadarUpdateResponse;
import com.ixtaren.lib.types.TextEntities;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.Tippet;
import com.ixtaren.network.RequestExecutor;
import com.ixtaren.network.request.ApiRequest;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.EntitySpanFactory;

import com.commonsware.cwac.merge.MergeAdapter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class NotificationLandingView extends FrameLayout {
    @BindView(R.id.llHeader)
    View llHeader;
    @BindView(R.id.vHeaderDivider)
    View vHeaderDivider;
    @BindView(R.id.stvJustification)
    StyledTextViewWithSpans stvJustification;
    @BindView(R.id.ibHeaderClose)
    ImageButton ibHeaderClose;
    @BindView(R.id.ibContentClose)
    ImageButton ibContentClose;
    @BindView(R.id.pbProgress)
    View pbProgress;
    @BindView(R.id.lvTippets)
    ListView lvTippets;
    @BindView(R.id.vtvTip)
    VenueTipView vtvTip;
    @BindView(R.id.tvPingText)
    TextView tvPingText;
    @BindView(R.id.ivGear)
    ImageView ivGear;
    @BindView(R.id.vFooterDivider)
    View vFooterDivider;
    @BindView(R.id.llNotificationSettings)
    View llNotificationSettings;
    /**
     * Filled in by bind and then applied to all four sides in the constructor.
     */
    @BindDimen(R.dimen.notification_landing_padding)
    int padding;

    /**
     * Stored only when setHighlights shows a TIP section; other modes leave it unchanged.
     */
    Tip tip;
    /**
     * Null until setCallbacks is called; the click handlers call it without a null check, so it
     * must be set before the user can click.
     */
    NotificationLandingCallbacks callbacks;
    /**
     * Fixed settings applied to vtvTip each time a tip is shown: transparent background with white
     * text, no venue link, no share action, photo on the right, and a linked author.
     */
    final VenueTipView.TipViewConfig viewConfig = new VenueTipView.TipViewConfig.Builder()
            .setBackgroundStyle(VenueTipView.TipViewConfig.BackgroundStyle.TRANSPARENT_WITH_WHITE_TEXT)
            .setShowVenueNameLink(false)
            .setShareAction(VenueTipView.TipViewConfig.ShareAction.NONE)
            .setPhotoPosition(VenueTipView.TipViewConfig.PhotoPosition.RIGHT)
            .setLinkifyAuthor(true)
            .build();
    /**
     * Non-null only between attach and detach.
     */
    private Subscription busSubscription;
    /**
     * The bus handler, the request callback and the tip action listener are each created once with
     * this view and reused.
     */
    private final Action1<Tip> tipSubscriber = new TipSubscriber(this);
    private final ResponseCallback<RadarUpdateResponse> radarCallback = new RadarResponseCallback(this);
    final VenueTipView.ActionListener tipListener = new VenueTipListenerImpl(this);

    public NotificationLandingView(Context context) {
        this(context, null);
    }

    public NotificationLandingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotificationLandingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.view_notification_landing, this);
        // bind must run after inflate so the ids exist in this view, and before setPadding, which
        // would otherwise read padding as 0.
        ButterKnife.bind(this);
        setPadding(padding, padding, padding, padding);

        ImageLoaderUtils.tint(getContext(), R.color.notification_landing_close_tint, ibHeaderClose);
        ImageLoaderUtils.tint(getContext(), R.color.notification_landing_close_tint, ibContentClose);
        ImageLoaderUtils.tint(getContext(), R.color.tip_compose_camera_tint, ivGear);
        // Settings clicks are wired by method reference here, while the close buttons are wired
        // through the @OnClick annotation on closeClicked.
        llNotificationSettings.setOnClickListener(this::onSettingsClicked);
    }

    /**
     * Both close buttons share this handler, so the header and content close buttons behave the
     * same.
     */
    @OnClick({R.id.ibHeaderClose, R.id.ibContentClose})
    public void closeClicked() {
        callbacks.onCloseClicked();
    }

    private void onSettingsClicked(View view) {
        callbacks.onSettingsClicked();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // release any earlier bus subscription before subscribing again
        if (busSubscription != null) {
            busSubscription.unsubscribe();
        }
        // observeOn the main thread lets tipSubscriber touch views safely, whatever thread posted
        // the Tip.
        busSubscription = EventBus.getInstance().toObservable(Tip.class).observeOn(AndroidSchedulers.mainThread()).subscribe(tipSubscriber);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (busSubscription != null) {
            busSubscription.unsubscribe();
            // Cleared so a detached view holds no subscription and the next attach starts fresh.
            busSubscription = null;
        }
    }

    public void setCachedHighlightsId(String cachedHighlightsId) {
        // The result arrives later at radarCallback; this method changes no visibility by itself.
        ApiRequest<RadarUpdateResponse> req = ApiRequests.getCachedHighlights(cachedHighlightsId);
        RequestExecutor.get().submit(req, radarCallback);
    }

    public void setHighlights(Highlights highlights) {
        // Throws for null highlights, for a missing section, and for any section type other than
        // TIP or TIPPETS, such as UNKNOWN.
        if (highlights == null) {
            throw new IllegalArgumentException("Highlights must not be null");
        }

        HighlightsSection section = highlights.getNotificationSection();
        if (section == null) {
            throw new IllegalArgumentException("No notification section found");
        } else {
            SectionType sectionType = section.getSectionType();
            switch (sectionType) {
                case TIP:
                    tip = section.getTip();
                    showTip(tip);
                    break;
                case TIPPETS:
                    showTippets(section.getTippets());
                    break;
                default:
                    throw new IllegalArgumentException("Unknown section type - " + sectionType);
            }
        }
        // Applied after the content is shown; a null justification leaves the previous text in
        // place.
        TextEntities justification = highlights.getJustification();
        if (justification != null) {
            stvJustification.setTextAndEntities(justification.getText(), justification.getEntities(),
                    EntitySpanFactory.create());
        }
    }

    public void setPingText(String pingText) {
        showPingText(pingText);
    }

    public void setShowPingSettings(boolean showPingSettings) {
        // The footer divider and the settings row are always toggled together.
        vFooterDivider.setVisibility(showPingSettings ? VISIBLE : GONE);
        llNotificationSettings.setVisibility(showPingSettings ? VISIBLE : GONE);
    }

    public void setCallbacks(NotificationLandingCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Leaves the footer, the gear icon and the justification text alone; footer visibility is set
     * only through setShowPingSettings.
     */
    private void hideAllSections() {
        llHeader.setVisibility(GONE);
        vHeaderDivider.setVisibility(GONE);
        ibContentClose.setVisibility(GONE);
        tvPingText.setVisibility(GONE);
        pbProgress.setVisibility(GONE);
        vtvTip.setVisibility(GONE);
        lvTippets.setVisibility(GONE);
    }

    private void showPingText(String pingText) {
        hideAllSections();
        // Ping text mode hides the header, so the content close button is the only visible way to
        // close.
        ibContentClose.setVisibility(VISIBLE);
        tvPingText.setVisibility(VISIBLE);
        tvPingText.setText(pingText);
    }

    private void showTip(Tip tip) {
        hideAllSections();
        llHeader.setVisibility(VISIBLE);
        vHeaderDivider.setVisibility(VISIBLE);
        vtvTip.setVisibility(VISIBLE);
        vtvTip.setViewConfig(viewConfig);
        vtvTip.bindTip(tip, tipListener);
    }

    private void showTippets(Groups<Tippet> tippetGroups) {
        hideAllSections();
        llHeader.setVisibility(VISIBLE);
        vHeaderDivider.setVisibility(VISIBLE);
        lvTippets.setVisibility(VISIBLE);
        // With null or empty groups the list stays visible, but no adapter is set here, so any
        // earlier adapter remains.
        if (tippetGroups != null && tippetGroups.getCount() != 0) {
            MergeAdapter ad = new MergeAdapter();

            // Each group becomes one TippetGroupView added to the MergeAdapter in order; for
            // example, two groups give a list of two rows, each showing all of that group's
            // tippets.
            for (Group<Tippet> group : tippetGroups) {
                TippetGroupView tippetGroupView = new TippetGroupView(getContext(), null, TippetView.TippetStyle.TRANSPARENT_WITH_LIGHT_TEXT);
                tippetGroupView.setItems(group);
                ad.addView(tippetGroupView);
            }
            lvTippets.setAdapter(ad);
        }
    }

}
