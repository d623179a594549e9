package com.veltevio.h5;

import android.content.Intent;
import android.net.Uri;

/**
 * Opens the X7 shop's page of a goods item in the browser.
 */
public class XiaoqiShopUtil {

    /**
     * The shop's address; the goods' tid is appended.
     */
    private static final String SHOP_URL = "https://shop.example.com/goods?tid=";

    public static void openX7Shop(String tid) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SHOP_URL + tid));
        // Started from the application context, outside any activity's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        H5Application.getContext().startActivity(intent);
    }
}
