package com.ixtaren.common.types.gen;

class ThriftS2CoverBound$1 {
    /**
     * Maps each _Fields ordinal to case 1, 2 or 3. A NoSuchFieldError for an absent constant is
     * caught, so the remaining entries are still filled.
     */
    static final int[] $SwitchMap$com$foursquare$common$types$gen$ThriftS2CoverBound$_Fields = new int[ThriftS2CoverBound._Fields.values().length];

    static {
        try {
            $SwitchMap$com$foursquare$common$types$gen$ThriftS2CoverBound$_Fields[ThriftS2CoverBound._Fields.CENTROID.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
            ;
        }

        try {
            $SwitchMap$com$foursquare$common$types$gen$ThriftS2CoverBound$_Fields[ThriftS2CoverBound._Fields.S2_CELL_IDS.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
            ;
        }

        try {
            $SwitchMap$com$foursquare$common$types$gen$ThriftS2CoverBound$_Fields[ThriftS2CoverBound._Fields.GEO_ID.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
            ;
        }

    }
}
