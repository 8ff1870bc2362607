package com.ixtaren.unifiedlogging.models.gen;

import org.apache.thrift.TEnum;

/**
 * Who started a logged Action: the person using the app, or the app itself (background work,
 * automatic refreshes). Sent as the required i32 field "initiator" of Action.
 */
public enum ActionInitiator implements TEnum {
    USER(0),
    SYSTEM(1);

    private final int value;

    ActionInitiator(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    /**
     * The constant with the given wire value, or null when there is none.
     */
    public static ActionInitiator findByValue(int value) {
        switch (value) {
            case 0:
                return USER;
            case 1:
                return SYSTEM;
            default:
                return null;
        }
    }
}
