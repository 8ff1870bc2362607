/*
 * Shows a confirmation screen for a newly added venue: its name, primary category with icon, and
 * city, plus a toolbar "done" action that hands the venue back to the calling activity as an OK
 * result. The venue is read from the fragment arguments under INTENT_EXTRA_VENUE and kept in an
 * AddVenueSuccessViewModel, which is parcelled into the saved state and restored when the fragment
 * is recreated. updateVenueViews draws whatever venue the view model holds, both when the view is
 * created and whenever the view model reports a "VENUE" change. Tapping the venue row opens
 * VenueActivity for that venue.
 */
package com.ixtaren.common.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixtaren.common.R;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.util.ImageLoaderUtils;
import com.teltania.foursquared.VenueActivity;
import com.ixtaren.common.viewmodel.AddVenueSuccessViewModel;
import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.Venue;

public class AddVenueSuccessFragment extends BaseFragment {

    private static final String TAG = AddVenueSuccessFragment.class.getSimpleName();
    /**
     * Keys are prefixed with the class's simple name so they stay distinct from other bundle and
     * extra keys.
     */
    public static final String SAVED_INSTANCE_VIEW_MODEL = TAG + ".SAVED_INSTANCE_VIEW_MODEL";
    public static final String INTENT_EXTRA_VENUE = TAG + ".INTENT_EXTRA_VENUE";
    /**
     * The result extra under which finishWithVenue returns the venue to the caller.
     */
    public static final String EXTRA_RESULT_VENUE_ADDED = TAG + ".EXTRA_RESULT_VENUE_ADDED";

    /**
     * Created in onCreateOptionsMenu with item id 1, the id that onOptionsItemSelected matches.
     */
    private MenuItem doneMenuItem;
    private AddVenueSuccessViewModel viewModel;

    private RelativeLayout venueContainer;
    private ImageView checkmarkIcon;
    private ImageView categoryIcon;
    private TextView nameText;
    private TextView categoryNameText;
    private TextView neighborhoodText;
    private TextView separatorText;

