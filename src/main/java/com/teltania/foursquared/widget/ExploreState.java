package com.teltania.foursquared.widget;

/**
 * What the explore screens had chosen when a browse suggestions list was built; its rows are
 * drawn the same whatever it holds.
 */
public class ExploreState {
}
