// Stand-in for EZviz's EZOpenSDK: the checked error of an SDK call, with its error code in the message.
package com.videogo.exception;

public class BaseException extends Exception {
    public BaseException(String message, int errorCode) {
        super(message + " (" + errorCode + ")");
    }
}
