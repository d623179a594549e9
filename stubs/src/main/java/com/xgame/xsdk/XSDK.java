/*
 * Stand-in for the aggregator SDK (com.xgame.xsdk), which no registry serves.
 */
package com.xgame.xsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class XSDK {

    /**
     * The SDK loads asynchronously: its interface reaches the callback through the main looper.
     */
    public static void getSdkInterface(Activity activity, final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCallBack(new SdkInterface());
            }
        });
    }
}
