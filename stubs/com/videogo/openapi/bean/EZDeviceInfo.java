// Stand-in for EZviz's EZOpenSDK: a device's info (status 1 = online), passed between screens.
package com.videogo.openapi.bean;

import java.io.Serializable;

public class EZDeviceInfo implements Serializable {
    private int status;

    public int getStatus() {
        return status;
    }
}
