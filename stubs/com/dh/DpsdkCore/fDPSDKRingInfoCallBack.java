// Stand-in for Dahua's DPSDK: the incoming-ring callback.
package com.dh.DpsdkCore;

public interface fDPSDKRingInfoCallBack {
    void invoke(int nPDLLHandle, RingInfo_t param);
}
