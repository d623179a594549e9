/*
 * Stand-in for the aggregator SDK (com.xgame.xsdk), which no registry serves.
 */
package com.xgame.xsdk;

public class PayMessage {
    public int mMessageCode;

    public PayMessage(int code) {
        mMessageCode = code;
    }
}
