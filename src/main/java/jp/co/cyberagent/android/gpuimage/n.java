package jp.co.cyberagent.android.gpuimage;

/**
 * Base of the effect filters: a filter with a strength level and the playing time it animates
 * by.
 */
public class n extends y {
    private float time;

    public n(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    /**
     * True for an effect filter; each effect answers true.
     */
    public boolean a() {
        return false;
    }

    /**
     * Each effect takes its own settings for the level; the base keeps none.
     */
    public void a(a_2 level) {
    }

    /**
     * The playing time in seconds, from the clip's filter property.
     */
    public void a(float time) {
        this.time = time;
    }

    /**
     * The playing time in seconds.
     */
    public final float g() {
        return time;
    }
}
