package com.ixtaren.api.types.events;

import oc.c_2;

/**
 * The annotation strings are lowercase, unlike the constant names, so the two spellings differ.
 */
public enum EventLevel {
    @c_2("error")
    ERROR,

    @c_2("warning")
    WARNING
}
