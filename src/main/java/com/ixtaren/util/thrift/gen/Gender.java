package com.ixtaren.util.thrift.gen;

import org.apache.thrift.TEnum;

/**
 * A user's gender as sent in thrift structs (e.g. the unified logging Action), with the wire
 * values "male", "female" and "none" map to.
 */
public enum Gender implements TEnum {
    MALE(0),
    FEMALE(1),
    NONE(2);

    private final int value;

    Gender(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    /**
     * The constant with the given wire value, or null when there is none.
     */
    public static Gender findByValue(int value) {
        switch (value) {
            case 0:
                return MALE;
            case 1:
                return FEMALE;
            case 2:
                return NONE;
            default:
                return null;
        }
    }
}
