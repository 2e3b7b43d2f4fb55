package jp.co.cyberagent.android.gpuimage.a;

/**
 * The GPU filter setting of a clip or of a filter list entry: the filter id, the name of its lookup
 * image and the playing time the animated effects read. Clips save it with Gson, so the static
 * default below is not part of the saved form.
 */
public class c_2 implements Cloneable {
    /**
     * The setting that applies no filter (id 0, no lookup image).
     */
    public static final c_2 a = new c_2();

    private int filterId = 0;
    private String lookupImageName;
    /**
     * Cleared by VideoClip.setFilterProperty each time a clip takes this setting.
     */
    private boolean flag;
    private float time;

    public c_2() {
    }

    /**
     * The filter id.
     */
    public int a() {
        return filterId;
    }

    public void a(int id) {
        filterId = id;
    }

    public void a(String lookupImage) {
        lookupImageName = lookupImage;
    }

    public void a(boolean value) {
        flag = value;
    }

    /**
     * Seconds into the video, for the effects that move over time.
     */
    public void setTime(float seconds) {
        time = seconds;
    }

    public float getTime() {
        return time;
    }

    /**
     * True when the setting changes nothing: filter id 0 and no lookup image.
     */
    public boolean isEmpty() {
        return filterId == 0 && lookupImageName == null;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        return "c_2{id=" + filterId + ", lookup=" + lookupImageName + ", time=" + time + "}";
    }
}
