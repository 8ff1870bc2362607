/*
 * Presents a rating for the current prompt with positive, neutral and negative buttons. Each
 * button's icon, outline circle and label come from the prompt's options. At most one option is
 * selected: tapping a button selects it, or clears it if that type is already selected, and each
 * change redraws every button and tells the change listener whether a choice exists. bind must run
 * before submit and buildAction, which read the stored prompt and view model. submit adds the
 * chosen option's key and value as a callback argument; if nothing is chosen, it sends the
 * callback with no added argument.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.util.ImageLoaderUtils;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.lib.types.CallbackArgument;
import com.ixtaren.lib.types.CallbackUri;
import com.ixtaren.lib.types.Option;
import com.ixtaren.lib.types.Prompt;
import com.ixtaren.network.ApiClient;
import com.ixtaren.unifiedlogging.models.gen.Action;
import com.teltania.foursquared.R;
import com.teltania.foursquared.viewmodel.OpinionatorViewModel;

/*
 * Rate this
 */
public class OpinionatorRateView extends RelativeLayout implements OpinionatorView {

    @BindView(R.id.ibDislikeButton)
    ImageButton ibDislikeButton;

    @BindView(R.id.ibLikeButton)
    ImageButton ibLikeButton;

    @BindView(R.id.ibMehButton)
    ImageButton ibMehButton;

    @BindView(R.id.tvDislikeLabel)
    TextView tvDislikeLabel;

    @BindView(R.id.tvLikeLabel)
    TextView tvLikeLabel;

    @BindView(R.id.tvMehLabel)
    TextView tvMehLabel;

    /**
     * These colors and outline drawables mark selected buttons in blue and unselected buttons in
     * grey inside updateButtons.
     */
    @BindColor(R.color.batman_blue)
    int batmanBlue;

    @BindColor(R.color.batman_medium_grey)
    int batmanMediumGrey;

    @BindDrawable(R.drawable.bg_circle_outline_blue)
    Drawable bgCircleOutlineBlue;

    @BindDrawable(R.drawable.bg_circle_outline_gray)
    Drawable bgCircleOutlineGray;

    /**
     * The single chosen option, or null. Selection is matched by icon type, not by identity.
     */
    private Option selectedOption;
    private OpinionatorView.ChangeListener changeListener;
    private OpinionatorViewModel viewModel;
    private Prompt prompt;

    public OpinionatorRateView(final Context context) {
        this(context, null);
    }

