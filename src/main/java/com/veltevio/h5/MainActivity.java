/*
 * Runs the H5 game on the launcher's base activity and passes its requests for login, logout,
 * purchase, role events and exit on to an SDK interface. The SDK interface arrives asynchronously
 * during onCreate. Once it arrives, initSdk runs and is retried every 5 seconds for any result
 * code other than 0 or 3, and only code 0 sets isInit. Login and purchase results are turned into
 * JSON carrying a "method" key and posted to nativeHandle as message 0x66. A logout made only on
 * the SDK side calls into JavaScript with onGoSwitchUser. A splash overlay is added to the window
 * manager in onSplashShow, advanced by handler ticks, and removed shortly after onSplashFinish.
 */
package com.veltevio.h5;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.veltevio.flplatform.core.IUserSystem;
import com.veltevio.h5.view.SplashLoadingView;
import com.veltevio.sdk.access.GPApiFactory;
import com.xgame.xsdk.Callback;
import com.xgame.xsdk.ExitListener;
import com.xgame.xsdk.ExitMessage;
import com.xgame.xsdk.InitListener;
import com.xgame.xsdk.InitMessage;
import com.xgame.xsdk.LoginChangeListener;
import com.xgame.xsdk.LoginListener;
import com.xgame.xsdk.LoginMessage;
import com.xgame.xsdk.PayListener;
import com.xgame.xsdk.PayMessage;
import com.xgame.xsdk.PayParam;
import com.xgame.xsdk.RoleInfo;
import com.xgame.xsdk.SdkInterface;
import com.xgame.xsdk.SetRoleInfoListener;
import com.xgame.xsdk.SetRoleInfoMessage;
import com.xgame.xsdk.XSDK;

import java.lang.ref.WeakReference;

