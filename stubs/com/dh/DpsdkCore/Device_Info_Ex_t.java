// Stand-in for Dahua's DPSDK: one device of the device tree (id, name, intercom call number, status 1 = online).
package com.dh.DpsdkCore;

public class Device_Info_Ex_t {
    public byte[] szId = new byte[64];
    public byte[] szName = new byte[256];
    public byte[] szCallNum = new byte[64];
    public int nStatus;
    public int nEncChannelChildCount;
}
