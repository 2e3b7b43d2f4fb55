/*
 * Holds two suffix strings and returns the package name of the application context that
 * InstashotApplication provides.
 */
package com.jalralin.dialog;

import com.jalralin.instashot.InstashotApplication;

public final class FileConstants {
    public static String TEMP_SUFFIX = ".temp";
    public static String PROVIDER_SUFFIX = ".fileprovider";

    public static String getPackageName2() {
        return InstashotApplication.getAppContext().getPackageName();
    }
}
