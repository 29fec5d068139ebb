// Stand-in for Dahua's DPSDK: a request to play back a channel's recordings over a time span.
package com.dh.DpsdkCore;

public class Get_RecordStream_Time_Info_t {
    public byte[] szCameraId = new byte[64];
    public int nMode;
    public int nRight;
    public int nSource;
    public long uBeginTime;
    public long uEndTime;
}
