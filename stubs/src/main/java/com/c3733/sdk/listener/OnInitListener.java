/*
 * Stand-in for the 3733 channel's sign-in and billing SDK (com.c3733.sdk), which no registry serves.
 */
package com.c3733.sdk.listener;

public interface OnInitListener {
    void initSuccess();

    void initFailure(String errorMsg);
}
