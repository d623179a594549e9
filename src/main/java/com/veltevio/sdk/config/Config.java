package com.veltevio.sdk.config;

public class Config {
    /**
     * The app key that requests are encrypted with; set by its caller.
     */
    public static String CP_APP_KEY = "";
}
