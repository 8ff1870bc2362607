package com.ixtaren.common.beacon;

/**
 * Declaration order sets ordinal(), so reordering changes ordinal() and compareTo results.
 */
public enum BluetoothLEMode {
    UNSUPPORTED, OFF, ON
}
