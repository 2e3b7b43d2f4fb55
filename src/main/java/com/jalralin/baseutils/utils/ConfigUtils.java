package com.jalralin.baseutils.utils;

/**
 * Holds the app's answers to the base utilities' option questions, set at application start.
 */
public final class ConfigUtils {
    private static ConfigProvider configProvider;

    private ConfigUtils() {
    }

    public static void setConfigProvider(ConfigProvider provider) {
        configProvider = provider;
    }

    public interface ConfigProvider {
        boolean isOptionA();

        boolean isOptionB();

        String getOptionValue();
    }
}
