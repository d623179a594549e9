/*
 * Stand-in for the aggregator SDK (com.xgame.xsdk), which no registry serves.
 */
package com.xgame.xsdk;

public interface Callback {
    void onCallBack(SdkInterface sdkInterface);
}
