/*
 * Shows a search screen for lists. Text typed into the search bar goes to ListSearchViewModel,
 * whose results fill a two-column grid, and tapping a list opens its guide. onCreateView must
 * inflate and bind the layout first. onActivityCreated then wires up the toolbar, the grid, the
 * search bar and the results observer, all of which need those views.
 */
package com.teltania.foursquared.fragments.lists

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.graphics.drawable.VectorDrawableCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer

import butterknife.ButterKnife

import com.ixtaren.common.app.FragmentShellActivity
import com.ixtaren.common.architecture.CommonBaseFragment
import com.ixtaren.common.util.KeyboardUtils
import com.ixtaren.lib.types.FoursquareType
import com.ixtaren.lib.types.TipList
import com.teltania.foursquared.R
import com.teltania.foursquared.fragments.guide.GuideFragment
import com.teltania.foursquared.widget.KeylineSpacingDecoration

import kotlinx.android.synthetic.main.fragment_list_search.*

class ListSearchFragment : CommonBaseFragment() {

    companion object {
        /**
         * Callers start this intent, which hosts the fragment in FragmentShellActivity under the
         * toolbar theme, instead of adding the fragment themselves.
         */
        fun newIntent(context: Context): Intent {
            return FragmentShellActivity.createIntent(context, ListSearchFragment::class.java, R.style.Theme_Batman_Toolbar)
        }
    }

    private lateinit var viewModel: ListSearchViewModel
    private lateinit var listsItemAdapter: ListsItemAdapter

    // Only a tapped list does anything here; expand and create callbacks return Unit, so those
    // actions do nothing in search results.
    private val itemListener = object : ListsItemAdapter.ListActionListener {

        override fun onExpandClicked(type: String) = Unit

        override fun onCreateList() = Unit

        override fun onListClicked(tipList: TipList, position: Int) {
            val intent = GuideFragment.newListIntent(activity, tipList.id)
            startActivity(intent)
        }

        override fun onCreateItemClicked(type: String) = Unit
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model must exist before the text subscription and the observer below use it.
        viewModel = getViewModel(ListSearchViewModel::class.java)

        (activity as AppCompatActivity).setSupportActionBar(tbToolbar)

        // The 2 given to the adapter matches the grid's 2 columns, and the adapter's
        // spanSizeLookup decides how many columns each item takes.
        listsItemAdapter = ListsItemAdapter(activity, 2, itemListener)
        val layoutManager = GridLayoutManager(activity, 2).apply {
            spanSizeLookup = listsItemAdapter.spanSizeLookup
        }
        rvItemList.apply {
            setLayoutManager(layoutManager)
            // Spacing follows the shared vertical keyline dimension, so items line up with the
            // rest of the app.
            addItemDecoration(KeylineSpacingDecoration(
                    listsItemAdapter.getPagerListener(resources.getDimensionPixelSize(com.ixtaren.common.R.dimen.vertical_keyline)),
                    layoutManager))
            adapter = listsItemAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Hiding the keyboard as soon as a drag starts keeps it from covering the
                    // results being scrolled.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        KeyboardUtils.hideKeyboard(activity)
                    }
                }
            })
        }

        sbvQuery.apply {
            setAutomaticallyShowClear(true)
            setLeftIcon(VectorDrawableCompat.create(resources, R.drawable.ic_navigation_close_lilac, null),
                        com.ixtaren.common.R.string.accessibility_back)
            setClearIcon(VectorDrawableCompat.create(resources, R.drawable.ic_small_x_primary_gray, null))
            setLeftIconClickListener(View.OnClickListener {
                // The left close icon finishes the host activity, so it works as back.
                activity!!.finish()
            })
            setTextColorResource(R.color.white)
        }
        // Every text change is passed to the view model, which produces the new results.
        sbvQuery.getTextChanges().subscribe { query -> viewModel.onQueryChanged(query) }

        // The observer is tied to this fragment's lifecycle, and each new result list replaces the
        // adapter's items completely.
        viewModel.results
                .observe(this, Observer<List<FoursquareType>> {
                    listsItemAdapter.setItems(it)
                })

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_list_search, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
