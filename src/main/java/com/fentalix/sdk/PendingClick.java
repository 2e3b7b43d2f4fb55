package com.fentalix.sdk;

/**
 * A click the server asks the SDK to make for a package later (PreferenceListParser reads them).
 */
public class PendingClick {
    public String pkgName;
    public String clickUrl;
    public int sendTime;
    public String v1;
    public String v2;
    public String v3;
    public int v4;
    public String v5;
    public String v6;
    public String v7;
    public String v8;
}
