package com.ixtaren.common.app;

/**
 * Implemented by the enums that name the kinds of rows a recycler adapter shows; adapters use the
 * constant's ordinal as the row's view type.
 */
public interface ViewTypeProvider {
}
