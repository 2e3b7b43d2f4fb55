/*
 * Holds one key and value pair, both null until set.
 */
package com.jalralin.instashot.common;

public final class ClipTag {
    public String key = null;
    public String value = null;

    public ClipTag() {
    }
}
