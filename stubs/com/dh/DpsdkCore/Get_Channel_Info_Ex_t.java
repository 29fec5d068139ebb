// Stand-in for Dahua's DPSDK: the channels of one device, filled by DPSDK_GetChannelInfoEx.
package com.dh.DpsdkCore;

public class Get_Channel_Info_Ex_t {
    public byte[] szDeviceId = new byte[64];
    public int nEncChannelChildCount;
    public Enc_Channel_Info_Ex_t[] pEncChannelnfo;

    public Get_Channel_Info_Ex_t(int nEncChannelChildCount) {
        this.nEncChannelChildCount = nEncChannelChildCount;
        pEncChannelnfo = new Enc_Channel_Info_Ex_t[nEncChannelChildCount];
        for (int i = 0; i < nEncChannelChildCount; i++) {
            pEncChannelnfo[i] = new Enc_Channel_Info_Ex_t();
        }
    }
}
