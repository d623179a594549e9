/*
 * Gets openCertWindow's result; IBridgeApi's default passes CERT_WINDOW_NOT_SUPPORTED.
 */
package com.veltevio.sdk.access;

public interface IGPOpenCertWindowObsv {
    void onOpenCertWindowFinish(int resultCode);
}
