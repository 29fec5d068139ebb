// Stand-in for Dahua's DPSDK: room for the files a recording query found, filled by DPSDK_GetRecordInfo.
package com.dh.DpsdkCore;

public class Record_Info_t {
    public byte[] szCameraId = new byte[64];
    public int nBegin;
    public int nCount;
    public Single_Record_Info_t[] pSingleRecord;

    public Record_Info_t(int nCount) {
        this.nCount = nCount;
        pSingleRecord = new Single_Record_Info_t[nCount];
        for (int i = 0; i < nCount; i++) {
            pSingleRecord[i] = new Single_Record_Info_t();
        }
    }
}
