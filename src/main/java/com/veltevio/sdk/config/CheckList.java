package com.veltevio.sdk.config;

public class CheckList {
    /**
     * Extra logging, off.
     */
    public static boolean isLogOpen = false;
}
