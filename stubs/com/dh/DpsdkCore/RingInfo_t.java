// Stand-in for Dahua's DPSDK: an incoming intercom ring as handed to the ring callback.
package com.dh.DpsdkCore;

public class RingInfo_t {
    public byte[] szUserId = new byte[64];
    public int callId;
    public int dlgId;
    public int tid;
}
