package com.veltevio.sdk.access;

import com.veltevio.m3733.M3733Api;
import com.veltevio.sdk.bridge.IBridgeApi;

/**
 * Hands out the bridge of the channel this build is made for.
 */
public class GPApiFactory {

    public static IBridgeApi getGPApi() {
        return M3733Api.getInstance();
    }
}
