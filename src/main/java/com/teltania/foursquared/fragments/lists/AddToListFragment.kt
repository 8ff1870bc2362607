/*
 * Runs a screen for picking venues to add to an existing tip list: createIntent parks the list in
 * TipListHolder, and bindViewModel later copies its id and name into a view model that survives
 * recreation through the saved-instance Bundle. Two child autocomplete fragments share one
 * container, and focus on the query or location field decides which of them is shown. Typing in
 * either field is debounced into the view model, whose update streams drive the child searches.
 * Venue picks collect ids in addedVenueIds, and the done button submits them and finishes with the
 * list name.
 */
package com.teltania.foursquared.fragments.lists

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.graphics.drawable.VectorDrawableCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixtaren.api.ExploreArgs
import com.ixtaren.common.analytics.TrackingEvents
import com.ixtaren.common.app.support.BaseFragment
import com.ixtaren.common.global.ExploreLocation
import com.ixtaren.common.util.extension.addUnique
import com.ixtaren.common.util.extension.finishWithResult
import com.ixtaren.common.util.extension.fragmentShellIntent
import com.ixtaren.common.util.extension.keyName
import com.ixtaren.common.util.extension.setVisible
import com.ixtaren.lib.FoursquareLocation
import com.ixtaren.lib.types.CurrentVenue
import com.ixtaren.lib.types.TipList
import com.teltania.foursquared.R
import com.teltania.foursquared.fragments.LocationAutocompleteFragment
import com.teltania.foursquared.fragments.guide.TipListHolder
import kotlinx.android.synthetic.main.fragment_add_to_list.*
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates

class AddToListFragment : BaseFragment(), LocationAutocompleteFragment.Callbacks, AddToListAutocompleteFragment.Callbacks {
    companion object {
        private val SAVED_INSTANCE_VIEW_MODEL: String by Delegates.keyName()

        @JvmStatic
        fun createIntent(context: Context, tipList: TipList): Intent {
            // The list goes through a static holder instead of the intent, so it must be set
            // before the screen starts; bindViewModel reads it back from there.
            TipListHolder.tipList = tipList
            return context.fragmentShellIntent(AddToListFragment::class, null, true)
        }
    }

    /**
     * Assigned in onActivityCreated, so touching it earlier, including through
     * autocompleteFragment, throws.
     */
    lateinit var viewModel: AddToListViewModel

    private val locationAutocompleteFragment by lazy { LocationAutocompleteFragment.newInstance() }
    /**
     * Lazy because it needs listId and listName, which bindViewModel fills in before
     * setupSearchViews first touches this fragment.
     */
    private val autocompleteFragment by lazy { AddToListAutocompleteFragment.newInstance(viewModel.listId, viewModel.listName) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (activity as AppCompatActivity).supportActionBar?.hide()
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_add_to_list, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A restored model keeps its query, location and added ids; only on a first launch is a
        // blank model made.
        viewModel = savedInstanceState?.getParcelable(SAVED_INSTANCE_VIEW_MODEL) ?: AddToListViewModel()
        // Must run before setupSearchViews: it sets listId that the lazy autocompleteFragment
        // reads, and it starts the update streams that the debounced text writes feed.
        bindViewModel()
        setupSearchViews()

        trackEvent(TrackingEvents.AddToList.viewed())
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)

