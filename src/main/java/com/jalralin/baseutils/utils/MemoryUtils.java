/*
 * Reads named fields of /proc/meminfo and returns them in MB, converted from the kB the file
 * lists. getTotalMemory appends "M" to the number and getFreeMemory returns it bare. Both go
 * through readMemInfo, which gives -1 when the file can't be read, no line starts with the key, or
 * the value won't parse.
 */
package com.jalralin.baseutils.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Device memory from /proc/meminfo, in MB; -1 when it can't be read.
 */
public final class MemoryUtils {
    private MemoryUtils() {
    }

    /**
     * With its unit, e.g. "3785M", as the feedback mail prints it.
     */
    public static String getTotalMemory() {
        // A failed read gives -1, so this returns "-1M".
        return readMemInfo("MemTotal:") + "M";
    }

    public static long getFreeMemory() {
        return readMemInfo("MemFree:");
    }

    private static long readMemInfo(String key) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(key)) {
                    // "MemTotal:        3876124 kB"
                    String[] parts = line.substring(key.length()).trim().split("\\s+");
                    // Integer division truncates, so 3876124 kB gives 3785.
                    return Long.parseLong(parts[0]) / 1024L;
                }
            }
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return -1L;
    }
}
