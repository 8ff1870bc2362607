/*
 * Shows a flow of selectable taste chips led by an all-reviews chip, plus a more button that
 * expands the flow. setTastes stores the selection and expansion state, merges relevant and
 * preferred tastes into a de-duplicated list of at most 30, and redraws. renderFilters rebuilds
 * every chip and caps the flow at 3 lines, or 6 when expanded. After each layout pass the flow
 * calls updateMoreButton, which shows the button only when some chips did not fit and the control
 * is collapsed. Chip taps report the Taste (null for the all chip) with its index. A more tap
 * expands, redraws and notifies the listener.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.text.FontManager;
import com.ixtaren.common.widget.FlowLayout;
import com.ixtaren.lib.types.Taste;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.TagColors;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ExpandableTastePileControl extends LinearLayout {

    public static final String TAG = ExpandableTastePileControl.class.getSimpleName();
    /**
     * The merged, de-duplicated list that becomes the chips. It is null until setTastes runs.
     */
    private ArrayList<Taste> tastes;
    /**
     * Only setTastes can set this back to false. The more button only ever sets it to true.
     */
    private boolean expanded;
    private String selectedTasteId;
    private TasteListener listener;

    @BindView(R.id.filtersLayout)
    FlowLayout filtersLayout;
    @BindView(R.id.moreButton)
    View moreButton;

    public interface TasteListener {
        void onTasteClick(Taste taste, int clickIndex);

        void onMoreClick();
    }

    public ExpandableTastePileControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.control_expandable_taste_pile, this, true);
        ButterKnife.bind(this);

        // Runs after each layout, because the number of visible chips is known only then.
        filtersLayout.setOnFinishOnLayoutListener(this::updateMoreButton);
    }

    public void setTastes(final List<Taste> updatedPrefTastes,
            final List<Taste> updatedRelevantTastes, final String updatedSelectedTasteId,
            final boolean updatedExpanded) {
        selectedTasteId = updatedSelectedTasteId;
        expanded = updatedExpanded;
        collectTastes(updatedPrefTastes, updatedRelevantTastes);
        renderFilters();
    }

    /**
     * relevantTastes must not be null, but prefTastes may be. Relevant tastes go first, so they
     * claim the 30 slots in their own order, and an id already seen is skipped. Example: 25
     * relevant tastes plus 10 preferred with 2 repeated ids keep 25 + 5 = 30, then the loop
     * returns at the next taste.
     */
    private void collectTastes(List<Taste> prefTastes, List<Taste> relevantTastes) {
        tastes = new ArrayList<>();
        final HashSet<String> tastesIds = new HashSet<>();
        final ArrayList<Taste> allTastes = new ArrayList<>();

        allTastes.addAll(relevantTastes);
        if (prefTastes != null) {
            allTastes.addAll(prefTastes);
        }

        int count = 0;
        for (final Taste taste : allTastes) {
            if (count < 30) {
                if (!tastesIds.contains(taste.getId())) {
                    tastesIds.add(taste.getId());
                    tastes.add(taste);
                    count++;
                }
            } else {
                return;
            }
        }
    }

    public void setCallback(TasteListener callback) {
        listener = callback;
    }

    private void renderFilters() {
        if (filtersLayout == null) {
            return;
        }
        filtersLayout.removeAllViews();

        final String allTastesString = getResources().getString(R.string.venue_detail_all_reviews);
        // The all chip has no Taste tag and index 0. It shows as selected whenever no taste id is
        // selected.
        final View allReviewsView = createFilterView(allTastesString, null, 0, !hasSelection());
        filtersLayout.addView(allReviewsView);

        final int layoutLines = expanded ? 6 : 3;
        filtersLayout.setMaxLineCount(layoutLines);

        // Taste chips are numbered from 1 because index 0 belongs to the all chip.
        int i = 1;
        for (final Taste taste : tastes) {
            final View filterView = createFilterView(taste.getText(), taste, i, isSelected(taste));
            filtersLayout.addView(filterView);
            i++;
        }

        updateMoreButton();
    }

    /**
     * A taste chip is selected only when its id equals the non-empty selected id.
     */
    private boolean isSelected(final Taste taste) {
        return (hasSelection() && !TextUtils.isEmpty(selectedTasteId)
                && taste.getId().equals(selectedTasteId));
    }

    private boolean hasSelection() {
        return !TextUtils.isEmpty(selectedTasteId);
    }

    /**
     * The button is hidden with INVISIBLE, so it keeps its space, and is shown only in one case.
     * Example: 12 tastes with 9 visible items while collapsed shows it. Zero visible items, or an
     * expanded flow, keeps it hidden.
     */
    public void updateMoreButton() {
        moreButton.setVisibility(INVISIBLE);
        final int tasteCount = tastes != null ? tastes.size() : 0;
        final int displayCount = filtersLayout.getNumVisibleItems();
        if (displayCount > 0 && displayCount < tasteCount && !expanded) {
            moreButton.setVisibility(VISIBLE);
            moreButton.setOnClickListener(moreClickListener);
        }
    }

    /**
     * Inflates a chip without attaching it. The Taste (or null) goes in the plain tag and the
     * index in a keyed tag, and tasteClickListener reads both back.
     */
    private View createFilterView(String text, Object tag, int index, boolean isSelected) {
        if (filtersLayout == null) {
            return null;
        }
        final View view = LayoutInflater.from(getContext())
                .inflate(R.layout.tag_with_padding, filtersLayout, false);

        final TextView tvTag = (TextView) view.findViewById(com.ixtaren.common.R.id.tvShortName);
        tvTag.setText(text);

        // Selected chips get a fixed drawable and white text. Other chips use dark-theme colors
        // that depend on whether the taste is on the user, and the all chip uses the not-on-user
        // colors. The font manager is applied only to unselected chips.
        final TagColors.TagColorSet tagColors = TagColors.forTheme(TagColors.TagTheme.DARK);
        if (isSelected) {
            tvTag.setBackgroundResource(R.drawable.filter_list_item_selected_drawable);
            tvTag.setTextColor(getResources().getColor(R.color.white));
        } else {
            int backgroundRes;
            int textColorRes;
            if (tag instanceof Taste) {
                final boolean isOnUser = ((Taste) tag).getIsOnUser();
                backgroundRes = tagColors.getBackgroundRes(isOnUser);
                textColorRes = tagColors.getTextColorRes(isOnUser);
            } else {
                backgroundRes = tagColors.getBackgroundRes(false);
                textColorRes = tagColors.getTextColorRes(false);
            }
            tvTag.setBackgroundResource(backgroundRes);
            tvTag.setTextColor(getResources().getColor(textColorRes));
            FontManager.getInstance().applyFont(tvTag);
        }

        view.setTag(tag);
        view.setTag(R.id.post_exposure_click_listener, index);
        view.setOnClickListener(tasteClickListener);
        return view;
    }

    private OnClickListener tasteClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            final Taste taste =
                    view.getTag() instanceof Taste ? (Taste) view.getTag() : null;
            // createFilterView always stores an Integer under this key, so the unboxing cast holds
            // for every chip.
            final int clickedIndex = (int) view.getTag(R.id.post_exposure_click_listener);
            if (listener != null) {
                listener.onTasteClick(taste, clickedIndex);
            }
        }
    };

    /**
     * Expanding redraws with the 6-line cap, and updateMoreButton then keeps the button hidden.
     */
    private final OnClickListener moreClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            expanded = true;
            renderFilters();
            if (listener != null) {
                listener.onMoreClick();
            }
        }
    };
}
