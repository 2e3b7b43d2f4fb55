package com.fentalix.sdk;

import java.io.Serializable;

/**
 * Device details the SDK stores as "mobi_device" (SdkUtils.getStoredObject).
 */
public class DeviceInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String imei;
    private String osVersionName;

    public String getImei() {
        return imei;
    }

    public String getOsVersionName() {
        return osVersionName;
    }
}
