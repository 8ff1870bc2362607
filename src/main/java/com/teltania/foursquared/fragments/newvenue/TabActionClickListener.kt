/*
 * Sends a tracking action when a venue tab is clicked. The tab is chosen by its index into
 * VenueTab values, and the action is built from the venue id and the current summary data.
 */
package com.teltania.foursquared.fragments.newvenue

import android.view.View

import com.ixtaren.common.tracking.ActionFactory

internal class TabActionClickListener(private val tabIndex: Int, private val activity: NewVenueActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Nothing is sent while the summary data is still null.
            activity.getViewModel().getSummaryData().value?.let {
                // tabIndex must be a valid index into values(), so the enum's declaration order
                // decides the mapping; index 0 is the first declared tab.
                val tab = NewVenueActivity.VenueTab.values()[tabIndex]
                val action = when (tab) {
                    NewVenueActivity.VenueTab.HIGHLIGHTS -> ActionFactory.VenueTabs.Highlights.click(activity.getViewModel().getVenueId(), it)
                    NewVenueActivity.VenueTab.INFO -> ActionFactory.VenueTabs.Info.click(activity.getViewModel().getVenueId(), it)
                    NewVenueActivity.VenueTab.PHOTOS -> ActionFactory.VenueTabs.Photos.click(activity.getViewModel().getVenueId(), it)
                    NewVenueActivity.VenueTab.TIPS -> ActionFactory.VenueTabs.Tips.click(activity.getViewModel().getVenueId(), it)
                }
                activity.sendAction(action)
            }
        }
    }
