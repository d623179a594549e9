/*
 * Gets login results; the simulated login stores the user, then reports 0.
 */
package com.veltevio.sdk.access;

public interface IGPUserObsv {
    void onGPUserFinish(int resultCode);
}
