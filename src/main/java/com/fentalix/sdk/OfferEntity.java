package com.fentalix.sdk;

/**
 * One offer of a server ad: the address a click goes through, and its level (higher first).
 */
public class OfferEntity {
    int level;
    String url;
}
