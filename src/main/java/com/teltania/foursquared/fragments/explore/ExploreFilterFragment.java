/*
 * Builds the explore filter panel as one list of rows: a title, the sort options, a price row, and
 * open-now and open-at checkboxes. These are followed by either a loading footer or a header and
 * checkbox grid for each filter section. The host must implement ExploreMapListener; the host is
 * the parent fragment if there is one, otherwise the activity. The host's getFilters supplies the
 * current selections that the rows are drawn from, and its onFiltersUpdated is called after a
 * refinement is toggled. setupListView rebuilds the whole adapter on every call, while the setters
 * store their value and then call refreshFilters. ExploreState supplies the disabled and
 * unavailable filter types in onActivityCreated, before the first refresh.
 */
package com.teltania.foursquared.fragments.explore;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixtaren.common.api.SortOrder;
import com.ixtaren.common.app.support.BaseListFragment;
import com.ixtaren.common.app.support.ListLoader;
import com.ixtaren.lib.types.BrowseExploreFilterSection;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreRefinement;
import com.ixtaren.lib.types.FiltersInfo;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.OpenAtFilter;
import com.teltania.foursquared.ExploreState;
import com.teltania.foursquared.R;
import com.teltania.foursquared.model.RefinementGroup;
import com.teltania.foursquared.util.DisplayUtils;
import com.teltania.foursquared.util.ExploreUtils;
import com.teltania.foursquared.widget.RefinementCheckboxGrid;
import com.widget.adapter.composite.CompositeListAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class ExploreFilterFragment extends BaseListFragment {

    /**
     * Set in onAttach; every row builder reads the current filters through it.
     */
    ExploreMapListener callbacks;

    private ArrayList<BrowseExploreFilterSection> filterSections;
    /**
     * When true, the section rows are replaced by a single loading footer.
     */
    private boolean loading;

    CompositeListAdapter adapter;
    /**
     * Starts at the current time; loadOpenAtFilter may replace or overwrite it before the open-at
     * label is formatted.
     */
    Calendar openAtCalendar = new GregorianCalendar();
    /**
     * filterTypes lists groups that are shown but greyed out, while unavailableFilterTypes lists
     * groups left out entirely; addPriceFilter checks both.
     */
    private List<RefinementGroup> filterTypes;
    private List<RefinementGroup> unavailableFilterTypes;

    // //////////////////////////////////////////////////////////////////////////////////////////////
    // Initialization
    // //////////////////////////////////////////////////////////////////////////////////////////////
    public static ExploreFilterFragment newInstance() {
        return new ExploreFilterFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A parent fragment takes precedence. If one exists but does not implement
        // ExploreMapListener, the activity is never checked and the exception below is thrown.
        Fragment parent = getParentFragment();
        if (parent != null) {
            if (parent instanceof ExploreMapListener) {
                callbacks = (ExploreMapListener)parent;
            }
        } else if (activity != null && activity instanceof ExploreMapListener) {
            callbacks = (ExploreMapListener)activity;
        }

        if (callbacks == null) {
            throw new IllegalStateException("Must implement callbacks");
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both lists must be loaded before refreshFilters, because addPriceFilter calls contains
        // on each of them.
        filterTypes = ExploreState.get().getFilterTypes();
        unavailableFilterTypes = ExploreState.get().getUnavailableFilterTypes();

        refreshFilters();
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////
    // Public API
    // //////////////////////////////////////////////////////////////////////////////////////////////
    public void setFilterSections(ArrayList<BrowseExploreFilterSection> filterSections) {
        this.filterSections = filterSections;
        refreshFilters();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        refreshFilters();
    }

    /**
     * The argument is not used here; the rows read the selections through callbacks.getFilters().
     */
    public void onFiltersChanged(FiltersInfo filters) {
        refreshFilters();
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////
    // Abstract implementations / overrides
    // //////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public boolean hasMoreItems() {
        // All rows are built locally in one pass, so there is never a further page to load.
        return false;
    }

    @Override
    public boolean isPagingEnabled() {
        return false;
    }

    @Override
    public void setupListView() {
        super.setupListView();

        // A new adapter on each call means that repeated setups replace the rows instead of
        // appending to them.
        adapter = new CompositeListAdapter();

        // Runs first so that openAtCalendar holds the filter's time before addOpenFilters formats
        // the open-at label. The order of rows in the list follows the order of the adds below.
        loadOpenAtFilter();
        addTitleHeader();
        addSectionHeaders();

        final ListView listView = getListView();
        // The 10dp padding at top and bottom, with clipToPadding off, leaves space at both ends
        // while rows still scroll through it.
        listView.setPadding(0, DisplayUtils.dpToPx(10), 0, DisplayUtils.dpToPx(10));
        listView.setClipToPadding(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    private void addTitleHeader() {
        TextView titleHeader = new TextView(getActivity());
        // AbsListView.LayoutParams are used because the view is added directly as a list row.
        titleHeader.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        titleHeader.setGravity(Gravity.CENTER);
        titleHeader.setText(getResources().getString(R.string.filters_title));
        titleHeader.setTextSize(16);
        titleHeader.setIncludeFontPadding(false);

        adapter.add(titleHeader);
    }

    private void addSectionHeaders() {
        // Inflated against the list with attachToRoot false, so the layout's params are kept but
        // the adapter, not the inflater, puts the view in the list.
        TextView headerView = (TextView)getActivity().getLayoutInflater().inflate(
                R.layout.header_filter_section,
                getListView(), false);
        headerView.setText(getResources().getString(R.string.filter_sort_by));
        headerView.setIncludeFontPadding(false);
        // This first header gets no top padding because it directly follows the title; the later
        // headers add 5dp above.
        headerView.setPadding(
                DisplayUtils.dpToPx(10), 0, 0,
                DisplayUtils.dpToPx(5));
        adapter.add(headerView);
        addSortByOptions();

        headerView = (TextView)getActivity().getLayoutInflater().inflate(R.layout.header_filter_section,
                getListView(), false);
        headerView.setText(getResources().getString(R.string.filter_results_by));
        headerView.setPadding(
                DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(5), 0,
                DisplayUtils.dpToPx(5));
        adapter.add(headerView);

        addPriceFilter();
        addOpenFilters();

        // add Loading View if still loading, otherwise add sections
        if (loading) {
            View footerView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.list_item_loading_footer, getListView(), false);
            adapter.add(footerView);
        } else if (filterSections != null) {
            for (BrowseExploreFilterSection section : filterSections) {
                addSection(section);
            }
        }
    }

    private Group<BrowseExploreRefinement> getRefinementGroup(BrowseExploreFilterSection section) {
        // Returns an empty group for a null section or a section with no items. Otherwise
        // ExploreState picks, from the section's items, the ones selected in the current filters.
        return section == null || section.getItems() == null ? new Group<BrowseExploreRefinement>()
                : ExploreState.getSelectedRefinements(section.getItems(),
                callbacks.getFilters());
    }

    private void addSection(BrowseExploreFilterSection section) {
        // Null entries in filterSections are skipped.
        if (section == null) {
            return;
        }

        // Create the section header
        String headerString = section.getText();

        TextView sectionHeader = (TextView)getActivity().getLayoutInflater().inflate(
                R.layout.header_filter_section,
                getListView(), false);
        sectionHeader.setText(headerString);
        sectionHeader.setPadding(
                DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(5), 0,
                DisplayUtils.dpToPx(5));
        adapter.add(sectionHeader);

        // Add the section's refinements
        ArrayList<BrowseExploreRefinement> refinements = section.getItems();
        RefinementCheckboxGrid grid = new RefinementCheckboxGrid(getActivity());
        grid.setSelectedRefinements(getRefinementGroup(section));
        grid.setRefinements(refinements);

        adapter.add(grid);
    }

    /**
     * Building the Price Filter Section
     */
    private void addPriceFilter() {
        // Only add the price filter if it isn't unavailable
        if (!unavailableFilterTypes.contains(RefinementGroup.PRICES)) {
            // These are two separate states: a type in unavailableFilterTypes drops the whole row,
            // while a type in filterTypes keeps the row but greys it out and makes its boxes
            // unclickable.
            final boolean isDisabled = filterTypes.contains(RefinementGroup.PRICES);

            int padding = DisplayUtils.dpToPx(10);

            // Add checkboxes for price
            LinearLayout container = new LinearLayout(getActivity());
            container.setPadding(0, 0, 0, padding);
            container.setLayoutParams(
                    new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            BrowseExploreFilters selected = callbacks.getFilters();
            BrowseExploreRefinement[] priceRefinements = createPriceRefinements();
            for (int i = 0; i < priceRefinements.length; i++) {
                // Dividers go only between boxes: four prices give four boxes and three dividers.
                if (i != 0) {
                    container.addView(inflater.inflate(R.layout.divider_vertical, container, false));
                }

                BrowseExploreRefinement refinement = priceRefinements[i];
                CheckBox box = (CheckBox)inflater.inflate(R.layout.filter_checkbox, container, false);
                box.setText(refinement.getValue());

                // Disabled boxes get no tag and no listener, so they never change the filters.
                if (isDisabled) {
                    box.setBackgroundColor(getResources().getColor(R.color.batman_light_grey));
                    box.setTextColor(getResources().getColor(R.color.batman_light_medium_grey));
                    box.setClickable(false);
                } else {
                    // A box is checked only when the current filters contain this refinement. With
                    // no filters, or no refinement list, every box starts unchecked.
                    final boolean isSelected = selected != null &&
                            selected.getRefinements() != null &&
                            selected.getRefinements().contains(refinement);
                    box.setTag(refinement);
                    // setChecked runs before the listener is attached, so drawing the initial
                    // state does not fire a change.
                    box.setChecked(isSelected);
                    box.setOnCheckedChangeListener(refinementListener);
                    int colour = isSelected ? R.color.batman_blue : R.color.batman_medium_grey;
                    box.setTextColor(getResources().getColor(colour));
                }

                container.addView(box);
            }

            adapter.add(container);
        }

    }

    /**
     * Builds four price tiers with ids 1 to 4, each labelled with the currency symbol repeated
     * that many times. With a symbol of $ the labels are $, $$, $$$ and $$$$.
     */
    private BrowseExploreRefinement[] createPriceRefinements() {
        String dollarSign = ExploreUtils.getCurrencySymbol();
        BrowseExploreRefinement[] priceRefinements = new BrowseExploreRefinement[] {
                new BrowseExploreRefinement("1",
                        dollarSign, RefinementGroup.PRICES.getKey()),
                new BrowseExploreRefinement("2", dollarSign + dollarSign,
                        RefinementGroup.PRICES.getKey()),
                new BrowseExploreRefinement("3", dollarSign + dollarSign + dollarSign,
                        RefinementGroup.PRICES.getKey()),
                new BrowseExploreRefinement("4", dollarSign + dollarSign + dollarSign + dollarSign,
                        RefinementGroup.PRICES.getKey())
        };

        for (BrowseExploreRefinement priceRefinement : priceRefinements) {
            // This is the same source value that toggleRefinement gives to the refinements it
            // adds.
            priceRefinement.setSource("f");
        }
        return priceRefinements;
    }

    private void addSortByOptions() {
        final RadioGroup group = (RadioGroup)LayoutInflater.from(getActivity())
                .inflate(R.layout.filter_sort_by, getListView(), false);

        int checkedId;
        // Only the three known sort orders map to a button; any other value throws.
        switch (getSortOrder()) {
            case RELEVANCE:
                checkedId = R.id.radioRelevance;
                break;
            case DISTANCE:
                checkedId = R.id.radioDistance;
                break;
            case RATING:
                checkedId = R.id.radioRating;
                break;
            default:
                throw new IllegalStateException("Unknown Sort value");
        }
        // Children that are not RadioButtons are skipped. The button for the current order gets
        // white text and the others get blue.
        for (int c = 0; c < group.getChildCount(); c++) {
            if (!(group.getChildAt(c) instanceof RadioButton)) {
                continue;
            }

            final RadioButton radio = (RadioButton)group.getChildAt(c);
            if (radio.getId() == checkedId) {
                radio.setChecked(true);
                radio.setTextColor(getResources().getColor(R.color.white));
            } else {
                radio.setTextColor(getResources().getColor(R.color.batman_blue));
            }
        }

        // The listener is attached after the initial check, so restoring the saved order does not
        // report a sort change.
        group.setOnCheckedChangeListener(sortChangeListener);
        adapter.add(group);
    }

    private void addOpenFilters() {
        int padding = DisplayUtils.dpToPx(10);

        BrowseExploreFilters oldFilters = callbacks.getFilters();
        // isOpen and isOpenAt are never both true, and both are false when there is no open-at
        // filter.
        boolean isOpen =
                oldFilters.getOpenAt() != null && oldFilters.getOpenAt().isOpenNow();
        boolean isOpenAt =
                oldFilters.getOpenAt() != null && !oldFilters.getOpenAt().isOpenNow();

        // Add checkboxes for open now / open at
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        LinearLayout openRow = new LinearLayout(getActivity());
        // A weight sum of 2 with a weight of 1 on each checkbox splits the row into halves; the
        // divider carries no weight.
        openRow.setWeightSum(2);
        openRow.setLayoutParams(
                new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        CheckBox openNowCheckbox =
                (CheckBox)inflater.inflate(R.layout.filter_checkbox, getListView(), false);
        LinearLayout.LayoutParams weight = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        weight.weight = 1;
        openNowCheckbox.setLayoutParams(weight);
        openNowCheckbox.setPadding(padding, padding, padding, padding);
        openNowCheckbox.setText(getResources().getString(R.string.places_open_now));
        openNowCheckbox.setChecked(isOpen);
        openNowCheckbox.setOnCheckedChangeListener(openNowListener);
        openRow.addView(openNowCheckbox);

        // separator
        openRow.addView(inflater.inflate(R.layout.divider_vertical, openRow, false));

        // Open at checkbox
        CheckBox openAtCheckbox = (CheckBox)inflater.inflate(R.layout.filter_checkbox, getListView(), false);
        // Reuses the same LayoutParams object as the open-now checkbox.
        openAtCheckbox.setLayoutParams(weight);
        openAtCheckbox.setPadding(padding, padding, padding, padding);
        final SpannableStringBuilder text;
        // When a specific time is set, it appears in the label; otherwise the plain open-at text
        // is used.
        if (isOpenAt) {
            text = getOpenAtText();
        } else {
            text = new SpannableStringBuilder(getResources().getString(R.string.filter_open_at));
        }
        openAtCheckbox.setText(text);
        openAtCheckbox.setChecked(isOpenAt);
        // This box is handled by a click listener, not a checked-change listener like the open-now
        // box.
        openAtCheckbox.setOnClickListener(openAtClickListener);
        openRow.addView(openAtCheckbox);

        adapter.add(openRow);
    }

    private void loadOpenAtFilter() {
        BrowseExploreFilters filters = callbacks.getFilters();
        if (filters != null) {
            OpenAtFilter openAtFilter = filters.getOpenAt();
            // Only a time-specific filter, one that is not open-now, affects the calendar. If the
            // filter carries its own Calendar, the field then points at that same object;
            // otherwise the filter writes its values into the existing calendar.
            if (openAtFilter != null && !openAtFilter.isOpenNow()) {
                if (openAtFilter.getCalendar() != null) {
                    openAtCalendar = openAtFilter.getCalendar();
                } else {
                    openAtFilter.writeToCal(openAtCalendar);
                }
            }
        }
    }

    private SpannableStringBuilder getOpenAtText() {
        String openAtString = getResources().getString(R.string.filter_open_at_time);
        // The time is formatted by the device's 12- or 24-hour setting.
        String time =
                DateFormat.getTimeFormat(getActivity()).format(openAtCalendar.getTime());

        // The template is expected to contain the literal %1$s placeholder. The blue span starts
        // where the placeholder sat and is as long as the time text. For example, a placeholder at
        // index 8 and a 7-character time give a span from 8 to 15.
        int start = openAtString.indexOf("%1$s");
        int end = start + time.length();
        final SpannableStringBuilder text = new SpannableStringBuilder(
                String.format(openAtString,
                        time));
        text.setSpan(
                new ForegroundColorSpan(
                        getResources().getColor(R.color.batman_blue)),
                start,
                end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////
    // Callbacks
    // //////////////////////////////////////////////////////////////////////////////////////////////
    private final AdapterView.OnItemClickListener itemClickListener = new FilterItemClickListener(this);

    /**
     * Like the other listener fields, this is created once per fragment and shared by every
     * rebuilt row.
     */
    private final RadioGroup.OnCheckedChangeListener sortChangeListener =
            new SortOrderChangeListener(this);

    /**
     * Clicks for the open at checkbox
     */

    private final View.OnClickListener openAtClickListener = new OpenAtClickListener(this);

    private void toggleRefinement(BrowseExploreRefinement refinement) {
        BrowseExploreFilters filters = callbacks.getFilters();

        // Toggles membership: a refinement already in the filters is removed, otherwise it is
        // marked with source f and added. Either way the host is then told that the filters
        // changed.
        if (filters.getRefinements().contains(refinement)) {
            filters.getRefinements().remove(refinement);
        } else {
            refinement.setSource("f");
            filters.getRefinements().add(refinement);
        }

        if (callbacks != null) {
            callbacks.onFiltersUpdated();
        }
    }

    ListLoader dataCallback = new ExploreFilterListLoader(this);

    private final CompoundButton.OnCheckedChangeListener openNowListener =
            new OpenNowCheckedListener(this);
    /**
     * Listener for the individual price CheckBoxes
     */

    private final CompoundButton.OnCheckedChangeListener refinementListener =
            new RefinementCheckedListener(this);

    private SortOrder getSortOrder() {
        // The checked sort button follows the shared ExploreState, not the filters returned by the
        // host.
        return ExploreState.get().getSortOrder();
    }
}
