// Stand-in for Dahua's DPSDK: an intercom call invitation as handed to the invite callback.
package com.dh.DpsdkCore;

public class InviteVtCallParam_t {
    public byte[] szUserId = new byte[64];
    public int audioType;
    public int audioBit;
    public int sampleRate;
    public byte[] rtpServIP = new byte[64];
    public int rtpAPort;
    public int rtpVPort;
    public int nCallType;
    public int tid;
    public int callId;
    public int dlgId;
}
