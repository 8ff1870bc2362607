/*
 * Supplies the onboarding pages to a RecyclerView, with each position holding a ListItem whose
 * ordinal serves as its view type. getItemViewType turns a position into that ordinal,
 * onCreateViewHolder maps the ordinal back to a holder class, and onBindViewHolder gives every
 * holder the same listener. Through that listener, pages report completion and are asked whether
 * they should show.
 */
package com.teltania.foursquared.fragments.onboarding

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixtaren.lib.types.FoursquareType
import com.teltania.foursquared.R
import f9.FragmentRecyclerAdapter
import xe.IntroViewHolder
import xe.LocationPermissionsViewHolder
import xe.LocationPoweredViewHolder
import xe.NotificationsPermissionViewHolder
import xe.RememberEverywhereViewHolder

class OnboardingAdapter(
    fragment: Fragment,
    private var listener: Listener,
) : FragmentRecyclerAdapter<OnboardingAdapter.ListItem, RecyclerView.ViewHolder>(fragment) {

    /**
     * The declaration order fixes each ordinal, and those ordinals are the view type numbers, so
     * adding or reordering entries changes the view types.
     */
    enum class ListItem : FoursquareType {
        INTRO,
        REMEMBER_EVERYWHERE,
        NOTIFICATIONS_PERMISSION,
        LOCATION_PERMISSIONS,
        LOCATION_POWERED,
    }

    interface Listener {
        fun onFinished()
        fun shouldShow(item: ListItem): Boolean
    }

    /**
     * The holder's runtime class picks the bind call, not the position; a holder of any other
     * class is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is IntroViewHolder -> holder.bind(listener)
            is RememberEverywhereViewHolder -> holder.bind(listener)
            is NotificationsPermissionViewHolder -> holder.bind(listener)
            is LocationPermissionsViewHolder -> holder.bind(listener)
            is LocationPoweredViewHolder -> holder.bind(listener)
        }
    }

    /**
     * The else branch covers LOCATION_PERMISSIONS and also any unexpected view type number, which
     * would get a location-permissions page.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ListItem.INTRO.ordinal -> IntroViewHolder(getLayoutInflater().inflate(R.layout.item_new_user_start_1, parent, false))
            ListItem.REMEMBER_EVERYWHERE.ordinal -> RememberEverywhereViewHolder(getLayoutInflater(), parent)
            ListItem.LOCATION_POWERED.ordinal -> LocationPoweredViewHolder(getLayoutInflater(), parent)
            ListItem.NOTIFICATIONS_PERMISSION.ordinal -> NotificationsPermissionViewHolder(getLayoutInflater(), parent)
            else -> LocationPermissionsViewHolder(getLayoutInflater(), parent)
        }
    }

    /**
     * This yields the ordinal that onCreateViewHolder matches on, so both methods must use the
     * same mapping.
     */
    override fun getItemViewType(position: Int) = getListItem(position).ordinal

    fun getListItem(position: Int): ListItem = getItem(position)

    /**
     * Visibility is not stored here; each call asks the listener again.
     */
    fun isItemShown(item: ListItem) = listener.shouldShow(item)
}
