/*
 * IBridgeApi.uploadPlayerInfo stores the report, then calls back with 0.
 */
package com.veltevio.sdk.access;

public interface IGPUploadPlayerInfoObsv {
    void onUploadFinish(int resultCode);
}
