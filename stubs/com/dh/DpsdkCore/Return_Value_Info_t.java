// Stand-in for Dahua's DPSDK: the out-parameter through which a call hands back a number.
package com.dh.DpsdkCore;

public class Return_Value_Info_t {
    public int nReturnValue;
}