        outState?.putParcelable(SAVED_INSTANCE_VIEW_MODEL, viewModel)
    }

    /**
     * Always reports the press as handled. With nothing added it defers to the activity's own back
     * handling; otherwise the dialog's positive button finishes the activity and drops the picks.
     */
    override fun handleBackPressed(): Boolean {
        if (viewModel.addedVenueIds.isNotEmpty()) {
            // If the user has added any places, make sure they know they will be discarded :(
            AlertDialog.Builder(context)
                    .setTitle(R.string.add_to_list_exit_confirmation_title)
                    .setMessage(R.string.add_to_list_exit_confirmation_message)
                    .setPositiveButton(R.string.add_to_list_exit_confirmation_pos, { dialog, _ ->
                        trackEvent(TrackingEvents.AddToList.exited())
                        dialog.dismiss()
                        activity.finish()
                    })
                    .setNegativeButton(R.string.add_to_list_exit_confirmation_neg, { dialog, _ ->
                        dialog.dismiss()
                    })
                    .show()
        } else {
            // nothing for the user to lose, fine to leave
            trackEvent(TrackingEvents.AddToList.exited())
            activity.onBackPressed()
        }
        return true
    }

    private fun setupSearchViews() {
        // Set up the fragments for search
        val transaction = childFragmentManager.beginTransaction()
        transaction.add(R.id.flContainer, locationAutocompleteFragment, locationAutocompleteFragment.javaClass.simpleName)
        transaction.add(R.id.flContainer, autocompleteFragment, autocompleteFragment.javaClass.simpleName)
        // Both children live in flContainer, and hiding the location one leaves the venue
        // autocomplete visible at start; the focus listeners swap them later.
        transaction.hide(locationAutocompleteFragment)
        transaction.commit()

        esvQuery.focusAndShowKeyboard()

        // Enable the back arrow on the query search view
        esvQuery.setLeftIcon(VectorDrawableCompat.create(resources, R.drawable.ic_action_back, null), com.ixtaren.common.R.string.accessibility_back)
        esvQuery.setLeftIconClickListener { handleBackPressed() }
        esvQuery.setAutomaticallyShowClear(true)
        esvQuery.setMaxLines(1)
        esvQuery.setEllipsize(TextUtils.TruncateAt.END)
        esvQuery.onFocusChangeListener = queryFocusListener
        // Each pause of 250 ms in typing pushes the latest text into the view model, and
        // bindToLifecycle ends the subscription with the view.
        esvQuery.textChanges.debounce(250, TimeUnit.MILLISECONDS).onBackpressureLatest().compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe {
            viewModel.queryText = it.toString()
        }
        esvQuery.text = viewModel.queryText

        // Set up the location (where) search view
        esvLocation.setLeftIcon(VectorDrawableCompat.create(resources, R.drawable.icon_open_external, null), R.string.search)
        esvLocation.onFocusChangeListener = locationFocusListener
        esvLocation.text = viewModel.locationText
        esvLocation.textChanges.debounce(250, TimeUnit.MILLISECONDS).onBackpressureLatest().compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe {
            viewModel.locationText = it.toString()
        }
        esvLocation.text = viewModel.locationText

        // And set up the done button
        tvDone.setOnClickListener {
            // The progress bar replaces the button while the request runs. doOnTerminate puts the
            // button back after both success and error, so a failed submit can be retried.
            viewModel.addVenuesToList()
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        pbDoneProgress.setVisible(true)
                        tvDone.setVisible(false)
                    }
                    .doOnTerminate {
                        pbDoneProgress.setVisible(false)
                        tvDone.setVisible(true)
                    }
                    .subscribe {
                        // Track how many places were added
                        trackEvent(TrackingEvents.AddToList.placesAdded(viewModel.addedVenueIds.size))
                        // Callers get a true result plus the list name under the "listName" extra.
                        activity.finishWithResult(true, Intent().apply {
                            putExtra("listName", viewModel.listName)
                        })
                    }
        }
    }

    private fun bindViewModel() {
        val list = TipListHolder.tipList
        with (viewModel) {
            listId = list.id
            listName = list.name

            locationTextUpdates().observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle<String>()).subscribe {
                // Only writes the field when its text differs from the emitted value, so the view
                // model's own echo of typed text does not overwrite it.
                if (it != esvLocation.text) {
                    esvLocation.text = it
                }

                // Updates may arrive before the child transaction commits; searching is skipped
                // until the fragment is attached.
                if (locationAutocompleteFragment.isAdded) {
                    locationAutocompleteFragment.search(it)
                }
            }

            queryTextUpdates().observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle<String>()).subscribe {
                if (autocompleteFragment.isAdded) {
                    autocompleteFragment.search(it)
                }
            }
        }

        // If the list is a travel guide, then we can automatically populate the location search
        val travelGeoName = list.travelGeoName
        val travelGeoId = list.travelGeoId
        // Only when both the geo name and id are present is the location prefilled, for example a
        // guide whose travelGeoName is set but whose travelGeoId is null gets no prefill.
        if (travelGeoName != null && travelGeoId != null) {
            viewModel.locationText = travelGeoName
            viewModel.setLocationData(displayName = travelGeoName, nearGeoId = travelGeoId)
        }
    }

    /**
     * Focusing the location field shows the location picker in place of the venue autocomplete.
     * The isFinishing check keeps fragment transactions from being started while the activity is
     * closing.
     */
    private val locationFocusListener = View.OnFocusChangeListener { _, hasFocus ->
        if (hasFocus && !activity.isFinishing) {
            trackEvent(TrackingEvents.AddToList.locationSearchFocused())
            val transaction = childFragmentManager.beginTransaction()
            transaction.hide(autocompleteFragment)
            transaction.show(locationAutocompleteFragment)
            transaction.commit()
        }
    }

    /**
     * The reverse swap; it also reruns the venue search with the stored query, since the location
     * step may have changed the search area.
     */
    private val queryFocusListener = View.OnFocusChangeListener { _, hasFocus ->
        if (hasFocus && !activity.isFinishing) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.hide(locationAutocompleteFragment)
            transaction.show(autocompleteFragment)
            transaction.commit()

            autocompleteFragment.search(viewModel.queryText)
        }
    }

    /**
     * When an item is selected from the [LocationAutocompleteFragment], update our UI with
     * the correct view state.
     */
    override fun onLocationSelected(near: FoursquareLocation?, place: FoursquareLocation?, displayText: String?,
                                    shortDisplayText: String?, geoId: String?) {
        trackEvent(TrackingEvents.AddToList.locationSelected())
        // The named arguments fill only the location fields; onVenueSelected and onInVenueSelected
        // below set nearVenue or superVenue through the same setter instead.
        viewModel.setLocationData(
                location = near,
                googleGeocodeLocation = place,
                displayName = displayText,
                near = shortDisplayText,
                nearGeoId = geoId
        )
        // The field shows the picked place's name.
        esvLocation.text = displayText ?: ""
        // Moves the user back to the query field, which fires queryFocusListener and shows the
        // venue autocomplete again.
        esvQuery.focusAndShowKeyboard()
    }

    override fun onVenueSelected(currentVenue: CurrentVenue?) {
        viewModel.setLocationData(nearVenue = currentVenue)
    }

    override fun onInVenueSelected(currentVenue: CurrentVenue?) {
        viewModel.setLocationData(superVenue = currentVenue)
    }

    override fun onLocationCleared() {
    }

    override fun getExploreLocation(): ExploreArgs.ExploreLocation {
        // The venue autocomplete reads the search area from the view model on demand, so it
        // reflects the latest setLocationData call.
        return viewModel.exploreLocation
    }

    /** The location picker's source: only its current location is read. */
    override fun getLocation(): ExploreLocation = ExploreLocation()

    override fun onVenueSelected(venueId: String) {
        // Ids are added through addUnique and the done bar is refreshed right away.
        viewModel.addedVenueIds.addUnique(venueId)
        updateAddedCount()
    }

    /**
     * Lets the autocomplete mark rows already picked in this session; only the local picks are
     * checked, not what the list held before.
     */
    override fun isVenueInList(venueId: String): Boolean {
        return viewModel.addedVenueIds.contains(venueId)
    }

    private fun updateAddedCount() {
        // The done bar shows only while at least one venue is picked, and the label carries the
        // count, for example 3 ids give the string formatted with 3.
        rlDoneBar.setVisible(viewModel.addedVenueIds.isNotEmpty())
        tvPlacesAdded.text = getString(R.string.lists_add_to_list_add_count, viewModel.addedVenueIds.size)
    }
}
