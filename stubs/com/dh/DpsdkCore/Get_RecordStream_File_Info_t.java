// Stand-in for Dahua's DPSDK: a request to play back one recorded file.
package com.dh.DpsdkCore;

public class Get_RecordStream_File_Info_t {
    public byte[] szCameraId = new byte[64];
    public int nMode;
    public int nRight;
    public int nFileIndex;
    public long uBeginTime;
    public long uEndTime;
}
