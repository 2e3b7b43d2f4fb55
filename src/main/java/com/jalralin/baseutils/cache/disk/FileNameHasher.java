package com.jalralin.baseutils.cache.disk;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns a key (a path, a uri) into a name that is safe as a file name: the MD5 of the key in hex.
 */
public final class FileNameHasher {

    public static String hash(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(key.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                String hex = Integer.toHexString(0xFF & b);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(key.hashCode());
        }
    }
}
