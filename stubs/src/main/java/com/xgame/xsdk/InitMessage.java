/*
 * Stand-in for the aggregator SDK (com.xgame.xsdk), which no registry serves.
 */
package com.xgame.xsdk;

public class InitMessage {
    public int mMessageCode;

    public InitMessage(int code) {
        mMessageCode = code;
    }
}
