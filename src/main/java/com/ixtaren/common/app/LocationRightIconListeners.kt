package com.ixtaren.common.app

/**
 * A scroll-change listener whose subclasses add to onScrollChanged (and call through to it).
 */
abstract class LocationRightIconListeners : ScrollChangeListener() {

    override fun onScrollChanged() = Unit
}
