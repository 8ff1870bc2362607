package com.ixtaren.common.types.gen;

class ThriftLatLngRect$1 {
    /**
     * Maps each _Fields ordinal to a case number. The catches keep class initialization going if a
     * named constant is absent at run time.
     */
    static final int[] $SwitchMap$com$foursquare$common$types$gen$ThriftLatLngRect$_Fields = new int[ThriftLatLngRect._Fields.values().length];

    static {
        try {
            $SwitchMap$com$foursquare$common$types$gen$ThriftLatLngRect$_Fields[ThriftLatLngRect._Fields.NORTH_EAST.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
            ;
        }

        try {
            $SwitchMap$com$foursquare$common$types$gen$ThriftLatLngRect$_Fields[ThriftLatLngRect._Fields.SOUTH_WEST.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
            ;
        }

    }
}
