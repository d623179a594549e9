/*
 * Stand-in for the aggregator SDK (com.xgame.xsdk), which no registry serves.
 */
package com.xgame.xsdk;

public class ExitMessage {
    public int mMessageCode;

    public ExitMessage(int code) {
        mMessageCode = code;
    }
}
