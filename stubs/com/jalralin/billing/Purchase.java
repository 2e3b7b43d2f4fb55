package com.jalralin.billing;

/**
 * Stand-in for the store's purchase record. The app never creates one (no store is reached), so
 * the inventory stays empty; only a test's own call may make one.
 */
public class Purchase {
    /** 0 = bought. */
    int purchaseState;
}
