package com.veltevio.h5;

import android.app.Application;
import android.content.Context;

import com.veltevio.sdk.util.ManifestUtils;

/**
 * Keeps the application context for the helpers that have no caller to hand them one.
 */
public class H5Application extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        ManifestUtils.init(sContext);
    }

    public static Context getContext() {
        return sContext;
    }
}
