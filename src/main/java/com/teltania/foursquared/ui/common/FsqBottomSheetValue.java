/*
 * Names the three resting states of a bottom sheet: collapsed, half expanded and fully expanded.
 */
package com.teltania.foursquared.ui.common;

public enum FsqBottomSheetValue {
    Collapsed,
    Expanded,
    HalfExpanded,
}
