package com.ixtaren.unifiedlogging.models.gen;

import org.apache.thrift.TEnum;

/**
 * Where the position in a ThriftGeodata came from: a location fix of the device, or a lookup of
 * the request's IP address. Sent as the optional i32 field "source" of ThriftGeodata.
 */
public enum ThriftGeodataSource implements TEnum {
    DEVICE(0),
    IP(1);

    private final int value;

    ThriftGeodataSource(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    /**
     * The constant with the given wire value, or null when there is none.
     */
    public static ThriftGeodataSource findByValue(int value) {
        switch (value) {
            case 0:
                return DEVICE;
            case 1:
                return IP;
            default:
                return null;
        }
    }
}
