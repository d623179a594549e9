/*
 * Stand-in for the aggregator SDK (com.xgame.xsdk), which no registry serves.
 */
package com.xgame.xsdk;

/**
 * Told when the user signs out in the channel SDK's own window.
 */
public interface LoginChangeListener {
    void onOnlySdkLogout();
}