    /**
     * Builds a FragmentShellActivity intent that hosts this fragment and carries the venue as an
     * extra under the same key that onViewCreated later reads back with getParcelable.
     */
    public static Intent createIntent(Context context, Venue venue) {
        Intent intent = FragmentShellActivity.createIntent(context, AddVenueSuccessFragment.class);
        intent.putExtra(AddVenueSuccessFragment.INTENT_EXTRA_VENUE, venue);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is never invoked, so the done item would not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The id 1 must stay in step with the case in onOptionsItemSelected, or the done action
        // would fall through to the superclass.
        doneMenuItem = menu.add(Menu.NONE, 1, Menu.NONE, R.string.done);
        android.support.v4.view.MenuItemCompat.setShowAsAction(doneMenuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_add_venue_success, container, false);

        venueContainer = (RelativeLayout) view.findViewById(R.id.rlVenueContainer);
        checkmarkIcon = (ImageView) view.findViewById(R.id.ivCheckmarkIcon);
        categoryIcon = (ImageView) view.findViewById(R.id.ivCategory);
        nameText = (TextView) view.findViewById(R.id.tvName);
        categoryNameText = (TextView) view.findViewById(R.id.tvCategoryName);
        neighborhoodText = (TextView) view.findViewById(R.id.tvNeighborhood);
        separatorText = (TextView) view.findViewById(R.id.tvSeparator);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Recreation path: the parcelled view model must be present, and it is given the current
        // activity because the previous one is gone.
        if (savedInstanceState != null) {
            viewModel = savedInstanceState.getParcelable(SAVED_INSTANCE_VIEW_MODEL);
            if (viewModel != null) {
                viewModel.attachContext(getActivity());
            } else {
                // A missing view model fails loudly here instead of leaving viewModel null for
                // updateVenueViews to dereference.
                throw new IllegalStateException("Something bad happened, why wasn't this state persisted?");
            }
        } else {
            // First-launch path: the venue is set only when the arguments carry one; otherwise
            // updateVenueViews hides every venue view if getVenue returns null.
            viewModel = new AddVenueSuccessViewModel(getActivity());
            if (getArguments() != null && getArguments().containsKey(INTENT_EXTRA_VENUE)) {
                viewModel.setVenue((Venue) getArguments().getParcelable(INTENT_EXTRA_VENUE));
            }
        }

        ImageLoaderUtils.tintImage(getContext(), R.color.batman_dark_green, checkmarkIcon);
        ImageLoaderUtils.tintImage(getContext(), R.color.batman_dark_grey, categoryIcon);
        // The first render is done directly, before the listener is registered, so it doesn't
        // depend on any change callback.
        updateVenueViews();

        // From this point view model changes arrive in onViewModelChanged.
        viewModel.setListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupToolbar();

        getActivity().setTitle(R.string.add_venue_title);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore branch in onViewCreated, which throws if this entry is absent.
        outState.putParcelable(SAVED_INSTANCE_VIEW_MODEL, viewModel);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch(item.getItemId()) {
            case 1:
                // Item 1 is the done action; the view model's current venue is returned, even if
                // it is null.
                finishWithVenue(viewModel.getVenue());
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onViewModelChanged(String property) {
        // A change can arrive while no view exists; the cached view fields would then point at
        // views that are not shown, so the update is skipped.
        if (getView() != null) {
            switch(property) {
                // Only the "VENUE" property has an effect; any other property name is ignored.
                case "VENUE":
                    updateVenueViews();
                    break;
            }
        }
    }

    /**
     * Fills the venue row from the view model. The separator appears only when both a category
     * name and a city are shown; for example, a venue with a primary category but a null location
     * shows the category, hides the city, and hides the separator.
     */
    private void updateVenueViews() {
        final Venue venue = viewModel.getVenue();
        boolean showSeparator = true;
        if (venue != null) {
            venueContainer.setVisibility(View.VISIBLE);
            // The listener captures this call's venue, so it is set again on every update to
            // follow the latest venue.
            venueContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent venueIntent = VenueActivity.createIntentForVenue(getActivity(), venue, null);
                    startActivity(venueIntent);
                }
            });
            nameText.setText(venue.getName());
            nameText.setVisibility(View.VISIBLE);

            Category primaryCategory = venue.getPrimaryCategory();
            if (primaryCategory != null) {
                categoryNameText.setText(primaryCategory.getShortName());
                categoryNameText.setVisibility(View.VISIBLE);
                // With no category image the icon becomes INVISIBLE rather than GONE, so it keeps
                // its space in the layout.
                if (primaryCategory.getImage() != null) {
                    categoryIcon.setVisibility(View.VISIBLE);
                    Glide.with(getContext())
                            .load(primaryCategory.getImage())
                            .dontAnimate()
                            .into(categoryIcon);
                } else {
                    categoryIcon.setVisibility(View.INVISIBLE);
                }
            } else {
                categoryNameText.setVisibility(View.GONE);
                showSeparator = false;
            }

            // The city is shown in the neighborhood field, and it needs both a location and a
            // city.
            if (venue.getLocation() != null && venue.getLocation().getCity() != null) {
                neighborhoodText.setText(venue.getLocation().getCity());
                neighborhoodText.setVisibility(View.VISIBLE);
            } else {
                neighborhoodText.setVisibility(View.GONE);
                showSeparator = false;
            }


            if (showSeparator) {
                separatorText.setVisibility(View.VISIBLE);
            } else {
                separatorText.setVisibility(View.GONE);
            }
        } else {
            // With no venue, the whole row and its texts are hidden; the category icon's
            // visibility is left as it was.
            venueContainer.setVisibility(View.GONE);
            nameText.setVisibility(View.GONE);
            categoryNameText.setVisibility(View.GONE);
            neighborhoodText.setVisibility(View.GONE);
            separatorText.setVisibility(View.GONE);
        }
    }

    /**
     * Sets RESULT_OK with the venue under EXTRA_RESULT_VENUE_ADDED before finishing, so the caller
     * receives it in its activity result.
     */
    private void finishWithVenue(Venue venue) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT_VENUE_ADDED, venue);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
