package com.teltania.foursquared.fragments.lists

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import be.AddToListContract
import com.bumptech.glide.RequestManager
import com.ixtaren.common.app.ItemList
import com.ixtaren.common.app.ViewTypeProvider
import com.ixtaren.lib.types.TextEntitiesWithObject
import com.ixtaren.lib.types.Venue
import com.ixtaren.feature.venuepicker.R
import com.teltania.foursquared.util.FoursquareUiUtils
import f9.ItemListAdapter
import h9.ViewUtils
import k7.VenueFormatter
import l7.ContextColors
import l7.DrawableUtils
import m7.RoundedCorners
import rd.AddToListHeaderBinding
import rd.AddToListVenueBinding

class AddToListAutocompleteAdapter(
    fragment: Fragment,
    private val callbacks: AddToListContract.AddToListCallbacks
) : ItemListAdapter<AddToListAutocompleteAdapter.AddToListRVItem, RecyclerView.ViewHolder>(
    fragment
) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        if (holder is HeaderViewHolder) {
            holder.bindHeader((getItem(position) as AddToListRVItem.HeaderViewItem).header)
        } else if (holder is VenueViewHolder) {
            (getItem(position) as AddToListRVItem.VenueViewItem).textEntitiesWithObject.also { autocompleteResult ->
                val venueId = (autocompleteResult.getObject() as Venue).id
                holder.bind(
                    glide(),
                    autocompleteResult,
                    callbacks.isSelected(venueId)
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (AddToListType.values()[viewType]) {
            AddToListType.HEADER -> HeaderViewHolder(
                inflater().inflate(R.layout.add_to_list_header, parent, false)
            )
            AddToListType.VENUE -> VenueViewHolder(
                inflater().inflate(R.layout.add_to_list_venue, parent, false)
            )
        }

    override fun getItemViewType(position: Int) = getItem(position).type.ordinal

    sealed class AddToListRVItem : ItemList<AddToListType> {
        data class HeaderViewItem(val header: String) : AddToListRVItem() {
            override val type: AddToListType
                get() = AddToListType.HEADER
        }

        data class VenueViewItem(val textEntitiesWithObject: TextEntitiesWithObject) : AddToListRVItem() {
            override val type: AddToListType
                get() = AddToListType.VENUE
        }
    }

    enum class AddToListType : ViewTypeProvider { HEADER, VENUE }

    class HeaderViewHolder(root: View) : RecyclerView.ViewHolder(root) {

        private val binding = AddToListHeaderBinding.bind(root)

        fun bindHeader(header: String) {
            binding.tvHeader.setText(header)
        }
    }

    class VenueViewHolder(root: View) : RecyclerView.ViewHolder(root) {

        private val binding = AddToListVenueBinding.bind(root)

        /**
         * The unchecked icon is tinted grey once per holder; if the drawable cannot be loaded,
         * defaultIcon stays null.
         */
        private val defaultIcon = DrawableUtils.getDrawable(
            root.context,
            R.drawable.img_venue_add_unchecked
        )?.let {
            DrawableUtils.tint(
                it,
                ContextColors.get(
                    itemView.context,
                    com.ixtaren.feature.venuepicker.R.color.batman_light_medium_grey
                )
            )
        }
        private val selectedIcon = DrawableUtils.getDrawable(
            root.context,
            R.drawable.img_venue_add_checked
        )

        fun bind(
            glide: RequestManager,
            autcompleteObject: TextEntitiesWithObject,
            selected: Boolean
        ): Unit = with(binding) {
            // Venues already on the list show the added label and the selection icon, and their
            // row is not clickable.
            ViewUtils.setVisible(tvAdded, autcompleteObject.isOnList)
            ViewUtils.setVisibleOrGone(ivSelection, autcompleteObject.isOnList)
            ViewUtils.configure(root) { it.isClickable = !autcompleteObject.isOnList }

            (autcompleteObject.getObject() as Venue).also { venue ->
                listItemSearchVenue.venueView.bindName(
                    venue.name,
                    autcompleteObject.entities,
                    FoursquareUiUtils.createActionCallbacks()
                )
                listItemSearchVenue.tvSubtitle.text = VenueFormatter.format(venue)
                // The icon is set on every bind so a recycled holder never keeps another row's
                // selection state.
                ivSelection.setImageDrawable(if (selected) selectedIcon else defaultIcon)

                // Without a best photo the icon view is hidden, so a recycled row does not show a
                // previous venue's image.
                venue.bestPhoto?.let { bestVenuePhoto ->
                    ViewUtils.setVisible(listItemSearchVenue.ivIcon, true)

                    glide.load(bestVenuePhoto)
                        .Y(com.ixtaren.common.R.color.batman_medium_grey)
                        .d()
                        .k0(RoundedCorners(cornerRadius))
                        .into(listItemSearchVenue.ivIcon)
                } ?: ViewUtils.setVisible(listItemSearchVenue.ivIcon, false)
            }
        }
    }

    companion object {
        /**
         * Shared by all holders for the rounded corners on venue photos.
         */
        private val cornerRadius = 4f
    }
}
