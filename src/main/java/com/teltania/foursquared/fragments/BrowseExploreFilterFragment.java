/*
 * Builds the browse filter drawer as a single list: one MergeAdapter collects a title, the
 * sort-order radio group, price checkboxes, open-now and open-at toggles, and one tappable row per
 * refinement group, in that order. The current filters, sort order, and disabled and hidden group
 * lists are read from and written back to the AppState singleton rather than kept here. Each user
 * change writes to AppState and then asks the enclosing ParentBrowseFragment, found one or two
 * levels up, to resetFilters. Group rows open a selection dialog and the open-at toggle opens a
 * time dialog, and both report back through the shared dataListener.
 */
package com.teltania.foursquared.fragments;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.teltania.foursquared.model.RefinementGroupType;
import com.ixtaren.common.app.support.BaseListFragment;
import com.ixtaren.core.fragments.DialogCallback;
import com.ixtaren.common.api.ExploreRequests.SortOrder;
import com.ixtaren.lib.types.BrowseExploreFilterSection;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreRefinement;
import com.ixtaren.lib.types.OpenAtFilter;
import com.ixtaren.lib.util.StringUtils;
import com.teltania.foursquared.AppState;
import com.teltania.foursquared.R;
import com.teltania.foursquared.fragments.showcase.ShowcaseFragment;
import com.teltania.foursquared.settings.AppSettings;
import com.teltania.foursquared.util.CurrencyUtils;
import com.teltania.foursquared.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BrowseExploreFilterFragment extends BaseListFragment {
    private static final String TAG = BrowseExploreFilterFragment.class.getSimpleName();

    /**
     * Receives every row as a separate view; it is replaced on each ensureUi3 call, so rebuilding
     * never appends to the old rows.
     */
    private com.commonsware.cwac.merge.MergeAdapter adapter;

    /**
     * Groups whose rows are drawn greyed out and unclickable.
     */
    private List<RefinementGroupType> disabledGroups;
    /**
     * Groups whose rows are left out entirely; for a row covering several groups, one hidden group
     * is enough to drop it.
     */
    private List<RefinementGroupType> hiddenGroups;

    /**
     * The ten-dip dimension in pixels, set in ensureUi3 and used for list and row padding.
     */
    private int padding;

    /**
     * Time behind the open-at label and handed to the time dialog; it starts as the current time
     * and is replaced or overwritten by loadOpenAtCalendar when the filters hold a specific
     * open-at time.
     */
    Calendar openAtCalendar = new GregorianCalendar();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both group lists must be loaded before ensureUi3, since the price row and popup rows
        // read them while being built.
        disabledGroups = AppState.getInstance().getDisabledGroups();
        hiddenGroups = AppState.getInstance().getHiddenGroups();

        ensureUi3();
    }

    @Override
    public boolean shouldRetainInstance() {
        return false;
    }

    /**
     * Rebuilds the whole list. The adapter must exist before any row is added, and
     * loadOpenAtCalendar must run before addOpenAtOptions so the open-at label shows the stored
     * time. Rows go in top to bottom: the title from animateEmptyOut, then everything from
     * assertUiEnsured.
     */
    @Override
    public void ensureUi3() {
        super.ensureUi3();

        padding = getResources().getDimensionPixelSize(R.dimen.dip10);
        adapter = new com.commonsware.cwac.merge.MergeAdapter();
        loadOpenAtCalendar();
        animateEmptyOut();
        assertUiEnsured();
        ListView lv = getListView();
        lv.setPadding(0, padding, 0, padding);
        // With clipping off, rows scroll into the top and bottom padding instead of being cut at
        // its edge.
        lv.setClipToPadding(false);
        lv.setVerticalScrollBarEnabled(false);
        setListAdapter(adapter);

        // Hide the soft keyboard if a view still has focus.
        View currentFocus = getActivity().getCurrentFocus();
        // Hiding the keyboard needs the focused view's window token; with no focused view nothing
        // is hidden.
        if (currentFocus != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Adds no animation: it adds the centered title text as the first list row.
     */
    private void animateEmptyOut() {
        TextView title = new TextView(getActivity());
        title.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        title.setGravity(Gravity.CENTER);
        title.setText(getResources().getString(R.string.filters_title));
        title.setTextSize(16);
        title.setIncludeFontPadding(false);
        adapter.addView(title);
    }

    /**
     * Looks for ParentBrowseFragment as the direct parent, else as the grandparent, and returns
     * null when neither is one, so callers check for null before use.
     */
    final ParentBrowseFragment getParentBrowseFragment() {
        Fragment fragment = getParentFragment();
        ParentBrowseFragment browseFrag = null;
        if (fragment != null && fragment instanceof ParentBrowseFragment) {
            browseFrag = (ParentBrowseFragment) fragment;
        } else if (fragment != null && fragment.getParentFragment() != null) {
            fragment = fragment.getParentFragment();
            if (fragment instanceof ParentBrowseFragment) {
                browseFrag = (ParentBrowseFragment) fragment;
            }
        }
        return browseFrag;
    }

    /**
     * Adds every row after the title: sort header and radios, results header, price row, open-now
     * and open-at row, then one popup row each for features, personalized and categories, and last
     * the combined more-options row. Headers get half the padding below, and the results header
     * also above; with padding of 20 px that is 10 px.
     */
    private void assertUiEnsured() {
        TextView sortHeader;

        int paddingTop = padding / 2;
        int paddingBottom = padding / 2;

        // Sort by
        sortHeader = (TextView) getActivity().getLayoutInflater().inflate(R.layout.header_filter_section,
                getListView(), false);
        sortHeader.setText(getResources().getString(R.string.filter_sort_by));
        sortHeader.setIncludeFontPadding(false);
        sortHeader.setPadding(padding, 0, 0, paddingBottom);
        adapter.addView(sortHeader);
        addSortOptions();

        // Results by
        TextView resultsByHeader;
        resultsByHeader = (TextView) getActivity().getLayoutInflater().inflate(R.layout.header_filter_section,
                getListView(), false);
        resultsByHeader.setText(getResources().getString(R.string.filter_results_by));
        resultsByHeader.setPadding(padding, paddingTop, 0, paddingBottom);
        adapter.addView(resultsByHeader);
        addPriceFilter();
        addOpenAtOptions();

        addSection(RefinementGroupType.FEATURES);
        addSection(RefinementGroupType.PERSONALIZED);
        addSection(RefinementGroupType.CATEGORIES);

        checkUiEnsured();
    }

    /**
     * True when the lists share at least one group: a set built from group1 keeps only members
     * also in group2. An empty list on either side gives false.
     */
    private boolean hasCommonGroup(List<RefinementGroupType> group1,
            List<RefinementGroupType> group2) {
        Set<RefinementGroupType> groupsWithoutSection = new HashSet<RefinementGroupType>(group1);
        groupsWithoutSection.retainAll(group2);
        return groupsWithoutSection.size() > 0;
    }

    /**
     * Adds one tappable row for the given groups unless any of them is hidden. The subtitle lists
     * the names of selected refinements whose group type matches one of the groups, joined by ",
     * "; with none selected it shows the hint in grey with a plus icon. configureRow then greys
     * the row out or wires its click.
     */
    private void addFilterPopup(List<RefinementGroupType> groups, String title, boolean addShowCase, String hint) {

        if (!hasCommonGroup(hiddenGroups, groups)) {

            final View rowView = getActivity().getLayoutInflater().inflate(R.layout.popup_filter, getListView(), false);
            TextView tvTitle = ((TextView) rowView.findViewById(R.id.tvFilterTitle));
            tvTitle.setText(title);

            // Held as strings because refinements carry their group type as a string.
            Set<String> groupsWithoutSection = new HashSet<String>();
            for (RefinementGroupType group : groups) {
                groupsWithoutSection.add(group.getGroupType());
            }

            List<BrowseExploreRefinement> foundFilters = new ArrayList<BrowseExploreRefinement>();
            for (BrowseExploreRefinement filter : getFilters().getRefinements()) {
                if (groupsWithoutSection.contains(filter.getGroupType())) {
                    foundFilters.add(filter);
                }
            }

            TextView tvSubtitle = ((TextView) rowView.findViewById(R.id.tvFilterSubtitle));
            ImageView iv = (ImageView) rowView.findViewById(R.id.ivFilterCheckmark);
            // An empty join means no refinement is selected for these groups, which chooses the
            // hint branch below.
            String filterText = StringUtils.join(AppState.getRefinementNames(foundFilters), ", ");

            if (filterText.length() > 0) {
                // Display as "active" when we have filters selected for it.
                tvSubtitle.setText(filterText);
                iv.setImageResource(R.drawable.ic_green_checkmark);

                rowView.setBackgroundResource(R.drawable.white_filter_selector_pressed);
            } else {
                tvSubtitle.setText(hint);
                tvSubtitle.setTextColor(getResources().getColor(R.color.batman_light_medium_grey));
                iv.setBackgroundResource(R.drawable.ic_small_add);

                rowView.setBackgroundResource(R.drawable.white_filter_selector);
            }

            rowView.setPadding(padding, padding, padding, padding);

            configureRow(title, rowView, tvTitle, tvSubtitle, iv, groups);

            // The tip runs only for a personalized row while the drawer is open, the tip has not
            // been shown before and no showcase is already on screen. addShowCase is true only
            // when addSection found a matching filter section, which already needed a non-null
            // parent browse fragment, and checkUiEnsured passes false so the drawer check is
            // skipped.
            if (addShowCase && getParentBrowseFragment().isDrawerOpen()) {
                if (groups.get(0) == RefinementGroupType.PERSONALIZED) {
                    if (!AppSettings.isPersonalizedTipShown(getActivity())) {
                        if (!ShowcaseFragment.isShowing()) {
                            // The row's screen position is known only after layout, so the tip is
                            // placed from the first global layout pass.
                            rowView.getViewTreeObserver().addOnGlobalLayoutListener(
                                    new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // Removed first so the tip is added once, not on every later
                                    // layout pass.
                                    rowView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    View anchor = rowView;
                                    int location[] = new int[2];
                                    anchor.getLocationOnScreen(location);
                                    // The anchor point sits 28 dp in from the row's right edge, at
                                    // its vertical middle. For a row at screen (0, 300), 720 px
                                    // wide and 100 px high, with 28 dp = 56 px, x = 664 and y =
                                    // 350.
                                    int x = location[0] + anchor.getWidth() - DisplayUtils.dpToPx(28, getActivity());
                                    int y = location[1] + anchor.getHeight() / 2;
                                    // A zero-size rectangle marks just that point.
                                    Rect topRight = new Rect(x, y, x, y);
                                    ShowcaseFragment fragment = ShowcaseFragment.newInstance(topRight, Gravity.BOTTOM, 0, 0);
                                    if (fragment.isHidden()) {
                                        return;
                                    }
                                    // Added to the parent's child fragment manager, tagged with
                                    // the class name.
                                    final FragmentManager fm = getParentFragment().getChildFragmentManager();

                                    FragmentTransaction transaction = fm.beginTransaction();
                                    transaction.add(fragment, ShowcaseFragment.class.getName());
                                    transaction.commit();
                                }
                            });
                        }
                    }
                }
            }

            adapter.addView(rowView);
        }
    }

    /**
     * Adds the more-options row covering vibes and items together; it never shows the tip and is
     * dropped if either group is hidden.
     */
    private void checkUiEnsured() {
        List<RefinementGroupType> groups = Arrays.asList(
                RefinementGroupType.VIBES,
                RefinementGroupType.ITEMS);

        addFilterPopup(groups, getResources().getString(R.string.filter_more_options),
                false, getResources().getString(R.string.filter_more_options_hint));
    }

    /**
     * Adds a single-group row whose title and hint come from the group's resources. The tip is
     * allowed only when the parent has a filter section for this group.
     */
    private void addSection(RefinementGroupType groupType) {
        BrowseExploreFilterSection workingSection = null;
        if (getParentBrowseFragment() != null && getParentBrowseFragment().getFilterSections() != null) {
            workingSection = findSection(groupType, getParentBrowseFragment().getFilterSections());
        }

        addFilterPopup(Arrays.asList(groupType), getResources().getString(groupType.getResId()),
                workingSection != null, getResources().getString(groupType.getHintResId()));
    }

    /**
     * Returns the first section whose group enum name, lowercased with the US locale so the result
     * does not depend on the device language, equals the group's type string; null when none
     * matches or the section has no group.
     */
    private BrowseExploreFilterSection findSection(RefinementGroupType groupType,
            ArrayList<BrowseExploreFilterSection> filterSections) {
        for (BrowseExploreFilterSection section : filterSections) {
            if (section.getGroupType() != null
                    && TextUtils.equals(section.getGroupType().name().toLowerCase(java.util.Locale.US), groupType.getGroupType())) {
                return section;
            }
        }
        return null;
    }

    private void configureRow(final String title, View rowView, TextView tvTitle, TextView tvSubtitle, ImageView iv,
            final List<RefinementGroupType> groups) {
        // A disabled group takes priority over any selection: the row turns grey, shows the plus
        // icon and gets no click listener.
        if (hasCommonGroup(disabledGroups, groups)) {
            rowView.setBackgroundColor(getResources().getColor(R.color.batman_light_grey));
            tvTitle.setTextColor(getResources().getColor(R.color.batman_light_medium_grey));
            tvSubtitle.setTextColor(getResources().getColor(R.color.batman_light_medium_grey));

            iv.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            iv.setImageResource(R.drawable.ic_small_add);
            rowView.setClickable(false);
        } else {
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the selection dialog for these groups, tagged with the row title; it
                    // reports back through dataListener.
                    BrowseExploreSelectFilterDialogFragment dialog = BrowseExploreSelectFilterDialogFragment.newInstance(groups,
                            dataListener);
                    FragmentManager fm = getFragmentManager();
                    dialog
                            .show(fm, title);
                }
            });
        }
    }

    /**
     * Adds the price row unless prices are hidden: four checkboxes with a vertical divider between
     * each pair, so three dividers. When prices are disabled the boxes are grey and not clickable,
     * with no tag or listener. Otherwise a box starts checked, in blue, when the current
     * refinements contain its option.
     */
    private void addPriceFilter() {
        if (!hiddenGroups.contains(RefinementGroupType.PRICES)) {
            boolean disabledPrice = disabledGroups.contains(RefinementGroupType.PRICES);

            // Shadows the field with a value from dpToPx rather than the dimension resource.
            int padding = DisplayUtils.dpToPx(10, getActivity());

            LinearLayout vg = new LinearLayout(getActivity());
            vg.setPadding(0, 0, 0, padding);
            vg.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            LayoutInflater li = LayoutInflater.from(getActivity());
            BrowseExploreFilters filters = getFilters();
            BrowseExploreRefinement[] options = createPriceRefinements();

            for (int i = 0; i < options.length; i++) {
                if (i != 0) {
                    View v = li.inflate(R.layout.divider_vertical, vg, false);
                    vg.addView(v);
                }
                BrowseExploreRefinement option = options[i];
                CheckBox optionView = (CheckBox) li.inflate(R.layout.filter_checkbox, vg, false);
                optionView.setText(option.getValue());
                if (disabledPrice) {
                    optionView.setBackgroundColor(getResources().getColor(R.color.batman_light_grey));
                    optionView.setTextColor(getResources().getColor(R.color.batman_light_medium_grey));
                    optionView.setClickable(false);
                } else {
                    boolean selected = false;
                    if (filters != null && filters.getRefinements() != null
                            && filters.getRefinements().contains(option)) {
                        selected = true;
                    }

                    // The tag carries the option to priceCheckListener; the tag and setChecked
                    // come before the listener, so restoring the state does not toggle the
                    // refinement.
                    optionView.setTag(option);
                    optionView.setChecked(selected);
                    optionView.setOnCheckedChangeListener(priceCheckListener);
                    int textColor = selected ? R.color.batman_blue : R.color.batman_medium_grey;
                    optionView.setTextColor(getResources().getColor(textColor));
                }

                vg.addView(optionView);

            }

            adapter.addView(vg);
        }
    }

    /**
     * Builds the four price options with ids "1" to "4" and labels that repeat the currency symbol
     * once per level; with a symbol such as "$" the labels are "$", "$$", "$$$" and "$$$$". Each
     * gets source "f", the same source toggleRefinement sets when adding.
     */
    private BrowseExploreRefinement[] createPriceRefinements() {
        BrowseExploreRefinement[] result = new BrowseExploreRefinement[4];
        String dollar = CurrencyUtils.getCurrencySymbol();
        result[0] = new BrowseExploreRefinement("1", dollar, RefinementGroupType.PRICES.getGroupType());
        result[0].setSource("f");
        String twoDollar = dollar + dollar;
        result[1] = new BrowseExploreRefinement("2", twoDollar, RefinementGroupType.PRICES.getGroupType());
        result[1].setSource("f");
        String threeDollar = twoDollar + dollar;
        result[2] = new BrowseExploreRefinement("3", threeDollar, RefinementGroupType.PRICES.getGroupType());
        result[2].setSource("f");
        String fourDollar = threeDollar + dollar;
        result[3] = new BrowseExploreRefinement("4", fourDollar, RefinementGroupType.PRICES.getGroupType());
        result[3].setSource("f");
        return result;
    }

    /**
     * Adds the sort radio group with the button for the stored sort order checked and white, the
     * others blue. The listener is attached after checking, so restoring the choice triggers no
     * reset. An unknown sort order throws IllegalStateException.
     */
    private void addSortOptions() {
        RadioGroup radioGroup = (RadioGroup) LayoutInflater.from(getActivity())
                .inflate(R.layout.filter_sort_by, getListView(), false);

        int radioButtonToCheck;
        SortOrder sort = getSortOrder();

        switch (sort) {
            case RELEVANCE:
                radioButtonToCheck = R.id.radioBestMatch;
                break;
            case DISTANCE:
                radioButtonToCheck = R.id.radioDistance;
                break;
            case RATING:
                radioButtonToCheck = R.id.radioRating;
                break;
            default:
                throw new IllegalStateException("Unknown Sort value");
        }

        // Only RadioButton children are styled; other children of the layout are skipped.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            if (radioGroup.getChildAt(i) instanceof RadioButton) {
                RadioButton r = ((RadioButton) radioGroup.getChildAt(i));
                if (r.getId() == radioButtonToCheck) {
                    r.setChecked(true);
                    r.setTextColor(getResources().getColor(R.color.white));
                } else {
                    r.setTextColor(getResources().getColor(R.color.batman_blue));
                }
            }
        }
        radioGroup.setOnCheckedChangeListener(sortChangeListener);
        adapter.addView(radioGroup);
    }

    private SortOrder getSortOrder() {
        return AppState.getInstance().getSortOrder();
    }

    /**
     * Maps the checked button back to a sort order, stores it in AppState and has the parent
     * reset; any other button id throws.
     */
    private final RadioGroup.OnCheckedChangeListener sortChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            SortOrder sort;
            switch (checkedId) {
                case R.id.radioBestMatch:
                    sort = SortOrder.RELEVANCE;
                    break;

                case R.id.radioDistance:
                    sort = SortOrder.DISTANCE;
                    break;

                case R.id.radioRating:
                    sort = SortOrder.RATING;
                    break;

                default:
                    throw new IllegalStateException("Unknown Sort value");
            }

            AppState.getInstance().setSortOrder(sort);
            if (getParentBrowseFragment() != null) {
                getParentBrowseFragment().resetFilters();
            }
        }
    };

    /**
     * Adds the open-now and open-at pair, each taking half the width through weight 1 of a weight
     * sum of 2. Both start unchecked when there is no open-at filter; otherwise the filter's
     * open-now flag checks exactly one of them.
     */
    private void addOpenAtOptions() {
        int padding = getResources().getDimensionPixelSize(R.dimen.dip10);

        boolean openNow = getFilters().getOpenAt() != null && getFilters().getOpenAt().isOpenNow();
        boolean openAt = getFilters().getOpenAt() != null && !getFilters().getOpenAt().isOpenNow();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        LinearLayout toggleView = new LinearLayout(getActivity());
        toggleView.setWeightSum(2F);
        toggleView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggleView.setPadding(0, 0, 0, padding);

        CheckBox openNowView = (CheckBox) inflater.inflate(R.layout.filter_checkbox, getListView(), false);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lParams.weight = 1;
        openNowView.setLayoutParams(lParams);
        openNowView.setPadding(padding, padding, padding, padding);
        openNowView.setText(getResources().getString(R.string.places_open_now));
        // Checked before the listener is attached, so building the row does not write open-now
        // into AppState.
        openNowView.setChecked(openNow);
        openNowView.setOnCheckedChangeListener(openNowListener);

        toggleView.addView(openNowView);

        View v = inflater.inflate(R.layout.divider_vertical, toggleView, false);
        toggleView.addView(v);

        CheckBox openAtView = (CheckBox) inflater.inflate(R.layout.filter_checkbox, getListView(), false);
        // The same layout params object serves both boxes, giving them equal weight and size.
        openAtView.setLayoutParams(lParams);
        openAtView.setPadding(padding, padding, padding, padding);
        // With a specific time set, the label shows that time highlighted; otherwise the plain
        // open-at text.
        openAtView
                .setText(openAt ? buildOpenAtLabel() : new SpannableStringBuilder(getResources().getString(
                        R.string.filter_open_at)));
        openAtView.setChecked(openAt);
        // A click listener rather than a checked listener: tapping opens the time dialog, and the
        // filter changes only when a time comes back.
        openAtView.setOnClickListener(openAtClickListener);
        toggleView.addView(openAtView);

        adapter.addView(toggleView);
    }

    /**
     * Opens the time dialog seeded with openAtCalendar; the chosen time comes back through
     * dataListener.
     */
    private final View.OnClickListener openAtClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BrowseExploreTimeDialogFragment dateFragment = BrowseExploreTimeDialogFragment.newInstance(openAtCalendar,
                    dataListener);
            dateFragment.show(getFragmentManager(),
                    getResources().getString(R.string.open_at_dialog_title));
        }
    };

    /**
     * Shared callback for the time dialog and the group selection dialogs. Only a Date is acted
     * on: it becomes the open-at time in AppState, built from openAtCalendar, and the parent
     * resets. Any other data is ignored, and nothing is stored when AppState has no filters.
     */
    DialogCallback dataListener = new DialogCallback() {
        @Override
        public void setData(Object data) {
            if (data instanceof Date) {
                openAtCalendar.setTime((Date) data);
                if (getFilters() != null) {
                    AppState.getInstance().setOpenAt(BrowseExploreFilters.buildOpenAtFromCalendar(openAtCalendar));
                    if (getParentBrowseFragment() != null) {
                        getParentBrowseFragment().resetFilters();
                    }
                }
            }
        }
    };

    /**
     * Loads openAtCalendar from a stored specific open-at time. If the filter carries its own
     * calendar, the field is replaced by that object; otherwise the filter writes its time into
     * the current calendar. With no filters, no open-at, or open-now, the calendar keeps its time.
     */
    private void loadOpenAtCalendar() {
        if (getFilters() != null) {
            OpenAtFilter openAtSection = getFilters().getOpenAt();
            if (openAtSection != null && !openAtSection.isOpenNow()) {
                if (openAtSection.getCalendar() != null) {
                    openAtCalendar = openAtSection.getCalendar();
                } else {
                    openAtSection.writeToCal(openAtCalendar);
                }
            }
        }
    }

    /**
     * Formats the open-at time in the device's time style into the label and colors the time blue.
     * The span starts where "%1$s" sits in the raw string and runs for the time's length, so the
     * placeholder must be present and no earlier text may change length when formatted. With a
     * string such as "Open at %1$s" and "7:30 PM", start is 8 and end 15 over "Open at 7:30 PM".
     */
    private SpannableStringBuilder buildOpenAtLabel() {
        final String where = getResources().getString(R.string.filter_open_at_time);
        final String dateStr = DateFormat.getTimeFormat(getActivity()).format(openAtCalendar.getTime());

        int startLoc = where.indexOf("%1$s");
        int endLoc = startLoc + dateStr.length();

        SpannableStringBuilder sb = new SpannableStringBuilder(String.format(where, dateStr));
        sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.batman_blue)),
                startLoc, endLoc, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /**
     * Removes the refinement if present, or adds it with source "f" if absent, editing the
     * refinement list held in AppState in place, then has the parent reset.
     */
    private void toggleRefinement(BrowseExploreRefinement refinement) {
        BrowseExploreFilters filters = getFilters();
        if (filters.getRefinements().contains(refinement)) {
            filters.getRefinements().remove(refinement);
        } else {
            refinement.setSource("f");
            filters.getRefinements().add(refinement);
        }

        if (getParentBrowseFragment() != null) {
            getParentBrowseFragment().resetFilters();
        }
    }

    /**
     * Stores the new open-now state in AppState and has the parent reset.
     */
    private final CompoundButton.OnCheckedChangeListener openNowListener
            = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            AppState.getInstance().setOpenNow(isChecked);

            if (getParentBrowseFragment() != null) {
                getParentBrowseFragment().resetFilters();
            }
        }
    };

    /**
     * Reads the option from the box's tag, set in addPriceFilter, and toggles it.
     */
    private final CompoundButton.OnCheckedChangeListener priceCheckListener
            = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            toggleRefinement((BrowseExploreRefinement) buttonView.getTag());
        }
    };

    /**
     * Current filters from AppState; addOpenAtOptions and toggleRefinement use the result without
     * a null check, so they need filters to be present.
     */
    final BrowseExploreFilters getFilters() {
        return AppState.getInstance().getFilters();
    }

    @Override
    public boolean isSwipeRefreshEnabled() {
        return false;
    }

    /**
     * The parent has new filter sections or filters: the drawer's rows are built again.
     */
    public void refreshFilters() {
        // Skipped when the view or activity is gone, since rebuilding inflates rows and reads
        // resources; the group lists are reloaded first so changed disabled or hidden groups take
        // effect.
        if (getView() != null && getActivity() != null) {
            disabledGroups = AppState.getInstance().getDisabledGroups();
            hiddenGroups = AppState.getInstance().getHiddenGroups();
            ensureUi3();
        }
    }
}
