package com.veltevio.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ManifestUtils {

    private static Context sContext;

    /**
     * Called by the application with its context.
     */
    public static void init(Context context) {
        sContext = context;
    }

    /**
     * The application's meta-data from the manifest; null before init.
     */
    public static Bundle getManifestMetaData() {
        if (sContext == null) {
            return null;
        }
        try {
            return sContext.getPackageManager().getApplicationInfo(sContext.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
