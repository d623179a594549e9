/*
 * Stand-in for the aggregator SDK (com.xgame.xsdk), which no registry serves.
 */
package com.xgame.xsdk;

public class LoginMessage {
    public int mMessageCode;

    public LoginMessage(int code) {
        mMessageCode = code;
    }
}
