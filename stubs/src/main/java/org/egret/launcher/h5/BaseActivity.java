/*
 * Stand-in for the H5 engine's launcher activity (org.egret.launcher.h5.BaseActivity), which is
 * not served by any registry. It hosts the game page in a WebView and carries the page's calls to
 * the activity and the activity's answers to the page; the engine itself is not rebuilt.
 */
package org.egret.launcher.h5;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;

public abstract class BaseActivity extends Activity {

    private static final String TAG = "BaseActivity";

    /**
     * The name under which the page finds {@link PageBridge}.
     */
    public static final String JS_INTERFACE_NAME = "nativeBridge";

    private WebView mWebView;

    /**
     * Message 0x66 carries a JSON string for the page.
     */
    protected Handler nativeHandle = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0x66) {
                callJS((String) msg.obj);
            }
        }
    };

    /**
     * The page's one way in: {"method": NAME, ...}, where NAME is a method of an interface that
     * the activity implements. A JSONObject parameter gets the whole call, a String parameter the
     * value under the parameter's name.
     */
    public class PageBridge {
        @JavascriptInterface
        public void call(final String json) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dispatch(json);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(new PageBridge(), JS_INTERFACE_NAME);
        setContentView(mWebView);
        try {
            Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            mWebView.loadUrl(metaData.getString("game_url"));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no game_url", e);
        }
        onSplashShow();
    }

    public void onSplashShow() {
    }

    /**
     * Hands a JSON message to the page.
     */
    public void callJS(String message) {
        Log.i(TAG, "callJS " + message);
        mWebView.evaluateJavascript("window.onNativeMessage && window.onNativeMessage(" + message + ")", null);
    }

    public void onFinallyExitGame() {
        finish();
    }

    private void dispatch(String json) {
        try {
            JSONObject call = new JSONObject(json);
            String name = call.getString("method");
            for (Class<?> type : getClass().getInterfaces()) {
                for (Method method : type.getMethods()) {
                    if (!method.getName().equals(name)) {
                        continue;
                    }
                    Class<?>[] params = method.getParameterTypes();
                    if (params.length == 0) {
                        method.invoke(this);
                    } else if (params[0] == JSONObject.class) {
                        method.invoke(this, call);
                    } else {
                        method.invoke(this, call.optString(method.getParameters()[0].getName()));
                    }
                    return;
                }
            }
            Log.w(TAG, "no native method for " + json);
        } catch (Exception e) {
            Log.e(TAG, "page call failed: " + json, e);
        }
    }
}
