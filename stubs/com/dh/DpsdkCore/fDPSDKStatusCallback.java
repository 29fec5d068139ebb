// Stand-in for Dahua's DPSDK: the connection-status callback.
package com.dh.DpsdkCore;

public interface fDPSDKStatusCallback {
    void invoke(int nPDLLHandle, int nStatus);
}
