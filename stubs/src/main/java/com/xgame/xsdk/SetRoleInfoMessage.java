/*
 * Stand-in for the aggregator SDK (com.xgame.xsdk), which no registry serves.
 */
package com.xgame.xsdk;

public class SetRoleInfoMessage {
    public int mMessageCode;

    public SetRoleInfoMessage(int code) {
        mMessageCode = code;
    }
}
