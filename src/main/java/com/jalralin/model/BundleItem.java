/*
 * Model with an id whose argument Bundle is exposed for callers to fill.
 */
package com.jalralin.model;

import android.os.Bundle;

public final class BundleItem extends BaseModel {
    private boolean visible = true;

    public BundleItem(int id) {
        super(id);
    }

    public final Bundle getArguments() {
        return this.args;
    }
}
