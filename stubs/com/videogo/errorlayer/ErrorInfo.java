// Stand-in for EZviz's EZOpenSDK: the error a player hands with a failure message.
package com.videogo.errorlayer;

public class ErrorInfo {
    public int errorCode;
    public String description;
}
