package com.ixtaren.unifiedlogging.models.gen;

import org.apache.thrift.TEnum;

/**
 * The kind of client an ActionName was logged from. Sent as the required i32 field "client" of
 * ActionName.
 */
public enum ClientType implements TEnum {
    ANDROID(0),
    IOS(1),
    WEB(2);

    private final int value;

    ClientType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    /**
     * The constant with the given wire value, or null when there is none.
     */
    public static ClientType findByValue(int value) {
        switch (value) {
            case 0:
                return ANDROID;
            case 1:
                return IOS;
            case 2:
                return WEB;
            default:
                return null;
        }
    }
}
