// Stand-in for Dahua's DPSDK: the server address and account given to DPSDK_Login.
package com.dh.DpsdkCore;

public class Login_Info_t {
    public byte[] szIp;
    public int nPort;
    public byte[] szUsername;
    public byte[] szPassword;
    public int nProtocol;
}
