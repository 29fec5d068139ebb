// Stand-in for Dahua's DPSDK: one video channel of a device (id such as "1000001$1$0$0", name).
package com.dh.DpsdkCore;

public class Enc_Channel_Info_Ex_t {
    public byte[] szId = new byte[64];
    public byte[] szName = new byte[256];
}
