/*
 * Builds a filter panel as one list: a title, a sort-order radio group, price checkboxes, open-now
 * and open-at checkboxes, then either a loading footer or a header and refinement list for each
 * section, all stacked in a MergeAdapter. Each user change writes straight into the shared filters
 * object from AppState or the sort order in ExploreSettings, then notifies the FilterListener
 * found in onAttach. refreshList rebuilds every row from that shared state, but only once the
 * fragment's view exists. onActivityCreated must load the enabled and hidden filter lists before
 * the first build, because the price row reads them.
 */
package com.teltania.foursquared.fragments.browseresultsfilter;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

import com.ixtaren.common.app.support.BaseListFragment;
import com.ixtaren.common.app.support.LocationListener;
import com.ixtaren.common.api.ExploreRequests.SortOrder;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.lib.types.BrowseExploreFilterSection;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreRefinement;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.OpenAtFilter;
import com.teltania.foursquared.AppState;
import com.teltania.foursquared.ExploreSettings;
import com.teltania.foursquared.R;
import com.teltania.foursquared.model.ExploreFeature;
import com.teltania.foursquared.util.ExploreLocationHelper;
import com.teltania.foursquared.widget.RefinementListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Fragment responsible for allowing a user to change filtering options of a list of results from an /browse/explore
 * query. Also has the option of showing suggestions for filters.
 * 
 */
public class BrowseResultsFilterFragment extends BaseListFragment {

    /**
     * Factory method for creating a fragment.
     */
    public static BrowseResultsFilterFragment newInstance() {
        // Builds an empty fragment. Filters, sort and enabled or hidden lists are read from
        // AppState and ExploreSettings later, not from arguments.
        return new BrowseResultsFilterFragment();
    }

    // Instance
    FilterListener filterListener;
    
