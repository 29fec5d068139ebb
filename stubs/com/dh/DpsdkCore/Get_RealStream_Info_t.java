// Stand-in for Dahua's DPSDK: the channel and stream kind asked of DPSDK_GetRealStream.
package com.dh.DpsdkCore;

public class Get_RealStream_Info_t {
    public byte[] szCameraId = new byte[64];
    public int nRight;
    public int nStreamType;
    public int nMediaType;
    public int nTransType;
}
