/*
 * Holds purchases keyed by product id, plus a map of extras; both maps start empty.
 */
package com.jalralin.billing;

import java.util.HashMap;
import java.util.Map;

public final class Inventory {
    Map<String, Object> extras;
    Map<String, Purchase> purchases;

    Inventory() {
        this.extras = new HashMap();
        this.purchases = new HashMap();
    }
}
