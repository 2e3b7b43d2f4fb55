package com.fentalix.sdk;

/**
 * Encrypts the config exchange with the SDK's secret key. The key is hidden in the SDK and none
 * is written (SdkUtils.getSecretKey), so there is nothing to encrypt or decrypt with: both answer
 * "", which ConfigLoader takes as "nothing to send".
 */
final class AesCipher {

    static String encrypt(String text) {
        return "";
    }

    static String decrypt(String text) {
        return "";
    }
}
