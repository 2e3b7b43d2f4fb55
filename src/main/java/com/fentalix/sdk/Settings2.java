package com.fentalix.sdk;

/**
 * How the Facebook ad cache treats a placement (label): how many ads (mode), minutes a shown ad
 * stays (level), minutes a loaded ad stays (priority), minutes to wait after an error (timeout).
 */
public class Settings2 {
    private String label;
    private int mode;
    private int level;
    private int priority;
    private int timeout;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
