package com.ixtaren.api.types;

import oc.c_2;

import zf.m_2;

/**
 * Each constant maps to a fixed integer in getSystemValue; a constant added without its own branch
 * there reaches the throw.
 */
public enum LocationPriority {
    @c_2("balanced")
    BALANCED,

    @c_2("highAccuracy")
    HIGH_ACCURACY,

    @c_2("lowPower")
    LOW_POWER,

    @c_2("noPower")
    NO_POWER;


    /**
     * Integers returned: HIGH_ACCURACY 100, BALANCED 102, LOW_POWER 104, NO_POWER 105. The gaps
     * are part of the mapping and must stay as they are.
     */
    public final int getSystemValue() {
        if (this == HIGH_ACCURACY) {
            return 100;
        }
        if (this == BALANCED) {
            return 102;
        }
        if (this == LOW_POWER) {
            return 104;
        }
        if (this == NO_POWER) {
            return 105;
        }
        throw new m_2();
    }
}
