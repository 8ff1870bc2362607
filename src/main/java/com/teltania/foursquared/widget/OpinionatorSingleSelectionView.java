/*
 * Renders a single-choice like, meh and dislike control from a prompt's options and reports each
 * change to one listener. setPrompt must run first, since refreshButtons walks
 * prompt.getOptions(), and each option's icon type ("positive", "negative" or "neutral") picks
 * which button and label it fills. Clicking the selected option again clears the choice. Any click
 * redraws the buttons, marking the chosen one blue and the rest grey, then passes the new
 * selection, possibly null, to the listener. Setting the prompt or selection directly redraws but
 * does not notify.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.feature.venuepicker.R;
import com.ixtaren.lib.types.Option;
import com.ixtaren.lib.types.Prompt;

import com.ixtaren.common.util.ImageLoaderUtils;

public class OpinionatorSingleSelectionView extends RelativeLayout {
    /**
     * Receives null when the user clears the current choice.
     */
    public interface OptionListener {
        void onOptionSelected(Option option);
    }

    @BindView(R.id.ibLikeButton) ImageButton ibLikeButton;
    @BindView(R.id.tvLikeLabel) TextView tvLikeLabel;
    @BindView(R.id.ibMehButton) ImageButton ibMehButton;
    @BindView(R.id.tvMehLabel) TextView tvMehLabel;
    @BindView(R.id.ibDislikeButton) ImageButton ibDislikeButton;
    @BindView(R.id.tvDislikeLabel) TextView tvDislikeLabel;

    @BindColor(R.color.batman_blue) int batmanBlue;
    @BindColor(R.color.batman_medium_grey) int batmanMediumGrey;

    @BindDrawable(R.drawable.bg_circle_outline_blue) Drawable bgCircleOutlineBlue;
    @BindDrawable(R.drawable.bg_circle_outline_gray) Drawable bgCircleOutlineGray;

    private Prompt prompt;
    private Option selectedOption;
    private OptionListener listener;

    public OpinionatorSingleSelectionView(Context context) {
        this(context, null);
    }

    public OpinionatorSingleSelectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpinionatorSingleSelectionView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        RelativeLayout.inflate(context, R.layout.view_opinionator_single_selection, this);
        ButterKnife.bind(this);
        // Fills the parent's width and wraps its height.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setPrompt(Prompt prompt) {
        this.prompt = prompt;
        // The prompt's preselected option replaces any earlier selection.
        selectedOption = prompt.getPreselectedOption();
        refreshButtons();
    }

    public Prompt getPrompt() {
        return prompt;
    }

    public Option getSelectedOption() {
        return selectedOption;
    }

    public void setSelectedOption(Option selectedOption) {
        this.selectedOption = selectedOption;
        refreshButtons();
    }

    public void setListener(OptionListener listener) {
        this.listener = listener;
    }

    private void onLikeClicked(Option option, View v) {
        selectOption(option);
    }

    private void onMehClicked(Option option, View v) {
        selectOption(option);
    }

    private void onDislikeClicked(Option option, View v) {
        selectOption(option);
    }

    /**
     * Matching is by icon type, not identity: if "positive" is selected, clicking any "positive"
     * option clears the choice, while clicking "neutral" switches to it.
     */
    private void selectOption(Option option) {
        if (isOptionSelected(option.getIconType())) {
            selectedOption = null;
        } else {
            selectedOption = option;
        }
        refreshButtons();

        if (listener != null) {
            listener.onOptionSelected(selectedOption);
        }
    }

    private boolean isOptionSelected(String iconType) {
        return selectedOption != null && selectedOption.getIconType().equals(iconType);
    }

    private void refreshButtons() {
        Drawable icon;
        Drawable circleOutline;
        int labelColor;
        // Only buttons whose icon type appears among the options are updated, and click listeners
        // are rebound on each refresh so they carry the current Option.
        for (Option option : prompt.getOptions()) {
            icon = loadIcon(prompt.getIconFamily(), option.getIconType());

            circleOutline = isOptionSelected(option.getIconType()) ? bgCircleOutlineBlue : bgCircleOutlineGray;
            labelColor = isOptionSelected(option.getIconType()) ? batmanBlue : batmanMediumGrey;

            // An icon type other than the three listed leaves every button untouched.
            switch (option.getIconType()) {
                case "positive":
                    ibLikeButton.setImageDrawable(icon);
                    ibLikeButton.setBackgroundDrawable(circleOutline);
                    ibLikeButton.setOnClickListener(v -> onLikeClicked(option, v));
                    tvLikeLabel.setText(option.getDisplayName());
                    tvLikeLabel.setTextColor(labelColor);
                    break;
                case "negative":
                    ibDislikeButton.setImageDrawable(icon);
                    ibDislikeButton.setBackgroundDrawable(circleOutline);
                    ibDislikeButton.setOnClickListener(v -> onDislikeClicked(option, v));
                    tvDislikeLabel.setText(option.getDisplayName());
                    tvDislikeLabel.setTextColor(labelColor);
                    break;
                case "neutral":
                    ibMehButton.setImageDrawable(icon);
                    ibMehButton.setBackgroundDrawable(circleOutline);
                    ibMehButton.setOnClickListener(v -> onMehClicked(option, v));
                    tvMehLabel.setText(option.getDisplayName());
                    tvMehLabel.setTextColor(labelColor);
                    break;
            }
        }
    }

    /**
     * Picks a drawable by icon family and type; an unknown family or type returns null, which
     * clears the button image. The "thumbs" family reuses heart_half for "neutral".
     */
    private Drawable loadIcon(String iconFamily, String iconType) {
        Drawable icon = null;
        if (TextUtils.equals(iconFamily, "hearts")) {
            switch (iconType) {
                case "positive": icon = ContextCompat.getDrawable(getContext(), R.drawable.heart_full); break;
                case "negative": icon = ContextCompat.getDrawable(getContext(), R.drawable.heart_broken); break;
                case "neutral": icon = ContextCompat.getDrawable(getContext(), R.drawable.heart_half); break;
            }
        } else if (TextUtils.equals(iconFamily, "thumbs")) {
            switch (iconType) {
                case "positive": icon = ContextCompat.getDrawable(getContext(), R.drawable.btn_thumbs_up_large_weight); break;
                case "negative": icon = ContextCompat.getDrawable(getContext(), R.drawable.btn_thumbs_down_large_weight); break;
                case "neutral": icon = ContextCompat.getDrawable(getContext(), R.drawable.heart_half); break;
            }
        }

        if (icon != null) {
            // The selected icon is tinted blue and the others light grey, using the same selection
            // test as the outline and label.
            int color = isOptionSelected(iconType) ? R.color.batman_blue : R.color.batman_light_medium_grey;
            ImageLoaderUtils.tint(getContext(), color, icon);
        }

        return icon;
    }
}
