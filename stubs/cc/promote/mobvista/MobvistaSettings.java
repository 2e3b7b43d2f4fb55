package cc.promote.mobvista;

/**
 * Stand-in for the Mobvista app-wall wrapper's settings (the ids the app hands to init).
 */
public interface MobvistaSettings {
    String getAppId();

    String getAppKey();

    String getPackageName();

    String getUnitId();
}
