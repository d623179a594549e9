package com.veltevio.flplatform.core;

import org.json.JSONObject;

/**
 * The native calls that the game page makes, by method name, through the engine's bridge.
 */
public interface IUserSystem {

    void openX7Shop(String tid);

    void onExitGameDialog();

    void onGoLogin();

    void onGoLogout();

    void onGoSwitchUser();

    void onGoPurchase(JSONObject info);

    void onShowTool(JSONObject info);

    void invokeLog(JSONObject journey);

    void restart();

    void copyToClipBoard(String str);

    void onSplashShow();

    void onSplashFinish();
}
