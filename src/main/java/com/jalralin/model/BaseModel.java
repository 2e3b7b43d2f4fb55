/*
 * Base model holding an integer id, -1 unless one is given, and a new empty argument Bundle for
 * each instance.
 */
package com.jalralin.model;

import android.os.Bundle;

public class BaseModel {
    protected int id;
    protected Bundle args;

    public BaseModel() {
        this.id = -1;
        this.args = new Bundle();
    }

    public BaseModel(int id) {
        this.id = -1;
        this.args = new Bundle();
        this.id = id;
    }

    public final int getId() {
        return this.id;
    }
}