    public OpinionatorRateView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpinionatorRateView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.opinionator_rate_view, this);
        ButterKnife.bind(this);
    }

    /**
     * selectedOption is left unchanged here, so a choice carries into the new prompt unless reset
     * ran first.
     */
    @Override public void bind(final OpinionatorViewModel viewModel) {
        this.setVisibility(View.VISIBLE);
        this.viewModel = viewModel;
        this.prompt = viewModel.getCurrentPrompt();
        updateButtons();
    }

    public void reset() {
        prompt = null;
        selectedOption = null;
        this.setVisibility(View.GONE);
    }

    @Override public void submit() {
        final CallbackUri uri = viewModel.toCallbackUri(prompt);
        if (selectedOption != null) {
            uri.getArgs().add(new CallbackArgument(selectedOption.getKey(), selectedOption.getValue()));
        }
        ApiClient.getInstance().submit(new ApiRequests.CallbackRequest(uri));
    }

    /**
     * The type is the chosen option's attribute name when one is selected. Otherwise it is "exit"
     * or "skip", depending on isExit.
     */
    @Override public Action buildAction(final boolean isExit) {
        final String searchField = isExit ? "exit" : "skip";
        return ActionFactory.Opinionator.promptAction(
                prompt.getAttrName(),
                selectedOption != null ? selectedOption.getAttrName() : searchField,
                viewModel.getVenue().getId(),
                viewModel.getPromptResponse(),
                viewModel.getCurrentPromptIndex());
    }

    @Override
    public void setChangeListener(final OpinionatorView.ChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * Runs on bind and after each selection change, redrawing from scratch. Each option is routed
     * by its icon type to one of the three button and label pairs, and any other type is skipped.
     * Click listeners are replaced on every pass so they capture the current Option. If two
     * options share a type, the later one takes the slot.
     */
    private void updateButtons() {
        for (final Option option: prompt.getOptions()) {
            final Drawable icon = loadIcon(prompt.getIconFamily(), option.getIconType());
            // A selected option gets a blue outline and blue label; any other option gets a grey
            // outline and medium grey label.
            final Drawable bgCircle = isSelected(option.getIconType()) ? bgCircleOutlineBlue : bgCircleOutlineGray;
            final int textColor = isSelected(option.getIconType()) ? batmanBlue : batmanMediumGrey;
            switch (option.getIconType()) {
                case "positive":
                    ibLikeButton.setImageDrawable(icon);
                    ibLikeButton.setBackgroundDrawable(bgCircle);
                    ibLikeButton.setOnClickListener(view -> onLikeClicked(option, view));
                    tvLikeLabel.setText(option.getDisplayName());
                    tvLikeLabel.setTextColor(textColor);
                    break;
                case "neutral":
                    ibMehButton.setImageDrawable(icon);
                    ibMehButton.setBackgroundDrawable(bgCircle);
                    ibMehButton.setOnClickListener(view -> onMehClicked(option, view));
                    tvMehLabel.setText(option.getDisplayName());
                    tvMehLabel.setTextColor(textColor);
                    break;
                case "negative":
                    ibDislikeButton.setImageDrawable(icon);
                    ibDislikeButton.setBackgroundDrawable(bgCircle);
                    ibDislikeButton.setOnClickListener(view -> onDislikeClicked(option, view));
                    tvDislikeLabel.setText(option.getDisplayName());
                    tvDislikeLabel.setTextColor(textColor);
                    break;
            }
        }
    }

    /**
     * All three handlers forward to selectOption with the option captured when updateButtons last
     * ran.
     */
    void onDislikeClicked(final Option option, final View view) {
        selectOption(option);
    }

    void onMehClicked(final Option option, final View view) {
        selectOption(option);
    }

    void onLikeClicked(final Option option, final View view) {
        selectOption(option);
    }

    /**
     * Maps an icon family and type to a drawable. "hearts" uses full, half and broken hearts.
     * "thumbs" uses the up and down buttons for positive and negative and the half heart for
     * neutral. An unknown family or type returns null, and setImageDrawable(null) then leaves the
     * button with no image.
     */
    private Drawable loadIcon(final String family, final String type) {
        Drawable img = null;
        if (TextUtils.equals(family, "hearts")) {
            // The type string is first reduced to 0, 1 or 2. Anything else becomes -1, which
            // matches no drawable case.
            final int heartType;
            switch (type) {
                case "positive":
                    heartType = 0;
                    break;
                case "neutral":
                    heartType = 1;
                    break;
                case "negative":
                    heartType = 2;
                    break;
                default:
                    heartType = -1;
                    break;
            }
            switch (heartType) {
                case 0:
                    img = ContextCompat.getDrawable(getContext(), R.drawable.heart_full);
                    break;
                case 1:
                    img = ContextCompat.getDrawable(getContext(), R.drawable.heart_half);
                    break;
                case 2:
                    img = ContextCompat.getDrawable(getContext(), R.drawable.heart_broken);
                    break;
            }
        } else if (TextUtils.equals(family, "thumbs")) {
            final int thumbType;
            switch (type) {
                case "positive":
                    thumbType = 0;
                    break;
                case "neutral":
                    thumbType = 1;
                    break;
                case "negative":
                    thumbType = 2;
                    break;
                default:
                    thumbType = -1;
                    break;
            }
            switch (thumbType) {
                case 0:
                    img = ContextCompat.getDrawable(getContext(), R.drawable.like_button_up);
                    break;
                case 1:
                    img = ContextCompat.getDrawable(getContext(), R.drawable.heart_half);
                    break;
                case 2:
                    img = ContextCompat.getDrawable(getContext(), R.drawable.like_button_down);
                    break;
            }
        }
        if (img != null) {
            // Selected icons are tinted white and the others blue. With positive selected, the
            // positive icon is white and the other two are blue.
            final int color = isSelected(type) ? R.color.white : R.color.batman_blue;
            ImageLoaderUtils.tint(getContext(), color, img);
        }
        return img;
    }

    private boolean isSelected(final String type) {
        // True only when a selection exists and its icon type equals the given type. Because this
        // compares types, any option of that type counts as selected.
        return selectedOption != null && selectedOption.getIconType().equals(type);
    }

    // Tapping the selected option again clears the selection
    void selectOption(final Option option) {
        // Trace: with positive selected, tapping positive sets null and tapping negative sets the
        // negative option. Either way, the buttons are redrawn before the listener is told.
        selectedOption = isSelected(option.getIconType()) ? null : option;
        updateButtons();
        if (changeListener != null) {
            changeListener.setChanged(selectedOption != null);
        }
    }
}
