// Stand-in for Dahua's DPSDK: the channel, source and time span of a recording query.
package com.dh.DpsdkCore;

public class Query_Record_Info_t {
    public byte[] szCameraId = new byte[64];
    public int nRight;
    public int nRecordType;
    public int nSource;
    public long uBeginTime;
    public long uEndTime;
}
