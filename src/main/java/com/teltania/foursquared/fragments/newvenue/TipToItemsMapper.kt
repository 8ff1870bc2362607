/*
 * Maps each tip to adapter items: a tip item always, followed by an attribution item for the first
 * attributed tip only. The shared BooleanRef keeps that once-only state between calls, so the same
 * ref must be used for the whole tip list.
 */
package com.teltania.foursquared.fragments.newvenue

import com.ixtaren.lib.types.AttributionLogo
import com.ixtaren.lib.types.Tip
import com.ixtaren.util.TipUtils
import com.teltania.foursquared.adapter.NewVenueAdapter

import kotlin.jvm.internal.Ref

internal class TipToItemsMapper(private val attributionShown: Ref.BooleanRef, private val logo: AttributionLogo?, private val viewModel: NewVenueViewModel, private val list: List<*>) : (Tip) -> List<NewVenueAdapter.Item> {
        override fun invoke(tip: Tip): List<NewVenueAdapter.Item> {
            val result = mutableListOf<NewVenueAdapter.Item>(NewVenueAdapter.Item.TipItem(tip, viewModel.venue))
            if (!attributionShown.element && TipUtils.hasAttribution(tip)) {
                logo?.let { result.add(NewVenueAdapter.Item.AttributionItem(it)) }
                // The flag is set even when logo is null, so later tips never add an attribution
                // item.
                attributionShown.element = true
            }
            return result
        }
    }
