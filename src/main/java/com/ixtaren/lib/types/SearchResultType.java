package com.ixtaren.lib.types;

import oc.c_2;

/**
 * Annotation strings differ from the constant names; for example, VENUE is tagged "minivenue".
 */
public enum SearchResultType {
    @c_2("minivenue") VENUE,
    @c_2("query") QUERY
}
