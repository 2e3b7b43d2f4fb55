package com.fentalix.sdk;

interface ChangeCallback {
    public void onEvent(Object... arg);
}
