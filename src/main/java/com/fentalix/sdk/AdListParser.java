package com.fentalix.sdk;

import java.util.List;

/**
 * A source of server ads for a placement.
 */
interface AdListParser {
    List<? extends AdData> parseList(String placementId) throws ADError;
}
