// Stand-in for Dahua's DPSDK: an organisation node of the device tree with its child counts.
package com.dh.DpsdkCore;

public class Dep_Info_t {
    public byte[] szCoding = new byte[64];
    public byte[] szDepName = new byte[256];
    public int nDepCount;
    public int nDeviceCount;
}
