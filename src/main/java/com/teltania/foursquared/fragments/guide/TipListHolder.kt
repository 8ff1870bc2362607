package com.teltania.foursquared.fragments.guide

import com.ixtaren.lib.types.TipList

/**
 * Hands a list to the screen about to open for it (the add-to-list screen), in place of an intent
 * extra: the opener sets it, the screen reads it when it binds.
 */
object TipListHolder {
    lateinit var tipList: TipList
}
