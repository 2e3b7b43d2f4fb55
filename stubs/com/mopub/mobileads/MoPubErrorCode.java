package com.mopub.mobileads;

/**
 * Stand-in for the MoPub SDK error codes the app reports.
 */
public enum MoPubErrorCode {
    NETWORK_NO_FILL,
    ADAPTER_CONFIGURATION_ERROR,
    INTERNAL_ERROR
}
