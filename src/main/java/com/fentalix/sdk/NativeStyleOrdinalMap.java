package com.fentalix.sdk;

/**
 * Lookup from NativeStyle ordinal to case number 1 to 4. Styles not listed map to 0. The
 * NoSuchFieldError catches keep this table loadable if a constant is missing at runtime.
 */
class NativeStyleOrdinalMap {

    // Maps each NativeStyle ordinal to a switch case index
    static final int[] ORDINALS = new int[NativeStyle.values().length];

    static {
        try {
            ORDINALS[NativeStyle.GREEN_TOP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ORDINALS[NativeStyle.YELLOW_TOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ORDINALS[NativeStyle.RED_TOP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ORDINALS[NativeStyle.BLUE_TOP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
