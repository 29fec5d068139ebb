// Stand-in for Dahua's DPSDK: one recorded file (index, begin and end in UTC seconds).
package com.dh.DpsdkCore;

public class Single_Record_Info_t {
    public int nFileIndex;
    public long uBeginTime;
    public long uEndTime;
}