import org.egret.launcher.h5.BaseActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements IUserSystem {
    /**
     * Assigned inside the getSdkInterface callback, so it is null until then. The exit, login,
     * logout, switch and purchase paths check it before use.
     */
    private SdkInterface mSdkInterface;
    private MainHandler mainHandler;
    private SplashLoadingView mSplashLoadingView;
    /**
     * Set only when initSdk reports code 0. Until then onGoLogin returns without doing anything.
     */
    private boolean isInit;

    private static final String TAG = "MainActivityTag";

    private static final int MSG_DELAY_LOGIN = 1001;
    /**
     * Each message of this kind moves the splash bar on by one step through onSplashProgress,
     * which schedules the next one.
     */
    private static final int MSG_ADD_SPLASH_PROGRESS = 1002;

    /**
     * Holds the activity through a WeakReference so that delayed messages do not keep it
     * reachable. Messages that arrive after the activity has been collected are dropped.
     */
    private static class MainHandler extends Handler {
        private WeakReference<MainActivity> mActivity;

        public MainHandler(MainActivity mainActivity) {
            mActivity = new WeakReference<>(mainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() == null) {
                return;
            }
            MainActivity mainActivity = mActivity.get();
            switch (msg.what) {
                case MSG_DELAY_LOGIN:
                    mainActivity.onGoLogin();
                    break;
                case MSG_ADD_SPLASH_PROGRESS:
                    mainActivity.onSplashProgress();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainHandler = new MainHandler(MainActivity.this);

        // The first progress tick fires after one second. If the overlay has not been shown by
        // then, onSplashProgress does nothing and the tick chain ends there.
        mainHandler.sendEmptyMessageDelayed(MSG_ADD_SPLASH_PROGRESS, 1000);

        onInitSdk();
    }

    /**
     * Asks for the SDK interface, registers the logout listener on it, then initialises it.
     */
    private void onInitSdk() {
        Log.i(TAG, "onInitSdk");
        XSDK.getSdkInterface(this, new Callback() {
            @Override
            public void onCallBack(SdkInterface sdkInterface) {
                Log.i(TAG, "onInitSdk getSdkInterface onCallBack");
                mSdkInterface = sdkInterface;
                mSdkInterface.setLoginChangeListener(new LoginChangeListener() {
                    @Override
                    public void onOnlySdkLogout() {
                        // Turns an SDK-side logout into a user switch on the game side; see
                        // restart.
                        restart();
                    }
                });
                mSdkInterface.initSdk(MainActivity.this, new InitListener() {
                    @Override
                    public void onInitCallback(InitMessage initMessage) {
                        Log.i(TAG, "onInitSdk initSdk onInitCallback, code=" + initMessage.mMessageCode);
                        // Code 0 marks the SDK as ready. Code 3 is neither treated as success nor
                        // retried. Any other code schedules the same listener again after 5000 ms,
                        // so repeated failures keep retrying every 5 seconds.
                        if (initMessage.mMessageCode == 0) {
                            isInit = true;
                        } else if (initMessage.mMessageCode != 3) {
                            // retry initialisation later
                            final InitListener initListener = this;
                            // The listener captures itself here so that the delayed initSdk call
                            // reports back to this same code path.
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mSdkInterface.initSdk(MainActivity.this, initListener);
                                }
                            }, 5000);
                        }
                    }
                });
            }
        });

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        // Only the key-down of Back is consumed and replaced by the SDK exit flow. The key-up and
        // all other keys still reach super.
        if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN) {
            onExitGameDialog();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void openX7Shop(String tid) {
        Log.i(TAG, "openX7Shop");
        XiaoqiShopUtil.openX7Shop(tid);
    }

    @Override
    public void onExitGameDialog() {
        if (mSdkInterface != null) {
            // Only exit code 1 ends the game through onFinallyExitGame; any other code leaves it
            // running. Before the SDK interface arrives, Back does nothing.
            mSdkInterface.exit(new ExitListener() {
                @Override
                public void onExitCallback(ExitMessage exitMessage) {
                    if (exitMessage.mMessageCode == 1) {
                        onFinallyExitGame();
                    }
                }
            });
        }
    }

    @Override
    public void onGoLogin() {
        // Returns silently before the SDK is delivered and initialised, and the game receives no
        // login result in that case.
        if (mSdkInterface == null || !isInit) {
            return;
        }
        mSdkInterface.login(MainActivity.this, new LoginListener() {
            @Override
            public void onLoginCallback(LoginMessage loginMessage) {
                // Only code 0 is reported back to the game; failed or cancelled logins send
                // nothing.
                if (loginMessage.mMessageCode == 0) {
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("method", "loginCB");
                        ret.put("game_uin", mSdkInterface.getLoginUin());
                        ret.put("verify_token", mSdkInterface.getLoginToken());
                        ret.put("username", mSdkInterface.getAccountName());
                        ret.put("login_ext", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Message message = Message.obtain();
                    // 0x66 is the message kind this class uses for both login and purchase results
                    // posted to nativeHandle.
                    message.what = 0x66;
                    message.obj = ret.toString();
                    nativeHandle.sendMessage(message);
                }
            }
        });
    }

    @Override
    public void onGoLogout() {
        if (mSdkInterface != null) {
            mSdkInterface.logout();
        }
    }

    @Override
    public void onGoSwitchUser() {
        if (mSdkInterface != null) {
            mSdkInterface.logout();
            // Starts a new login right after logout. It still needs isInit, so it has no effect
            // before initialisation succeeds.
            onGoLogin();
        }
    }

    @Override
    public void onGoPurchase(JSONObject info) {
        if (mSdkInterface != null) {
            try {
                PayParam payParam = new PayParam();
                payParam.productId = info.optString("goodsId");
                // Price and count arrive as strings and are parsed here. If either is missing or
                // not numeric, the parse throws, the catch below shows a toast, and pay is never
                // called.
                payParam.singlePrice = Float.parseFloat(info.optString("itemPrice"));
                payParam.count = Integer.parseInt(info.optString("count"));
                payParam.orderId = info.optString("orderId");
                payParam.productName = info.optString("itemName");
                payParam.productDesc = info.optString("itemDesc");
                payParam.activity = this;
                payParam.ext = info.optString("reserved");
                payParam.roleId = info.optString("playerId");
                payParam.roleName = info.optString("name");
                payParam.roleLevel = info.optString("level");
                payParam.serverId = info.optString("serverId");
                payParam.serverName = info.optString("serverName");

                // Falls back to 10 when rate is absent or not a number.
                payParam.rate = (float) info.optDouble("rate", 10);

                mSdkInterface.pay(payParam, new PayListener() {
                    @Override
                    public void onPayCallback(PayMessage payMessage) {
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("method", "buyCB");
                            // Only code 0 counts as success. For example, code 4 yields
                            // {"method":"buyCB","payResult":1,"payResultMsg":"pay cancel"}, and
                            // any other nonzero code gives "pay failed".
                            if (payMessage.mMessageCode == 0) {
                                ret.put("payResult", 0);
                            } else {
                                ret.put("payResult", 1);
                                if (payMessage.mMessageCode == 4) {
                                    ret.put("payResultMsg", "pay cancel");
                                } else {
                                    ret.put("payResultMsg", "pay failed");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Message message = Message.obtain();
                        message.what = 0x66;
                        message.obj = ret.toString();
                        nativeHandle.sendMessage(message);
                    }
                });
            } catch (Exception e) {
                showToast("支付异常");
            }

        }
    }

    @Override
    public void onShowTool(final JSONObject info) {

    }

    @Override
    public void invokeLog(final JSONObject journey) {
        Log.i("chl", "invokeLog " + journey.toString());
        RoleInfo roleInfo = new RoleInfo();

        Log.i(TAG, "isFeishengQuick " + false);

        // The mapping is CreateRole to 102, PlayerLevelUp to 100, PlayerRename to 104 and
        // EnterMain to 103. LoginGameR, SelectServer and any unknown type keep -1 and return
        // before the SDK is called.
        roleInfo.type = -1;
        String type = journey.optString("type");
        switch (type){
            case "LoginGameR":
                break;
            case "CreateRole":
                Log.i("chl", "invokeLog CreateRole");
                roleInfo.type = 102;
                break;
            case "PlayerLevelUp":
                Log.i("chl", "invokeLog PlayerLevelUp");
                roleInfo.type = 100;
                break;
            case "PlayerRename":
                roleInfo.type = 104;
                JSONObject params = journey.optJSONObject("params");
                if(params!=null){
                    // The old name is read only for renames, and only when a params object is
                    // present.
                    roleInfo.roleOldName = params.optString("oldName");
                }
                break;
            case "SelectServer":
                break;
            case "EnterMain":
                roleInfo.type = 103;
                break;
        }
        if(roleInfo.type==-1){
            return;
        }
        // Numeric fields go through optInt and optDouble. A missing level therefore becomes "0"
        // and missing money becomes "NaN", and a non-numeric roleId also becomes "0".
        roleInfo.roleLevel = String.valueOf(journey.optInt("level"));
        roleInfo.roleId = String.valueOf(journey.optInt("roleId"));
        roleInfo.roleName = journey.optString("playerName");
        roleInfo.serverId = journey.optString("serverId");
        roleInfo.serverName = journey.optString("serverName");
        roleInfo.roleGender = journey.optString("camp");
        roleInfo.roleVip = String.valueOf(journey.optInt("vipLevel"));
        roleInfo.roleBalance = String.valueOf(journey.optDouble("money"));
        roleInfo.roleFightValue = String.valueOf(journey.optInt("fightCap"));
        roleInfo.rolePartyName = journey.optString("guildName");
        Log.i(TAG, roleInfo.toString());
        mSdkInterface.setRoleInfo(roleInfo, new SetRoleInfoListener() {
            @Override
            public void onSetRoleInfoCallback(SetRoleInfoMessage setRoleInfoMessage) {
                Log.i("chl", "mSdkInterface onSetRoleInfoCallback");
                // The SDK's answer is only logged; nothing is passed back to the game.
                if (setRoleInfoMessage == null) {
                    return;
                }
                Log.i("chl", "setRoleInfoMessage err code " + setRoleInfoMessage.mMessageCode);
            }

        });
    }

    @Override
    public void restart() {
        try {
            // Sends {"method":"onGoSwitchUser"} to the game's JavaScript through callJS; any
            // failure is only printed.
            JSONObject jo = new JSONObject();
            jo.put("method", "onGoSwitchUser");
            callJS(jo.toString());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void copyToClipBoard(String str) {
        // Uses android.content.ClipboardManager, whose setText stores the string as plain text.
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(str);
    }

    public void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSplashShow() {
        // Adds the overlay directly to the window manager as a full-screen application window, so
        // it sits above the activity content until removed. Translucent status and navigation bars
        // are requested only on API 19 and above.
        mSplashLoadingView = new SplashLoadingView(this);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= 19) {
            lp.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        }
        lp.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        lp.format = PixelFormat.RGB_565;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        lp.gravity = Gravity.CENTER;
        getWindowManager().addView(mSplashLoadingView, lp);
    }


    public void onSplashProgress() {
        if (mSplashLoadingView != null) {
            int progress = mSplashLoadingView.getProgress();
            // Starting from 0, the bar gains 1 every 100 ms up to 80, which takes about 8 seconds.
            // It then gains 1 per second, taking about 20 seconds more to reach 100. At 100 it
            // stays put and no further tick is scheduled.
            if (progress < 80) {
                mSplashLoadingView.setProgress(progress + 1);
                mainHandler.sendEmptyMessageDelayed(MSG_ADD_SPLASH_PROGRESS, 100);
            } else if (progress < 100) {
                mSplashLoadingView.setProgress(progress + 1);
                mainHandler.sendEmptyMessageDelayed(MSG_ADD_SPLASH_PROGRESS, 1000);
            } else {
                mSplashLoadingView.setProgress(100);
            }
        }
    }

    @Override
    public void onSplashFinish() {
        if (mSplashLoadingView != null) {
            // Jumps straight to 100 and removes the overlay 100 ms later. The field is then
            // cleared, so any tick still pending becomes a no-op. If removal throws, the field is
            // kept.
            mSplashLoadingView.setProgress(100);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        getWindowManager().removeView(mSplashLoadingView);
                        mSplashLoadingView = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 100);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        // Forwards the resume event to the API object returned by GPApiFactory.
        GPApiFactory.getGPApi().onResume(this);
        Log.i(TAG, "onResume done");
    }

}
