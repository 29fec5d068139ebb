// Stand-in for Dahua's DPSDK: a node of the logical (virtual) organisation tree.
package com.dh.DpsdkCore;

public class Dep_Info_Ex_t {
    public byte[] szCoding = new byte[64];
    public byte[] szDepName = new byte[256];
    public int nDepCount;
    public int nDeviceCount;
}
