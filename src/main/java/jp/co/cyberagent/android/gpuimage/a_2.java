package jp.co.cyberagent.android.gpuimage;

/**
 * Strength of an effect filter, set through n.a(a_2).
 */
public enum a_2 {
    LEVEL_1,
    LEVEL_2,
    LEVEL_3
}
