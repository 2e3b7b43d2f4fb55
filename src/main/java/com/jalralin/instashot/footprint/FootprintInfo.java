/*
 * Holds a footprint record and converts it to and from a string of four comma-separated fields.
 * parse returns null for empty input, for any other field count, or when a number fails to parse.
 * toString writes the fields in the order that parse reads them.
 */
package com.jalralin.instashot.footprint;

import android.text.TextUtils;

public final class FootprintInfo {
    public Boolean enabled;
    public String tag;
    public int pid;
    public int version;

    @Override
    public final String toString() {
        return enabled + "," + tag + "," + pid + "," + version;
    }

    public static FootprintInfo parse(String target) {
        if (!TextUtils.isEmpty(target)) {
            FootprintInfo footprintInfo = new FootprintInfo();
            String[] fields = target.split(",");
            if (fields.length != 4) {
                return null;
            }

            try {
                // parseBoolean gives false for anything other than true, ignoring case.
                footprintInfo.enabled = Boolean.parseBoolean(fields[0]);
                footprintInfo.tag = fields[1];
                footprintInfo.pid = Integer.parseInt(fields[2]);
                footprintInfo.version = Integer.parseInt(fields[3]);
                return footprintInfo;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
