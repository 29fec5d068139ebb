// Stand-in for Dahua's DPSDK: the intercom call-invitation callback.
package com.dh.DpsdkCore;

public interface fDPSDKInviteVtCallParamCallBack {
    void invoke(int nPDLLHandle, InviteVtCallParam_t param);
}