    /**
     * Replaced on every setupListView; rows appear on screen in the order their addView calls run,
     * so reordering the add methods reorders the panel.
     */
    com.commonsware.cwac.merge.MergeAdapter adapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A parent fragment takes precedence: if one exists but does not implement FilterListener,
        // the activity is not consulted and filterListener stays null, which is why every notify
        // call checks for null.
        Fragment parent = getParentFragment();
        if (parent != null) {
            if (parent instanceof FilterListener) {
                filterListener = (FilterListener)parent;
            }
        } else if (activity != null && activity instanceof FilterListener) {
            filterListener = (FilterListener)activity;
        }
    }

    // Data
    Calendar openAtCalendar = new GregorianCalendar();
    /**
     * Features listed here still show their price row, but greyed out and unclickable; features in
     * hiddenFilters get no price row at all.
     */
    private List<ExploreFeature> enabledFilters;
    private List<ExploreFeature> hiddenFilters;
    /**
     * Null means no section rows are added; while loading is true a footer replaces them whatever
     * this holds.
     */
    private ArrayList<BrowseExploreFilterSection> sections;
    private boolean loading;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read before refreshList because addPricesFilter calls contains on both lists.
        enabledFilters = ExploreSettings.getInstance().getAvailableFilterTypes();
        hiddenFilters = ExploreSettings.getInstance().getHiddenFilterTypes();

        refreshList();
    }

    /**
     * Stores the list reference as given and rebuilds the whole panel with it.
     */
    public void setSections(ArrayList<BrowseExploreFilterSection> sections) {
        this.sections = sections;
        refreshList();
    }

    /**
     * True makes the next build show the loading footer in place of the sections.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        refreshList();
    }

    @Override
    public boolean isPullToRefreshEnabled() {
        return false;
    }

    @Override
    public boolean isEmptyViewEnabled() {
        return false;
    }

    @Override
    public void refreshList() {
        // Before the view exists this does nothing; the stored sections and loading flag are still
        // picked up by the next setup.
        if (getView() != null) {
            setupListView();
        }
    }

    @Override
    public void setupListView() {
        super.setupListView();

        // A new adapter is created on every setup, so all rows are rebuilt from the AppState and ExploreSettings state.
        adapter = new com.commonsware.cwac.merge.MergeAdapter();
        // Must run before addHeaders, because buildOpenAtText formats openAtCalendar when a
        // specific open-at time is set.
        loadOpenAtTime();
        addTitleHeader();
        addHeaders();
        
        ListView listView = getListView();
        // Ten dp of top and bottom padding with clipping off lets rows scroll through the padding
        // instead of being cut at it.
        listView.setPadding(0, DimensionUtil.dpToPx(10), 0,
                DimensionUtil.dpToPx(10));
        listView.setClipToPadding(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(adapter);
        // The click listener is a no-op; the checkboxes and radio buttons in the rows react to
        // input themselves.
        listView.setOnItemClickListener(itemClickListener);
    }

    private void addTitleHeader() {
        TextView title = new TextView(getActivity());
        title.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        title.setGravity(Gravity.CENTER);
        title.setText(getResources().getString(R.string.filters_title));
        title.setTextSize(16);
        title.setIncludeFontPadding(false);
        adapter.addView(title);
    }

    /**
     * Adds rows in this order: sort header, sort radio group, results header, prices, open now and
     * open at, then the loading footer or the sections.
     */
    private void addHeaders() {

        TextView sortByHeader = (TextView) getActivity().getLayoutInflater().inflate(R.layout.header_filter_section,
                getListView(), false);
        sortByHeader.setText(getResources().getString(R.string.filter_sort_by));
        sortByHeader.setIncludeFontPadding(false);
        sortByHeader.setPadding(DimensionUtil.dpToPx(10), 0, 0,
                DimensionUtil.dpToPx(5));
        adapter.addView(sortByHeader);

        addSortByHeader();

        TextView headerTextView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.header_filter_section,
                getListView(), false);
        headerTextView.setText(getResources().getString(R.string.filter_results_by));
        headerTextView.setPadding(DimensionUtil.dpToPx(10),
                DimensionUtil.dpToPx(5), 0, DimensionUtil.dpToPx(5));
        adapter.addView(headerTextView);

        addPricesFilter();

        addOpenNowFilter();

        if (loading) {
            View loadingFooter = LayoutInflater.from(getActivity()).inflate(
                    R.layout.list_item_loading_footer, getListView(), false);
            adapter.addView(loadingFooter);
        } else if (sections != null) {
            for (BrowseExploreFilterSection section : sections) {
                addSection(section);
            }
        }
    }

    /**
     * A null section or null items give an empty group; otherwise the group comes from
     * ExploreSettings.toRefinementGroup, given the section's items and the current shared filters.
     */
    private Group<BrowseExploreRefinement> getSectionRefinements(BrowseExploreFilterSection section) {
        if (section == null || section.getItems() == null) {
            return new Group<BrowseExploreRefinement>();
        }
        
        return ExploreSettings.toRefinementGroup(section.getItems(), getFilters());
    }

    private void addSection(BrowseExploreFilterSection section) {

        // A null entry in sections is skipped without adding a header or list.
        if (section != null) {
            String headerTitle = section.getText();
            
            TextView headerTextView = (TextView) getActivity().getLayoutInflater().inflate(
                    R.layout.header_filter_section, getListView(), false);
            headerTextView.setText(headerTitle);
            headerTextView.setPadding(DimensionUtil.dpToPx(10),
                    DimensionUtil.dpToPx(5), 0,
                    DimensionUtil.dpToPx(5));
            adapter.addView(headerTextView);

            ArrayList<BrowseExploreRefinement> items = section.getItems();
            RefinementListView listView = new RefinementListView(getActivity());
            listView.setSelectedRefinements(getSectionRefinements(section));
            listView.setRefinements(items);
            adapter.addView(listView);
        }

    }

    /**
     * Three outcomes: hidden means no row, enabled means a greyed row that cannot be clicked,
     * otherwise each checkbox is live and checked when the shared refinements contain its
     * refinement.
     */
    private void addPricesFilter() {
        if (hiddenFilters.contains(ExploreFeature.PRICES)) {
            return;
        }

        boolean enabled = enabledFilters.contains(ExploreFeature.PRICES);
        int padding = DimensionUtil.dpToPx(10);

        LinearLayout pricesLayout = new LinearLayout(getActivity());
        pricesLayout.setPadding(0, 0, 0, padding);
        pricesLayout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        BrowseExploreFilters filters = getFilters();

        BrowseExploreRefinement[] refinements = buildPriceRefinements();
        for (int i = 0; i < refinements.length; i++) {

            // Dividers go only between checkboxes, so the four price boxes get three dividers.
            if (i != 0) {
                pricesLayout.addView(inflater.inflate(R.layout.divider_vertical, pricesLayout, false));
            }

            BrowseExploreRefinement refinement = refinements[i];
            CheckBox priceCheckBox = (CheckBox)inflater.inflate(R.layout.filter_checkbox, pricesLayout, false);
            priceCheckBox.setText(refinement.getValue());

            if (enabled) {
                // Prices are already set elsewhere: show them greyed out and not clickable
                priceCheckBox.setBackgroundColor(getResources().getColor(R.color.batman_light_grey));

                priceCheckBox.setTextColor(getResources().getColor(R.color.batman_light_medium_grey));
                priceCheckBox.setClickable(false);
            } else {
                boolean isSelected = false;
                // contains relies on BrowseExploreRefinement equality, so a refinement from the
                // server and a freshly built price refinement match only if equals treats them as
                // the same.
                if (filters != null && filters.getRefinements() != null && filters.getRefinements().contains(refinement)) {
                    isSelected = true;
                }

                // The tag carries the refinement to refinementCheckListener; setChecked runs
                // before the listener is attached, so restoring the saved state does not toggle
                // the filter.
                priceCheckBox.setTag(refinement);
                priceCheckBox.setChecked(isSelected);
                priceCheckBox.setOnCheckedChangeListener(refinementCheckListener);
                priceCheckBox.setTextColor(getResources().getColor(
                        isSelected ? R.color.batman_blue : R.color.batman_medium_grey));
            }

            pricesLayout.addView(priceCheckBox);
        }

        adapter.addView(pricesLayout);
    }

    /**
     * Builds four price tiers with ids "1" to "4" whose labels repeat the base value one to four
     * times; with a base value B, tier 3 gets id "3" and label "BBB". Each gets source "f", the
     * same source toggleRefinement gives added refinements.
     */
    private BrowseExploreRefinement[] buildPriceRefinements() {
        BrowseExploreRefinement[] refinements = new BrowseExploreRefinement[4];

        String dollarSign = ExploreLocationHelper.getBaseValue();

        refinements[0] = new BrowseExploreRefinement("1", dollarSign, ExploreFeature.PRICES.getKey());
        refinements[0].setSource("f");
        refinements[1] = new BrowseExploreRefinement("2", dollarSign + dollarSign, ExploreFeature.PRICES.getKey());
        refinements[1].setSource("f");
        refinements[2] = new BrowseExploreRefinement("3", dollarSign + dollarSign + dollarSign,
                ExploreFeature.PRICES.getKey());
        refinements[2].setSource("f");
        refinements[3] = new BrowseExploreRefinement("4", dollarSign + dollarSign + dollarSign + dollarSign,
                ExploreFeature.PRICES.getKey());
        refinements[3].setSource("f");

        return refinements;
    }

    /**
     * Maps the current sort order to a radio button id; any value other than the three handled
     * throws IllegalStateException while the list is built.
     */
    private void addSortByHeader() {

        RadioGroup radioGroup = (RadioGroup) LayoutInflater.from(getActivity()).inflate(R.layout.filter_sort_by,
                getListView(), false);

        SortOrder sort = getSortBy();

        int id;
        switch (sort) {
            case RELEVANCE:
                id = R.id.radioBestMatch;
                break;
            case RATING:
                id = R.id.radioRating;
                break;
            case DISTANCE:
                id = R.id.radioDistance;
                break;
            default:
                throw new IllegalStateException("Unknown Sort value");
        }

        // Only RadioButton children are styled: the checked one white, the rest blue. The group
        // listener is attached after setChecked, so restoring the selection does not write the
        // sort order back or notify.
        for (int index = 0; index < radioGroup.getChildCount(); index++) {
            if (radioGroup.getChildAt(index) instanceof RadioButton) {

                RadioButton radioButton = (RadioButton)radioGroup.getChildAt(index);
                if (radioButton.getId() == id) {
                    radioButton.setChecked(true);
                    radioButton.setTextColor(getResources().getColor(R.color.white));
                } else {
                    radioButton.setTextColor(getResources().getColor(R.color.batman_blue));
                }
            }
        }

        radioGroup.setOnCheckedChangeListener(sortChangeListener);
        adapter.addView(radioGroup);
    }

    /**
     * Assumes getFilters() returns non-null here, unlike loadOpenAtTime which checks for null.
     */
    private void addOpenNowFilter() {

        int padding = getResources().getDimensionPixelSize(R.dimen.dip10);

        BrowseExploreFilters filters = getFilters();
        // The two flags never both hold: a null open-at clears both, otherwise isOpenNow picks
        // exactly one.
        boolean openNow = filters.getOpenAt() != null && filters.getOpenAt().isOpenNow();
        boolean openAt = filters.getOpenAt() != null && !filters.getOpenAt().isOpenNow();

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        LinearLayout layout = new LinearLayout(getActivity());
        // A weight sum of 2 with weight 1 on each checkbox splits the row into two equal halves;
        // both checkboxes share the same LayoutParams object.
        layout.setWeightSum(2);
        layout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        CheckBox openNowCheckBox = (CheckBox) inflater.inflate(R.layout.filter_checkbox, getListView(), false);
        LinearLayout.LayoutParams openNowLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        openNowLayoutParams.weight = 1;
        openNowCheckBox.setLayoutParams(openNowLayoutParams);
        openNowCheckBox.setPadding(padding, padding, padding, padding);

        String openNowText = getResources().getString(R.string.places_open_now);
        openNowCheckBox.setText(openNowText);
        openNowCheckBox.setChecked(openNow);
        // Attached after setChecked so restoring the state does not fire the listener.
        openNowCheckBox.setOnCheckedChangeListener(openNowListener);
        layout.addView(openNowCheckBox);

        layout.addView(inflater.inflate(R.layout.divider_vertical, layout, false));

        CheckBox openAtCheckBox = (CheckBox) inflater.inflate(R.layout.filter_checkbox, getListView(), false);
        openAtCheckBox.setLayoutParams(openNowLayoutParams);
        openAtCheckBox.setPadding(padding, padding, padding, padding);

        CharSequence openAtText = null;
        // With a specific time set, the label shows that time highlighted; otherwise it shows the
        // plain open-at string.
        if (openAt) {
            openAtText = buildOpenAtText();
        } else {
            openAtText = new SpannableStringBuilder(getResources().getString(R.string.filter_open_at));
        }

        openAtCheckBox.setText(openAtText);

        openAtCheckBox.setChecked(openAt);
        // A click listener rather than a check listener, so programmatic setChecked never fires
        // it; by the time onClick runs, isChecked already reflects the toggled state.
        openAtCheckBox.setOnClickListener(openAtClickListener);
        layout.addView(openAtCheckBox);

        adapter.addView(layout);
    }

    /**
     * Updates openAtCalendar only for a specific open-at time, leaving the previous value
     * otherwise. If the filter carries a calendar, the field then refers to that same object; if
     * not, the filter's time is written into the existing calendar.
     */
    private void loadOpenAtTime() {
        if (getFilters() != null) {
            OpenAtFilter openAt = getFilters().getOpenAt();
            if (openAt != null && !openAt.isOpenNow()) {
                if (openAt.getCalendar() != null) {
                    openAtCalendar = openAt.getCalendar();
                } else {
                    openAt.writeToCal(openAtCalendar);
                }
            }
        }
    }

    /**
     * The colored span starts where the "%1$s" placeholder sits in the unformatted string and
     * spans the time's length. For "Open at %1$s" and time "9:30 PM", start is 8 and end 15,
     * covering exactly "9:30 PM" in the formatted text.
     */
    private SpannableStringBuilder buildOpenAtText() {
        String format = getResources().getString(R.string.filter_open_at_time);

        String timeString = DateFormat.getTimeFormat(getActivity()).format(openAtCalendar.getTime());

        int start = format.indexOf("%1$s");
        int end = start + timeString.length();

        SpannableStringBuilder str = new SpannableStringBuilder(String.format(format, timeString));
        str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.batman_blue)), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return str;
    }

    /**
     * Flips membership in the shared refinement list, which must be non-null. Removal uses equals;
     * an added refinement is first given source "f". The listener is notified either way.
     */
    private void toggleRefinement(BrowseExploreRefinement refinement) {
        BrowseExploreFilters filters = getFilters();

        if (filters.getRefinements().contains(refinement)) {
            filters.getRefinements().remove(refinement);
        } else {
            refinement.setSource("f");
            filters.getRefinements().add(refinement);
        }

        if (filterListener != null) {
            filterListener.onFiltersChanged();
        }
    }

    // Listeners
    private final CompoundButton.OnCheckedChangeListener openNowListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
            BrowseExploreFilters filters = getFilters();

            // Checking installs the open-now filter and replaces any specific open-at time;
            // unchecking sets open-at to null, whatever kind it held.
            if (checked) {
                OpenAtFilter openAt = OpenAtFilter.openNowFilter();
                filters.setOpenAt(openAt);
            } else {
                filters.setOpenAt(null);
            }

            if (filterListener != null) {
                filterListener.onFiltersChanged();
            }
        }

    };
    
    private final CompoundButton.OnCheckedChangeListener refinementCheckListener = new CompoundButton.OnCheckedChangeListener() {
        
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            BrowseExploreRefinement refinement = (BrowseExploreRefinement) buttonView.getTag();
            toggleRefinement(refinement);
            buttonView.setTextColor(getResources().getColor(isChecked ? R.color.batman_blue : R.color.batman_medium_grey));
        }
    };

    private final View.OnClickListener openAtClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            BrowseExploreFilters filters = getFilters();

            CheckBox check = (CheckBox)v;
            boolean checked = check.isChecked();

            // Checking only opens the TimePickerFragment in the child fragment manager under the
            // tag "timePicker"; no open-at value is set here. The listener below is notified right
            // away in both branches, before any time is picked.
            if (checked) {
                DialogFragment timePicker = new TimePickerFragment();
                timePicker.show(getChildFragmentManager(), "timePicker");
            } else {
                filters.setOpenAt(null);
            }

            if (filterListener != null) {
                filterListener.onFiltersChanged();
            }

        }
    };

    private final RadioGroup.OnCheckedChangeListener sortChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            SortOrder sort;

            switch (checkedId) {
                // The default label sits with best match, so any unexpected checked id maps to
                // RELEVANCE.
                default:
                case R.id.radioBestMatch:
                    sort = SortOrder.RELEVANCE;
                    break;
                case R.id.radioRating:
                    sort = SortOrder.RATING;
                    break;
                case R.id.radioDistance:
                    sort = SortOrder.DISTANCE;
                    break;
            }

            // The sort order lives in ExploreSettings, not in the AppState filters, and
            // addSortByHeader reads it back from there.
            ExploreSettings.getInstance().setSortOrder(sort);

            if (filterListener != null) {
                filterListener.onFiltersChanged();
            }
        }
    };

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
            // Rows handle their own clicks.
        }

    };

    /**
     * A new location only triggers onFiltersChanged; provider errors are ignored.
     */
    LocationListener locationListener = new LocationListener() {

        @Override
        public void onGotLocation(Location location) {
            if (filterListener != null) {
                filterListener.onFiltersChanged();
            }
        }

        @Override
        public void onGotLocationProviderError() {
        }

    };

    // Data
    final BrowseExploreFilters getFilters() {
        // Returns the shared AppState filters object; the listeners change it in place, so the
        // other readers of AppState see changes with no separate save step.
        return AppState.getInstance().getFilters();
    }

    private SortOrder getSortBy() {
        // Reads the sort order live from ExploreSettings on each build, so the radio group always
        // mirrors the stored setting.
        return ExploreSettings.getInstance().getSortOrder();
    }
}
