/*
 * Feeds a RecyclerView of header rows and venue rows for the add-to-list autocomplete. Each item's
 * type ordinal is its view type, and onCreateViewHolder maps that ordinal back to a holder class.
 * Every bound row pushes its holder into clickSubject when tapped, and subscribers work out which
 * item it was. A venue row shows the name with its highlighted entities, the formatted address, an
 * optional rounded photo loaded through Glide, and a checked icon when callbacks.isVenueInList
 * reports the venue. Venues already on the list show an added label instead and cannot be clicked.
 */
package com.teltania.foursquared.fragments.lists

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.ixtaren.common.app.ItemList
import com.ixtaren.common.app.ViewTypeProvider
import com.ixtaren.common.util.AddressFormatter
import com.ixtaren.common.util.extension.setVisible
import com.ixtaren.common.util.extension.setVisibleOrGone
import com.ixtaren.common.util.image.RoundedCornersTransformation
import com.ixtaren.common.widget.BaseRecyclerAdapter
import com.ixtaren.lib.types.TextEntitiesWithObject
import com.ixtaren.lib.types.Venue
import com.ixtaren.feature.venuepicker.R
import com.ixtaren.feature.venuepicker.databinding.AddToListHeaderBinding
import com.ixtaren.feature.venuepicker.databinding.AddToListVenueBinding
import com.teltania.foursquared.util.EntitySpanFactory
import rx.subjects.PublishSubject

/**
 * context can be replaced through bindContext, and onBindViewHolder passes whichever context is
 * current to Glide.with.
 */
class AddToListAutocompleteAdapter(
    context: Context,
    private val callbacks: AddToListAutocompleteFragment.Callbacks
) : BaseRecyclerAdapter<AddToListAutocompleteAdapter.AddToListRVItem, RecyclerView.ViewHolder>(
    context
) {

    /** Each tapped row's holder. */
    private val clickSubject = PublishSubject.create<RecyclerView.ViewHolder>()

    /**
     * Subscribers get the holder, not the item, so they must look up its adapter position
     * themselves.
     */
    fun getClickSubject(): PublishSubject<RecyclerView.ViewHolder> = clickSubject

    fun bindContext(context: Context) {
        this.context = context
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // setOnClickListener makes the view clickable again. VenueViewHolder.bind runs after it,
        // so the isClickable = false it sets for already-listed venues stays in place.
        holder.itemView.setOnClickListener { clickSubject.onNext(holder) }

        if (holder is HeaderViewHolder) {
            // The casts hold because the holder class comes from the same item's type through
            // getItemViewType.
            holder.bindHeader((getItem(position) as AddToListRVItem.HeaderViewItem).header)
        } else if (holder is VenueViewHolder) {
            (getItem(position) as AddToListRVItem.VenueViewItem).textEntitiesWithObject.also { autocompleteResult ->
                val venueId = (autocompleteResult.getObject() as Venue).id
                // Membership is read from callbacks at bind time, so a change shows only after the
                // row is bound again.
                holder.bind(
                    Glide.with(context),
                    autocompleteResult,
                    callbacks.isVenueInList(venueId)
                )
            }
        }
    }

    /**
     * viewType is an ordinal from getItemViewType. For example, VENUE has ordinal 1, which leads
     * here to VenueViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (AddToListType.values()[viewType]) {
            AddToListType.HEADER -> HeaderViewHolder(
                inflater.inflate(R.layout.add_to_list_header, parent, false)
            )
            AddToListType.VENUE -> VenueViewHolder(
                inflater.inflate(R.layout.add_to_list_venue, parent, false)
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

    /**
     * The order of the constants sets the view-type ids, so reordering them changes which holder
     * each id maps to, in both directions at once.
     */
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
         * mutate() comes before tinting so the grey tint does not spread to other drawables loaded
         * from the same resource. Each holder builds its own pair of icons.
         */
        private val defaultIcon = ContextCompat.getDrawable(
            root.context,
            R.drawable.img_venue_add_unchecked
        )?.let {
            DrawableCompat.wrap(it.mutate()).also { icon -> DrawableCompat.setTint(
                icon,
                ContextCompat.getColor(
                    itemView.context,
                    com.ixtaren.feature.venuepicker.R.color.batman_light_medium_grey
                )
            ) }
        }
        /**
         * The checked icon keeps its own colors, with no tint applied.
         */
        private val selectedIcon = ContextCompat.getDrawable(
            root.context,
            R.drawable.img_venue_add_checked
        )

        fun bind(
            glide: RequestManager,
            autcompleteObject: TextEntitiesWithObject,
            selected: Boolean
        ): Unit = with(binding) {
            // Venues already on the list show the added label instead of the selection icon, and
            // their row is not clickable.
            tvAdded.setVisible(autcompleteObject.isOnList)
            ivSelection.setVisibleOrGone(!autcompleteObject.isOnList)
            // Every field is set on each bind because holders are recycled and may still show
            // state from another venue.
            root.isClickable = !autcompleteObject.isOnList

            (autcompleteObject.getObject() as Venue).also { venue ->
                listItemSearchVenue.venueView.setTextAndEntities(
                    venue.name,
                    autcompleteObject.entities,
                    EntitySpanFactory.create()
                )
                listItemSearchVenue.tvSubtitle.text = AddressFormatter.formatAddress(venue)
                // The checked icon is used when the venue is already in the list being edited, and
                // the tinted unchecked icon otherwise.
                ivSelection.setImageDrawable(if (selected) selectedIcon else defaultIcon)

                // Without a photo the icon view is hidden. This has to be done explicitly because
                // a recycled holder may still show an earlier venue's photo.
                venue.bestPhoto?.let { bestVenuePhoto ->
                    listItemSearchVenue.ivIcon.setVisible(true)

                    // The grey placeholder shows while the photo loads. The photo is then
                    // center-cropped and its corners are rounded by cornerRadius.
                    glide.load(bestVenuePhoto)
                        .placeholder(com.ixtaren.common.R.color.batman_medium_grey)
                        .centerCrop()
                        .bitmapTransform(RoundedCornersTransformation(itemView.context, cornerRadius))
                        .into(listItemSearchVenue.ivIcon)
                } ?: listItemSearchVenue.ivIcon.setVisible(false)
            }
        }
    }

    companion object {
        /**
         * One radius is shared by every venue row's photo.
         */
        private val cornerRadius = 4f
    }
}
