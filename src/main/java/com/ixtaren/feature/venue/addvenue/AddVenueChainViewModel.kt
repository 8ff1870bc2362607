/*
 * Holds the suggested and selected chains for the add-venue chain step. Neither property has a
 * field of its own here; reads and writes go through Delegates.subjectDelegate, bound to the
 * matching subject field.
 */
package com.ixtaren.feature.venue.addvenue

import com.ixtaren.lib.types.VenueChain
import delegates.Delegates
import oi.a_2
import reactive.ReactiveFactory
import viewmodel.BaseViewModel

class AddVenueChainViewModel : BaseViewModel() {
    val suggestedChainsSubject: a_2<List<VenueChain>> = a_2.I0()
    var suggestedChains: List<VenueChain>? by Delegates.subjectDelegate(ReactiveFactory.Default, suggestedChainsSubject)

    val selectedChainsSubject: a_2<List<VenueChain>> = a_2.I0()
    var selectedChains: List<VenueChain>? by Delegates.subjectDelegate(ReactiveFactory.Default, selectedChainsSubject)
}
