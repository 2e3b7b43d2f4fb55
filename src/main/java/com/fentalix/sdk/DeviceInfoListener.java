package com.fentalix.sdk;

public interface DeviceInfoListener {
    void onDeviceInfoLoaded(DeviceInfo info);
}
