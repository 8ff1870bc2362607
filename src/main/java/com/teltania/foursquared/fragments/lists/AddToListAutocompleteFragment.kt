/*
 * Shows venue autocomplete results so the user can add venues to a list. A parent fragment must
 * implement Callbacks, and onAttach wires it in. onViewCreated restores or creates the view model,
 * gives it the callbacks and the list id and name, then fills the adapter from the view model's
 * results stream. A click on a venue row reports the venue id to the parent and redraws that row.
 * The parent calls search() to run queries, which switches between the spinner, the list and the
 * empty state.
 */
package com.teltania.foursquared.fragments.lists

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixtaren.api.ExploreArgs
import com.ixtaren.common.app.support.BaseFragment
import com.ixtaren.common.tracking.EditVenueAction
import com.ixtaren.common.util.extension.adapterDataChanged
import com.ixtaren.common.util.extension.keyName
import com.ixtaren.common.util.extension.setVisible
import com.ixtaren.lib.types.Venue
import com.teltania.foursquared.R
import kotlinx.android.synthetic.main.fragment_autocomplete.*
import rx.android.schedulers.AndroidSchedulers
import kotlin.properties.Delegates

class AddToListAutocompleteFragment : BaseFragment() {


    companion object {
        val INTENT_LIST_ID: String by Delegates.keyName()
        val INTENT_LIST_NAME: String by Delegates.keyName()
        val SAVED_INSTANCE_VIEW_MODEL: String by Delegates.keyName()

        /**
         * The list id and name go into the arguments bundle, which onViewCreated reads back, so
         * they survive recreation of the fragment.
         */
        fun newInstance(listId: String, listName: String) = AddToListAutocompleteFragment()
                .apply {
                    val args = Bundle()

                    args.putString(INTENT_LIST_ID, listId)
                    args.putString(INTENT_LIST_NAME, listName)

                    arguments = args
                }
    }

    interface Callbacks {

        fun getExploreLocation(): ExploreArgs.ExploreLocation

        fun isVenueInList(id : String) : Boolean

        fun onVenueSelected(id: String)

    }

    /**
     * Lazy, so the adapter is built on first use, after onAttach has set callbacks; touching it
     * earlier throws for the uninitialised lateinit.
     */
    val adapter : AddToListAutocompleteAdapter by lazy {
        AddToListAutocompleteAdapter(context, callbacks)
    }

    lateinit var viewModel : AddToListAutocompleteViewModel

    /**
     * Held so onDestroyView can unregister the observer that updateEmptyState relies on.
     */
    private var adapterDataObserver : RecyclerView.AdapterDataObserver? = null

    lateinit var callbacks : Callbacks

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        // Throws if there is no parent fragment or it does not implement Callbacks; an activity
        // that implements Callbacks does not count.
        callbacks = this.parentFragment as? Callbacks ?: throw IllegalStateException("Parent must implement Callbacks")
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater?.inflate(R.layout.fragment_autocomplete, container, false)

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A view model saved by onSaveInstanceState takes priority; callbacks and list data are
        // attached afresh in both cases.
        viewModel = savedInstanceState?.getParcelable(SAVED_INSTANCE_VIEW_MODEL) ?: AddToListAutocompleteViewModel()

        viewModel.attachCallbacks(callbacks)
        viewModel.initListId(arguments.getString(INTENT_LIST_ID))
        viewModel.initListName(arguments.getString(INTENT_LIST_NAME))

        rvAutocomplete.layoutManager = LinearLayoutManager(context)
        // Without an item animator, notifyItemChanged after a click redraws the row without a
        // change animation.
        rvAutocomplete.itemAnimator = null
        rvAutocomplete.adapter = adapter
        // The empty state is recomputed on every adapter data change, including the
        // notifyDataSetChanged below.
        adapterDataObserver = adapter.adapterDataChanged { updateEmptyState() }

        adapter.bindContext(context)
        adapter.getClickSubject().compose(bindToLifecycle()).subscribe {
            it.let { holder ->
                if(holder is AddToListAutocompleteAdapter.VenueViewHolder) {

                    val position = holder.getAdapterPosition()
                    // A holder that is no longer bound to a position reports NO_POSITION, so such
                    // a click is ignored.
                    if (position == RecyclerView.NO_POSITION) return@let

                    // The cast throws if the item at this position is not a VenueViewItem.
                    val venue = adapter.getItem(position) as AddToListAutocompleteAdapter.AddToListRVItem.VenueViewItem

                    val item = venue.textEntitiesWithObject.getObject() as Venue

                    val id = item.id

                    callbacks.onVenueSelected(id)
                    // Rebinds the clicked row once the parent has handled the selection.
                    adapter.notifyItemChanged(position)
                    trackAction(EditVenueAction.venueClick(position, id))
                }
            }
        }

        // Delivered on the main thread, because setItems and the notify call touch the
        // RecyclerView.
        viewModel.results()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    adapter.setItems(it)
                    adapter.notifyDataSetChanged()
                }


    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // If outState is null, nothing is saved, and a fresh view model is built next time.
        outState?.putParcelable(SAVED_INSTANCE_VIEW_MODEL, viewModel)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering keeps the observer from calling updateEmptyState on views that have been
        // torn down.
        adapter.unregisterAdapterDataObserver(adapterDataObserver)
    }

    fun updateEmptyState() {
        rvAutocomplete.setVisible(!adapter.isEmpty())
        llEmptyState.setVisible(adapter.isEmpty())
        // An empty query shows the no-location texts using displayName, while a non-empty query
        // with no items shows the no-results texts.
        if(viewModel.currentQuery().isEmpty()) {
            tvEmptyTitle.text = getString(R.string.search_autocomplete_no_location_title)
            tvEmptyBody.text = getString(R.string.search_autocomplete_no_location_body, viewModel.displayName())
        } else {
            tvEmptyTitle.text = getString(R.string.empty_state_title_no_results)
            tvEmptyBody.text = getString(R.string.empty_state_search_no_results_change_filters)
        }
    }

    fun setLoading(loading : Boolean) {
        // While loading, both the list and the empty state are hidden; when loading ends,
        // updateEmptyState decides which of them to show.
        if(loading) {
            rvAutocomplete.setVisible(false)
            llEmptyState.setVisible(false)
            pbProgress.setVisible(true)
        } else {
            pbProgress.setVisible(false)
            updateEmptyState()
        }
    }

    fun search(query : String) {
        viewModel
                .search(query)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // The spinner appears only when nothing is listed, so earlier results stay
                    // visible while a new query runs.
                    if(adapter.isEmpty()) {
                        setLoading(true)
                    }
                }
                .doAfterTerminate{
                    // Runs whether the search completes or fails, so the spinner is always cleared
                    // after a terminal event.
                    setLoading(false)
                }
                .subscribe()
    }
}
