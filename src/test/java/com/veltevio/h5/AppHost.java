package com.veltevio.h5;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.c3733.sdk.GameSDK;
import com.veltevio.m3733.M3733Api;

import org.egret.launcher.h5.BaseActivity;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * The host's part, shared by the start and the tests: the page's way in and what reaches the page.
 */
public final class AppHost {

    private AppHost() {
    }

    /**
     * The platform's and the channel's singletons outlive a test in Robolectric's sandbox.
     */
    public static void resetSdks() throws ReflectiveOperationException {
        clear(M3733Api.class, "instance");
        clear(GameSDK.class, "sInstance");
    }

    private static void clear(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Gives one page call to the engine's JavascriptInterface entry, as the page does.
     */
    static void page(Activity activity, String json) {
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ((BaseActivity.PageBridge) shadowOf(webView).getJavascriptInterface(BaseActivity.JS_INTERFACE_NAME)).call(json);
        idle(0);
    }

    /**
     * The last message that the page received through callJS, or null.
     */
    static JSONObject lastPageMessage() throws Exception {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("BaseActivity");
        for (int i = logs.size() - 1; i >= 0; i--) {
            if (logs.get(i).msg.startsWith("callJS ")) {
                return new JSONObject(logs.get(i).msg.substring("callJS ".length()));
            }
        }
        return null;
    }
}
