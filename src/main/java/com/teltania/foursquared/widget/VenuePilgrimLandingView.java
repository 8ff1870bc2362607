/*
 * Shows a venue landing card built from a highlights payload: either a single tip or grouped
 * tippets, an optional justification line, a feedback prompt and one button per feedback option.
 * setHighlights picks the content from the notification section, while loadVenue starts a
 * radar-update request whose response goes to a callback built with this view. While the view is
 * attached to a window, it listens on the default event bus so that the like and save counts of
 * the tip it shows stay current.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.RequestCallback;
import com.ixtaren.lib.types.Feedback;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Groups;
import com.ixtaren.lib.types.Highlights;
import com.ixtaren.lib.types.HighlightsSection;
import com.ixtaren.lib.types.RadarUpdateResponse;
import com.ixtaren.lib.types.TextEntities;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.Tippet;
import com.ixtaren.network.RequestExecutor;
import com.ixtaren.network.request.ApiRequest2;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.EntitySpanFactory;
import com.teltania.foursquared.util.TipUpdateEvent;

import com.commonsware.cwac.merge.MergeAdapter;

import de.greenrobot.event.EventBus;

import java.util.List;

public class VenuePilgrimLandingView extends LinearLayout {

  @BindView(R.id.stvJustification) StyledTextViewWithSpans stvJustification;
  @BindView(R.id.ibClose) ImageButton ibClose;
  @BindView(R.id.pbProgress) View pbProgress;
  @BindView(R.id.lvTippets) ListView lvTippets;
  @BindView(R.id.vtvTip) VenueTipView vtvTip;
  @BindView(R.id.tvPrompt) TextView tvPrompt;
  @BindView(R.id.vgOptions) ViewGroup vgOptions;
  /**
   * Set by loadVenue or setHighlights; closeClicked calls it directly, so one of these must run
   * before the close button is pressed.
   */
  PilgrimLandingListener closeListener;

  /**
   * Assigned only for tip sections; onEvent matches incoming updates against its id, and
   * setHighlights passes that id to the option listeners.
   */
  private Tip currentTip;

  /**
   * One shared config with actions shown, reused on every bind so the tip looks the same after it
   * is rebound.
   */
  private final VenueTipView.TipViewConfig tipViewConfig = new VenueTipView.TipViewConfig.Builder()
      .setShowActions(true)
      .build();

  private final RequestCallback<RadarUpdateResponse> radarCallback = new RadarUpdateCallback(this);

  private final VenueTipView.ActionListener tipActionCallback = new PilgrimTipActionListener(this);

  public VenuePilgrimLandingView(Context context) {
    this(context, null);
  }

  public VenuePilgrimLandingView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VenuePilgrimLandingView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    // Inflates the layout straight into this view, so binding right after it finds the children.
    inflate(context, R.layout.view_venue_pilgrim_landing, this);
    ButterKnife.bind(this);
    ibClose.setImageResource(R.drawable.ic_close);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Registering on attach and unregistering on detach keeps the bus from delivering events to a
    // view that is off screen.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    EventBus.getDefault().unregister(this);
  }

  public void onEvent(final TipUpdateEvent event) {
    // Copy the updated likes and saves onto the tip being shown.
    if (event != null) {
      final Tip tip = event.getTip();
      if (tip != null) {
        // Only an update for the tip on screen is applied. For example, an event for a different
        // tip id leaves the view untouched.
        if (currentTip != null && currentTip.getId().equals(tip.getId())) {
          currentTip.setLikes(tip.getLikes());
          currentTip.setSaves(tip.getSaves());

          vtvTip.setViewConfig(tipViewConfig);
          vtvTip.bindTip(currentTip, tipActionCallback);
        }
      }
    }
  }

  /**
   * Requests the radar update for the given venue; the response is handled by
   * {@link #radarCallback}.
   */
  public void loadVenue(String venueId, PilgrimLandingListener listener) {
    closeListener = listener;

    final ApiRequest2 request = ApiRequests.radarUpdate(venueId);

    RequestExecutor.get().submit(getContext(), request, radarCallback);
  }

  /**
   * Shows the notification section of the given highlights and adds a button for each
   * feedback option.
   */
  public void setHighlights(Highlights highlights, String venueId, PilgrimLandingListener listener) {
    closeListener = listener;

    if (highlights == null) {
      throw new IllegalArgumentException("Highlights must not be null");
    }

    final HighlightsSection section = highlights.getNotificationSection();
    if (section == null) {
      throw new IllegalArgumentException("No notification section found");
    }
    // Only tip and tippet sections are shown; any other type throws before the prompt or options
    // are touched.
    switch (section.getSectionType()) {
      case TIP:
        currentTip = section.getTip();
        showTip(currentTip);
        break;
      case TIPPETS:
        showTippets(section.getTippets());
        break;
      default:
        throw new IllegalArgumentException("Unknown section type - " + section.getSectionType());
    }

    TextEntities justification = highlights.getJustification();

    Feedback feedback = highlights.getFeedback();
    String promptText = feedback.getPrompt();
    List<Feedback.Option> options = feedback.getOptions();

    if (justification != null) {
      stvJustification.setTextAndEntities(justification.getText(), justification.getEntities(), EntitySpanFactory.create());
    }

    tvPrompt.setText(promptText);

    String requestId = highlights.getRequestId();
    // tipId is null for tippet sections; each option listener gets it together with the request,
    // venue and referral ids.
    String tipId = currentTip == null ? null : currentTip.getId();
    String reportingVenueId = highlights.getVenue().getId();
    String senderId = section.getReferralId();
    // The index is passed with each option so the listener knows its position; for example, the
    // second option gets 1.
    for (int i = 0; i < options.size(); i++) {
      final Feedback.Option option = options.get(i);

      // Inflated with this view as the parent for layout params but not attached; the option text
      // view found inside is what goes into the options group.
      View view = LayoutInflater.from(getContext()).inflate(R.layout.item_venue_pilgrim_landing, this, false);
      TextView tvOption = (TextView) ButterKnife.findById(view, R.id.btn_option);
      tvOption.setText(option.getText());

      tvOption.setOnClickListener(new FeedbackOptionClickListener(this, option, i, requestId, tipId, reportingVenueId, senderId, venueId));
      vgOptions.addView(tvOption);
    }
  }

  private void showTip(Tip tip) {
    // Showing the tip hides the progress indicator and the tippets list, so only the tip view of
    // the three is visible.
    vtvTip.setVisibility(VISIBLE);
    pbProgress.setVisibility(GONE);
    lvTippets.setVisibility(GONE);

    vtvTip.setViewConfig(tipViewConfig);
    vtvTip.bindTip(tip, tipActionCallback);
  }

  private void showTippets(Groups<Tippet> tippets) {
    lvTippets.setVisibility(VISIBLE);
    pbProgress.setVisibility(GONE);
    vtvTip.setVisibility(GONE);

    // A null or empty group set leaves the list visible but sets no new adapter.
    if (tippets == null || tippets.getCount() == 0) {
      return;
    }
    // The merge adapter turns each tippet group view into one list row; three groups give three
    // rows.
    final MergeAdapter adapter = new MergeAdapter();

    for (Group<Tippet> group : tippets) {
      final TippetGroupView groupView = new TippetGroupView(getContext(), null, TippetView.TippetStyle.NORMAL);
      groupView.setItems(group);
      adapter.addView(groupView);
    }

    lvTippets.setAdapter(adapter);
  }

  @OnClick(R.id.ibClose) public void closeClicked() {
    closeListener.onClose();
  }

  @OnClick(R.id.tvPrompt) public void promptTextClicked(View view) {
    // Tapping the prompt toggles the options group: visible becomes gone, and gone or invisible
    // becomes visible.
    boolean selected = vgOptions.getVisibility() == VISIBLE;
    vgOptions.setVisibility(selected ? GONE : VISIBLE);
  }
}
