package com.jalralin.graphicproc.graphicsitems;

/**
 * ItemAsyncTask's switch table over its status: indexed by status - 1, it maps RUNNING to 1 and
 * FINISHED to 2.
 */
final class EnumOrdinalMap {
    static final int[] ordinalMap = {0, 1, 2};

    private EnumOrdinalMap() {
    }
}
