/*
 * Called with 0 after a sign-out in the channel's own window.
 */
package com.veltevio.sdk.access;

public interface IGPSDKLogoutObsv {
    void onSDKLogoutFinish(int resultCode);
}
