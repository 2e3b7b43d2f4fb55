package com.fentalix.sdk;

public enum NativeStyle {
    GREEN_TOP, YELLOW_TOP, RED_TOP, BLUE_TOP
}
