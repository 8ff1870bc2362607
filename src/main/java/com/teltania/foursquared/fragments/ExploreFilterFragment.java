/*
 * Builds one scrolling list of explore search controls: a sort-order radio group, a price row,
 * open-now and open-at toggles, and a header plus RefinementAdapter block for each filter section,
 * all merged into a single MergeAdapter. The state lives outside the fragment. The
 * ExploreViewCallbacks host owns the active filters, and the ExploreSettings singleton holds the
 * sort order and the hidden and available filter types. Each user change writes into those shared
 * objects, asks the host to rerun the search through refreshResults, and usually rebuilds the
 * whole list so the rows show the new state. Rebuilds run only once the fragment's view exists,
 * and the host must be attached first because nearly every row reads its active filters.
 */
package com.teltania.foursquared.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.commonsware.cwac.merge.MergeAdapter;
import com.ixtaren.common.R;
import com.ixtaren.common.api.ExploreRequests;
import com.ixtaren.common.app.support.BaseListFragment;
import com.ixtaren.common.app.support.DialogPresenter;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.lib.types.BrowseExploreFilterSection;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreRefinement;
import com.ixtaren.lib.types.FiltersInfo;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.OpenAtFilter;
import com.teltania.foursquared.ExploreSettings;
import com.teltania.foursquared.model.ExploreFeature;
import com.teltania.foursquared.util.ExploreLocationHelper;
import com.teltania.foursquared.viewmodel.ExploreViewCallbacks;
import com.teltania.foursquared.widget.RefinementAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class ExploreFilterFragment extends BaseListFragment {

    /**
     * Sections passed in through setFilterSections. Until then this is null, and only the fixed
     * sort, price and open rows appear.
     */
    private ArrayList<BrowseExploreFilterSection> filterSections;
    /**
     * Features whose rows are left out entirely. Read from ExploreSettings in onActivityCreated
     * and checked by addPriceFilter.
     */
    private List<ExploreFeature> hiddenFilterTypes;
    /**
     * When this list contains PRICES, addPriceFilter draws the price row greyed out and not
     * clickable.
     */
    private List<ExploreFeature> availableFilterTypes;
    /**
     * Replaced by a new instance on each setupListView, so click positions index the rows of the
     * latest build.
     */
    private MergeAdapter adapter;
    /**
     * Host that owns the active filters and reruns the search. Set in onAttach, which throws if no
     * host is found.
     */
    private ExploreViewCallbacks callbacks;
    /**
     * Time shown in the open-at label and used to start the time dialog. It begins as the current
     * time and is replaced by loadOpenAtTime or by a dialog result.
     */
    private Calendar selectedTime = new GregorianCalendar();
    /**
     * When true, the section blocks are replaced by a single no-results row.
     */
    private boolean emptyState;

    public static ExploreFilterFragment newInstance() {
        return new ExploreFilterFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The nearest host wins. When the fragment is nested, only the parent fragment is checked,
        // and the activity is ignored even if it implements the callbacks.
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            if (ExploreViewCallbacks.class.isInstance(parentFragment)) {
                callbacks = (ExploreViewCallbacks) parentFragment;
            }
        } else {
            if (ExploreViewCallbacks.class.isInstance(activity)) {
                callbacks = (ExploreViewCallbacks) activity;
            }
        }

        // Failing here lets the later getActiveFilters and refreshResults calls assume a host
        // exists.
        if (callbacks == null) {
            throw new IllegalStateException("Must implement callbacks");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The feature lists are loaded before the first build because addPriceFilter reads
        // hiddenFilterTypes without a null check.
        availableFilterTypes = ExploreSettings.getInstance().getAvailableFilterTypes();
        hiddenFilterTypes = ExploreSettings.getInstance().getHiddenFilterTypes();
        rebuildList();
    }

    /**
     * Stores the sections and redraws. Each section becomes a header row followed by a
     * RefinementAdapter block.
     */
    public void setFilterSections(ArrayList<BrowseExploreFilterSection> sections) {
        filterSections = sections;
        rebuildList();
    }

    /**
     * Turning empty state on hides the section blocks behind one no-results row but keeps the
     * sort, price and open rows.
     */
    public void setEmptyState(boolean isEmpty) {
        this.emptyState = isEmpty;
        rebuildList();
    }

    /**
     * The passed filters are not read. The rebuild pulls the current filters from the host
     * instead.
     */
    public void onFiltersChanged(FiltersInfo filters) {
        rebuildList();
    }

    public boolean isHeaderHidden() {
        return false;
    }

    public boolean isDividerHidden() {
        return false;
    }

    @Override
    public void setupListView() {
        // The order of these calls fixes the row order: header message, sort header and options,
        // narrow header, price row, open row, then the sections or the no-results row.
        // loadOpenAtTime runs first because the open-at label reads selectedTime.
        super.setupListView();
        adapter = new MergeAdapter();
        loadOpenAtTime();
        addHeaderMessage();
        addSections();
        ListView lv = getListView();
        // 10dp of vertical padding with clipToPadding off lets rows scroll into the padding
        // instead of being cut off at it.
        lv.setPadding(0, DimensionUtil.dpToPx(10), 0, DimensionUtil.dpToPx(10));
        lv.setClipToPadding(false);
        lv.setVerticalScrollBarEnabled(false);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(refinementClickListener);
    }

    /**
     * Builds the list again from the current sections, filters and sort order, once the list's
     * view exists.
     */
    private void rebuildList() {
        // Before a view exists there is no list to fill, so the call is dropped. Stored state is
        // picked up by the rebuild in onActivityCreated or by a later one.
        if (getView() != null) {
            setupListView();
        }
    }

    /**
     * The rows show the state of the filters when they are built, so a change rebuilds them.
     */
    @Override
    public void refreshList() {
        rebuildList();
    }

    private void addHeaderMessage() {
        TextView instructions = new TextView(getActivity());
        // AbsListView layout params are used because this view is placed directly as a row in the
        // ListView.
        instructions.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        instructions.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        instructions.setText(getResources().getString(R.string.filter_header));
        instructions.setTextSize(16);
        instructions.setIncludeFontPadding(false);
        adapter.addView(instructions);
    }

    private void addSections() {
        // The header is inflated against the ListView with attachToRoot false, so it takes the
        // list's layout params without being added to the list twice.
        TextView sortHeader = (TextView) getActivity().getLayoutInflater().inflate(R.layout.list_header,
                getListView(), false);
        sortHeader.setText(getResources().getString(R.string.sort_by_label));
        sortHeader.setIncludeFontPadding(false);
        sortHeader.setPadding(DimensionUtil.dpToPx(10), 0, 0, DimensionUtil.dpToPx(5));
        adapter.addView(sortHeader);
        addSortOptions();

        TextView filterHeader = (TextView) getActivity().getLayoutInflater().inflate(R.layout.list_header,
                getListView(), false);
        filterHeader.setText(getResources().getString(R.string.narrow_results_label));
        filterHeader.setPadding(DimensionUtil.dpToPx(10), DimensionUtil.dpToPx(5), 0, DimensionUtil.dpToPx(5));
        adapter.addView(filterHeader);

        addPriceFilter();

        addOpenAtOptions();

        // Empty state takes precedence: while it is set, the sections are ignored even when they
        // are non-null.
        if (emptyState) {
            View empty = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_no_results, getListView(),
                    false);
            adapter.addView(empty);
        } else if (filterSections != null) {
            for (BrowseExploreFilterSection sec : filterSections) {
                addSection(sec);
            }
        }

    }

    private Group<BrowseExploreRefinement> getRefinementsFor(BrowseExploreFilterSection sec) {
        // Returns an empty group for a null section or one without items. Otherwise
        // ExploreSettings matches the section's items against the host's active filters.
        if (sec == null || sec.getItems() == null) {
            return new Group<>();
        }
        return ExploreSettings.toRefinementGroup(sec.getItems(), callbacks.getActiveFilters());
    }

    private void addSection(BrowseExploreFilterSection sec) {
        // Null entries in the section list add no rows.
        if (sec != null) {
            String sectionName = sec.getText();
            TextView sectionHeader = (TextView) getActivity().getLayoutInflater().inflate(R.layout.list_header,
                    getListView(), false);
            sectionHeader.setText(sectionName);
            sectionHeader.setPadding(DimensionUtil.dpToPx(10), DimensionUtil.dpToPx(5), 0, DimensionUtil.dpToPx(5));
            adapter.addView(sectionHeader);
            ArrayList<BrowseExploreRefinement> sectionItems = sec.getItems();
            RefinementAdapter sectionAdapter = new RefinementAdapter(getActivity());
            sectionAdapter.setItems(sectionItems);
            // The adapter receives the full item list plus the subset that is already active, so
            // it can mark the selected rows.
            sectionAdapter.setSelectedRefinements(getRefinementsFor(sec));
            // Rows added through addAdapter are the ones that refinementClickListener maps back to
            // a RefinementAdapter by position.
            adapter.addAdapter(sectionAdapter);
        }
    }

    /**
     * Creates the price filter row. When prices are locked, the items are greyed out and not clickable.
     */
    private void addPriceFilter() {
        // Hidden outranks locked: a hidden price filter adds no row at all.
        if (hiddenFilterTypes.contains(ExploreFeature.PRICES)) {
            return;
        }

        // If this filter is supposed to be locked.
        boolean shouldLock = availableFilterTypes.contains(ExploreFeature.PRICES);
        int padding = DimensionUtil.dpToPx(10);

        LinearLayout container = new LinearLayout(getActivity());
        container.setPadding(0, 0, 0, padding);
        container.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        BrowseExploreFilters activeFilters = callbacks.getActiveFilters();

        // The four levels are created fresh on every rebuild, so whether a box starts checked
        // depends on how contains, through equals, compares them with the refinements stored in
        // the filters.
        BrowseExploreRefinement[] refinements = createPriceRefinements();

        for (int i = 0; i < refinements.length; i++) {
            if (i != 0) { // put divider between each item except the first one.
                View divider = inflater.inflate(R.layout.price_filter_divider, container, false);
                container.addView(divider);
            }

            BrowseExploreRefinement refinement = refinements[i];
            CheckBox text = (CheckBox) inflater.inflate(R.layout.price_filter_item, container, false);
            text.setText(refinement.getValue());

            if (shouldLock) {
                text.setBackgroundColor(getResources().getColor(R.color.batman_light_grey));
                text.setTextColor(getResources().getColor(R.color.batman_white));
                text.setClickable(false);
            } else {
                // Null filters or a null refinement list leave the box unchecked.
                boolean isChecked = activeFilters != null
                                    && activeFilters.getRefinements() != null
                                    && activeFilters.getRefinements().contains(refinement);
                // The tag lets onRefinementChecked recover which refinement the box stands for.
                text.setTag(refinement);
                text.setChecked(isChecked);
                text.setOnCheckedChangeListener(refinementCheckListener);
                // Checked levels get darker text so the selection stands out.
                int color = isChecked ? R.color.batman_dark_grey : R.color.batman_medium_grey;
                text.setTextColor(getResources().getColor(color));
            }

            container.addView(text);
        }

        adapter.addView(container);
    }

    /**
     * Builds levels with ids 1 to 4 under the PRICES key, whose labels repeat the base value one
     * to four times. If the base value were X, the labels would be X, XX, XXX and XXXX.
     */
    private BrowseExploreRefinement[] createPriceRefinements() {
        BrowseExploreRefinement[] prices = new BrowseExploreRefinement[4];

        String base = ExploreLocationHelper.getBaseValue();
        String currency = base;
        prices[0] = new BrowseExploreRefinement("1", currency, ExploreFeature.PRICES.getKey());
        // Source f is the same marker the toggles set before adding a refinement to the active
        // filters.
        prices[0].setSource("f");

        // This doubling gives two copies. The next two steps each append one more copy of base,
        // not of the growing string.
        currency +=  currency;
        prices[1] = new BrowseExploreRefinement("2", currency, ExploreFeature.PRICES.getKey());
        prices[1].setSource("f");

        currency +=  base;
        prices[2] = new BrowseExploreRefinement("3", currency, ExploreFeature.PRICES.getKey());
        prices[2].setSource("f");

        currency +=  base;
        prices[3] = new BrowseExploreRefinement("4", currency, ExploreFeature.PRICES.getKey());
        prices[3].setSource("f");

        return prices;
    }

    private void addSortOptions() {
        // Maps the stored sort order to the id of the radio button to pre-check. Any other order
        // value throws instead of showing no selection.
        ExploreRequests.SortOrder order = getSortOrder();
        int checkId = 0;
        switch (order) {
            case RELEVANCE:
                checkId = R.id.explore_sort_relevance;
                break;
            case DISTANCE:
                checkId = R.id.explore_sort_distance;
                break;
            case RATING:
                checkId = R.id.explore_sort_rating;
                break;
            default:
                throw new IllegalStateException("Unknown Sort value");
        }

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        RadioGroup button = (RadioGroup) inflater.inflate(R.layout.explore_sort_options, getListView(), false);
        // Only RadioButton children are styled. The pre-checked button gets the highlight color
        // and the others get dark grey.
        for (int i = 0; i < button.getChildCount(); i++) {
            if (button.getChildAt(i) instanceof RadioButton) {
                RadioButton btn = (RadioButton) button.getChildAt(i);
                if (btn.getId() == checkId) {
                    btn.setChecked(true);
                    btn.setTextColor(getResources().getColor(R.color.batman_ancient_slimer));
                } else {
                    btn.setTextColor(getResources().getColor(R.color.batman_dark_grey));
                }
            }
        }
        // The listener is attached after setChecked, so pre-checking during the build does not
        // fire a sort change and a refresh.
        button.setOnCheckedChangeListener(sortChangeListener);
        adapter.addView(button);
    }

    private void addOpenAtOptions() {
        int padding = DimensionUtil.dpToPx(10);
        BrowseExploreFilters filters = callbacks.getActiveFilters();
        // An open-at filter is either open-now or a specific time, so at most one of these flags
        // is true. With no open-at filter, both are false.
        boolean isOpenNow = filters != null && filters.getOpenAt() != null && filters.getOpenAt().isOpenNow();
        boolean isAtTime = filters != null && filters.getOpenAt() != null && !filters.getOpenAt().isOpenNow();

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        LinearLayout container = new LinearLayout(getActivity());
        // A weight sum of 2 splits the row between the two boxes, which share one LayoutParams
        // object with weight 1.
        container.setWeightSum(2);
        container.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        CheckBox openNow = (CheckBox) inflater.inflate(R.layout.price_filter_item, getListView(), false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        openNow.setLayoutParams(lp);
        openNow.setPadding(padding, padding, padding, padding);
        openNow.setText(getResources().getString(R.string.open_now));
        openNow.setChecked(isOpenNow);
        // The listener is set after setChecked, so building the row does not trigger
        // openNowListener.
        openNow.setOnCheckedChangeListener(openNowListener);
        container.addView(openNow);
        container.addView(inflater.inflate(R.layout.price_filter_divider, container, false));

        CheckBox openAt = (CheckBox) inflater.inflate(R.layout.price_filter_item, getListView(), false);
        openAt.setLayoutParams(lp);
        openAt.setPadding(padding, padding, padding, padding);
        // Shows the chosen time only while a time filter is active; otherwise it shows the plain
        // open-at label.
        CharSequence text = isAtTime ?  buildTimeLabel() :
                                        new SpannableStringBuilder(getResources().getString(R.string.open_at));
        openAt.setText(text);
        openAt.setChecked(isAtTime);
        // This is a click listener rather than a check listener, so tapping opens the time dialog.
        // The filter changes only when the dialog returns a result.
        openAt.setOnClickListener(timeClickListener);
        container.addView(openAt);

        adapter.addView(container);
    }

    /**
     * Copies the active time filter into selectedTime. The filter's Calendar is used when present;
     * otherwise the filter writes its time into the existing calendar. No filters, no open-at
     * filter, or open-now leave selectedTime unchanged.
     */
    private void loadOpenAtTime() {
        BrowseExploreFilters filters = callbacks.getActiveFilters();
        if (filters == null) {
            return;
        }

        OpenAtFilter openAtFilter = filters.getOpenAt();
        if (openAtFilter == null || openAtFilter.isOpenNow()) {
            return;
        }

        if (openAtFilter.getCalendar() != null) {
            selectedTime = openAtFilter.getCalendar();
        } else {
            openAtFilter.writeToCal(selectedTime);
        }
    }

    private SpannableStringBuilder buildTimeLabel() {
        String template = getResources().getString(R.string.open_at_time);
        String time = DateFormat.getTimeFormat(getActivity()).format(selectedTime.getTime());
        // The span bounds come from where the placeholder sits in the template. Since format puts
        // the time there, the span covers the time text. For the template "Open at %1$s" and the
        // time "9:30 PM", start is 8 and end is 15.
        int start = template.indexOf("%1$s");
        int end = start + time.length();

        SpannableStringBuilder formattedValue = new SpannableStringBuilder(String.format(template, time));
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.batman_dark_grey));
        formattedValue.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return formattedValue;
    }

    ///////////////////////////////////////////////////////////////////////
    // Listeners
    ///////////////////////////////////////////////////////////////////////

    private final AdapterView.OnItemClickListener refinementClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes the merged list, so getItem and getAdapter both resolve within
            // the section block that owns the row.
            BrowseExploreRefinement refinement = (BrowseExploreRefinement) adapter.getItem(position);
            RefinementAdapter sectionAdapter = (RefinementAdapter) adapter.getAdapter(position);
            // The section adapter's highlight is updated in place and redrawn, without the full
            // rebuild that the check listeners do.
            sectionAdapter.updateSelection(refinement);
            sectionAdapter.notifyDataSetChanged();
            BrowseExploreFilters filters = callbacks.getActiveFilters();
            // Toggles membership in the shared active filters: if the refinement is present it is
            // removed; if absent it is marked with source f and added. The host then reruns the
            // search.
            if (filters.getRefinements().contains(refinement)) {
                filters.getRefinements().remove(refinement);
            } else {
                refinement.setSource("f");
                filters.getRefinements().add(refinement);
            }
            callbacks.refreshResults();
        }
    };

    private final RadioGroup.OnCheckedChangeListener sortChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Ids other than the three sort buttons leave the stored order unchanged but still
            // trigger a refresh.
            if (checkedId == R.id.explore_sort_relevance) {
                ExploreSettings.getInstance().setSortOrder(ExploreRequests.SortOrder.RELEVANCE);
            } else if (checkedId == R.id.explore_sort_distance) {
                ExploreSettings.getInstance().setSortOrder(ExploreRequests.SortOrder.DISTANCE);
            } else if (checkedId == R.id.explore_sort_rating) {
                ExploreSettings.getInstance().setSortOrder(ExploreRequests.SortOrder.RATING);
            }
            // The rebuild reads the stored order again, so the highlight color moves to the newly
            // chosen button.
            if (callbacks != null) {
                callbacks.refreshResults();
                refreshList();
            }
        }
    };

    private final View.OnClickListener timeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TimePicker timePicker = new TimePicker(getActivity());
            timePicker.setCurrentHour(selectedTime.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(selectedTime.get(Calendar.MINUTE));
            // The dialog starts from selectedTime and reports back through timePickerCallback.
            FragmentManager fm = getActivity().getSupportFragmentManager();
            DayTimePickerDialogFragment
                    .newInstance(selectedTime, timePickerCallback)
                    .show(fm, DayTimePickerDialogFragment.class.getSimpleName());
        }
    };

    private final CompoundButton.OnCheckedChangeListener openNowListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking clears the open-at filter. Checking replaces any time filter, since the
            // filters hold only one open-at value.
            OpenAtFilter filter = isChecked ? OpenAtFilter.openNowFilter() : null;
            callbacks.getActiveFilters().setOpenAt(filter);
            callbacks.refreshResults();
            refreshList();
        }
    };

    private DialogPresenter timePickerCallback = new DialogPresenter() {
        @Override
        public void onResult(final int resultCode, final Object data) {
            // OK with a Calendar stores it as selectedTime and sets a time filter; OK with
            // anything else does nothing. The negative button clears the open-at filter, and other
            // result codes are ignored.
            if (resultCode == Activity.RESULT_OK) {
                if (data == null || !(data instanceof Calendar)) {
                    return;
                } else {
                    selectedTime = (Calendar) data;
                }
                callbacks.getActiveFilters().setOpenAt(new OpenAtFilter(selectedTime));
                callbacks.refreshResults();
                refreshList();
            } else if (resultCode == DialogInterface.BUTTON_NEGATIVE) {
                callbacks.getActiveFilters().setOpenAt(null);
                callbacks.refreshResults();
                refreshList();
            }
        }

        public void onShow() {
            // Nothing to do here.
        }

        @Override
        public void onDismiss() {
            // Nothing to do here.
        }
    };

    /**
     * Method reference to onRefinementChecked, used by the unlocked price checkboxes.
     */
    private final CompoundButton.OnCheckedChangeListener refinementCheckListener = this::onRefinementChecked;

    /**
     * The isChecked argument is not used. Membership in the active filters alone decides between
     * add and remove, and the list then rebuilds so the colors and checked states match.
     */
    void onRefinementChecked(CompoundButton buttonView, boolean isChecked) {
        BrowseExploreRefinement refinement = (BrowseExploreRefinement) buttonView.getTag();
        toggleRefinement(refinement);
        refreshList();
    }

    private void toggleRefinement(BrowseExploreRefinement refinement) {
        BrowseExploreFilters filters = callbacks.getActiveFilters();
        if (filters.getRefinements().contains(refinement)) {
            filters.getRefinements().remove(refinement);
        } else {
            refinement.setSource("f");
            filters.getRefinements().add(refinement);
        }
        callbacks.refreshResults();
    }

    /**
     * The sort order is read from the ExploreSettings singleton, not kept in this fragment.
     */
    private ExploreRequests.SortOrder getSortOrder() {
        return ExploreSettings.getInstance().getSortOrder();
    }
}
