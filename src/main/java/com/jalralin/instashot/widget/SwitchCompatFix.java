/*
 * A SwitchCompat subclass that fetches two of SwitchCompat's declared methods by reflection during
 * construction and keeps them as Method fields. Each constructor calls super first and
 * initReflection second, so the lookup runs once per instance.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.InflateException;

import java.lang.reflect.Method;

public class SwitchCompatFix extends SwitchCompat {
    private Method thumbMethod = null;
    private Method setThumbPositionMethod = null;

    public SwitchCompatFix(Context context) {
        super(context);
        this.initReflection();
    }

    public SwitchCompatFix(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initReflection();
    }

    public SwitchCompatFix(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initReflection();
    }

    /**
     * Looks up SwitchCompat's private methods cancelPositionAnimator() and setThumbPosition(float).
     * Any failure is only logged, leaving the fields null, so callers must check them.
     */
    private final void initReflection() {
        try {
            // Lookup is on SwitchCompat.class rather than getClass(), because getDeclaredMethod
            // only searches the named class. Float.TYPE matches a primitive float parameter.
            this.thumbMethod = SwitchCompat.class.getDeclaredMethod("cancelPositionAnimator");
            this.setThumbPositionMethod = SwitchCompat.class.getDeclaredMethod("setThumbPosition", new Class[]{Float.TYPE});
            // Access is enabled only after both lookups succeed. If the second lookup throws,
            // thumbMethod stays assigned but is not made accessible.
            this.thumbMethod.setAccessible(true);
            this.setThumbPositionMethod.setAccessible(true);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (InflateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
