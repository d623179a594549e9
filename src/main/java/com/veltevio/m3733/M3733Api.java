/*
 * Adapts the GameSDK to the IBridgeApi contract: each bridge call is forwarded to
 * GameSDK.defaultSDK(), and the SDK's listener callbacks become notify* calls with numeric result
 * codes. initSdk must run first, because it registers the logout listener and, after a successful
 * init, the certification callback that fills mIsCert and mAge. queryCertInfo later reports those
 * two fields. buy reads the player id from the inherited mGPSDKPlayerInfo.
 */
package com.veltevio.m3733;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.listener.LoginCallback;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnInitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnLogoutNotifyListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.listener.PaymentInfo;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;
import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.GPSDKPlayerInfo;
import com.veltevio.sdk.access.IGPExitObsv;
import com.veltevio.sdk.access.IGPOpenCertWindowObsv;
import com.veltevio.sdk.access.IGPPayObsv;
import com.veltevio.sdk.access.IGPQueryCertInfoObsv;
import com.veltevio.sdk.access.IGPSDKInitObsv;
import com.veltevio.sdk.access.IGPUploadPlayerInfoObsv;
import com.veltevio.sdk.access.IGPUserObsv;
import com.veltevio.sdk.bridge.IBridgeApi;
import com.veltevio.sdk.util.AgeUtil;
import com.veltevio.sdk.util.ManifestUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class M3733Api extends IBridgeApi {

    private final static String TAG = "M3733Api";

    /**
     * Age derived from the birthday sent to the certification callback; stays 0 until a non-empty
     * birthday arrives, and becomes -1 if that birthday cannot be parsed.
     */
    private int mAge;
    private boolean mIsCert;

    /**
     * Instances come only from getInstance; gp_pid keeps its inherited value when there is no
     * meta-data bundle, and Bundle.getInt gives 0 for a missing key.
     */
    private M3733Api() {

        // meta-info that you can find in your "AndroidManifest.xml"
        Bundle metaData = ManifestUtils.getManifestMetaData();
        if (metaData != null) {
            gp_pid = metaData.getInt("gp_pid");
        }
    }

    private static M3733Api instance = null;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * constructing an instance.
     */
    public static M3733Api getInstance() {

        if (instance == null) {
            synchronized (M3733Api.class) {
                if (instance == null) {
                    instance = new M3733Api();
                }
            }
        }
        return instance;
    }

    /**
     * Registers the logout listener, then initializes; the observer gets 0 on success and 1 on
     * failure, and only success installs the certification callback.
     */
    @Override
    public void initSdk(final Context context, String gameId, String gameKey, final IGPSDKInitObsv obsv) {
        // 登出监听
        GameSDK.defaultSDK().registerOnLogoutNotifyListener(new OnLogoutNotifyListener() {

            @Override
            public void onLogout() {
                notifySDKLogoutSuccess();

            }
        });

        GameSDK.defaultSDK().init(getActivity(), new OnInitListener() {

            @Override
            public void initSuccess() {

                Log.i(TAG, "initSuccess");

                // mIsCert is always overwritten, while mAge changes only for a non-empty date, so
                // an empty date keeps the previous age; exceptions are printed rather than thrown
                // back into the SDK.
                GameSDK.defaultSDK().extend("certification_callback", new Object() {
                    public void certificationCallback(boolean isAdult, String sDate) {
                        Log.i(TAG, "isCertificated : " + isAdult);
                        Log.i(TAG, "birthday : " + sDate);
                        try {
                            mIsCert = isAdult;
                            if (!TextUtils.isEmpty(sDate)) {
                                mAge = getAge(sDate);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                notifyGuopanInitObsv(obsv, 0);
            }

            @Override
            public void initFailure(String errorMsg) {
                Log.i(TAG, "初始化失败:" + errorMsg);
                notifyGuopanInitObsv(obsv, 1);
            }
        });

    }

    /**
     * 根据生日计算年龄
     *
     * @param certBirthday 生日，格式 yyyy-MM-dd
     * @return int
     */
    protected int getAge(String certBirthday) {
        // Null or empty input returns -1 without parsing.
        if (TextUtils.isEmpty(certBirthday)) {
            return -1;
        }
        // For example "abc" raises ParseException, which is printed, and the initial -1 is
        // returned; SimpleDateFormat is lenient by default, so month 13 rolls into the next year
        // instead of failing.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        int age = -1;
        try {
            age = AgeUtil.getAgeByDate(sdf.parse(certBirthday));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return age;
    }

    /**
     * mem_id is passed as both of the first two user arguments and user_token as the token; error
     * and cancel both report 1.
     */
    @Override
    public void login(Activity context, final IGPUserObsv obsv) {
        GameSDK.defaultSDK().login(getActivity(), new OnLoginListener() {

            @Override
            public void loginSuccess(LoginCallback loginCallback) {
                Log.i(TAG, "loginSuccess");

                String userId = loginCallback.mem_id;
                String sessionId = loginCallback.user_token;

                // 模拟登录：mem_id 作为用户 id，user_token 作为验证 token
                put3rdUserInfoInMap_simulateLogin(userId, userId, sessionId, obsv);

            }

            @Override
            public void loginError(String arg0) {
                Log.i(TAG, "loginError : " + arg0);
                notifyGuopanUserObsv(obsv, 1);

            }

            @Override
            public void loginCancel() {
                Log.i(TAG, "loginCancel");
                notifyGuopanUserObsv(obsv, 1);

            }
        });

    }

    /**
     * Clears the current session through logout first, then opens login with the same observer.
     */
    @Override
    public void reLogin(Context context, IGPUserObsv obsv) {
        // 注销当前帐号
        logout();
        // 打开登录界面
        login(getActivity(), obsv);
    }

    @Override
    public void buy(GPSDKGamePayment payment, final IGPPayObsv obsv) {
        // With no stored player id the literal "unKnown" is sent, so PayParams never gets an empty
        // user.
        String playerId = mGPSDKPlayerInfo.mPlayerId;
        if (TextUtils.isEmpty(playerId)) {
            playerId = "unKnown";
        }

        PayParams params = new PayParams(playerId, // 用户
                getPayMoneyInYuan(payment), // 金额
                payment.mServerId, // 服务端
                payment.mItemName, // 游戏物品
                payment.mPaymentDes, // 道具描述
                payment.mSerialNumber// 流水号
        );
        // Result codes to the observer: 0 on success, 1000 on error, 4 on cancel.
        GameSDK.defaultSDK().pay(getActivity(), params, new OnPaymentListener() {

            @Override
            public void paySuccess(PaymentInfo paymentInfo) {
                double money = paymentInfo.amount;
                String msg = paymentInfo.msg;
                Log.i(TAG, "paySuccess amount : " + money + "," + msg + " : " + msg);

                notifyGuopanPayObsv(obsv, 0);
            }

            @Override
            public void payError(String msg) {
                Log.e(TAG, "payError：" + msg);
                notifyGuopanPayObsv(obsv, 1000);
            }

            @Override
            public void payCancel() {
                Log.e(TAG, "payCancel：");
                notifyGuopanPayObsv(obsv, 4);
            }
        });
    }

    /**
     * mGameLevel must hold a decimal integer, otherwise Integer.parseInt throws
     * NumberFormatException out of this method after the base call has already run.
     */
    @Override
    public void uploadPlayerInfo(GPSDKPlayerInfo playerInfo, IGPUploadPlayerInfoObsv obsv) {
        super.uploadPlayerInfo(playerInfo, obsv);
        long levelUpTime = 0;
        // 提交角色信息的类型
        int type = playerInfo.mType;

        // With type 102 levelUpTime is System.currentTimeMillis(); for any other type it stays 0.
        if (type == 102) {
            levelUpTime = System.currentTimeMillis();
        }
        GameSDK.defaultSDK().submitRoleInfo(new RoleInfo(playerInfo.mPlayerId, // 用户id
                playerInfo.mPlayerNickName, // 角色名
                playerInfo.mServerId, // 服务器id
                playerInfo.mServerName, // 服务器名
                Integer.parseInt(playerInfo.mGameLevel), // 角色等级
                // 必须是毫秒级时间戳
                levelUpTime)
        );
    }

    @Override
    public void logout() {
        super.logout();
        GameSDK.defaultSDK().logout();
    }

    @Override
    public void exit(final IGPExitObsv obsv) {
        // Only onExit reports, with code 1; onBackGame notifies nothing when the player returns to
        // the game.
        GameSDK.defaultSDK().exit(getActivity(), new OnExitListener() {

            @Override
            public void onExit() {
                notifyGuopanExitObsv(obsv, 1);
            }

            @Override
            public void onBackGame() {

            }
        });
    }

    @Override
    public void queryCertInfo(IGPQueryCertInfoObsv obsv) {
        // Reports code 0 with the last values stored by the certification callback; before it
        // fires these are false and 0.
        notifyQueryCerInfoObsv(obsv, 0, mIsCert, mAge);
    }

    @Override
    public void openCertWindow(IGPOpenCertWindowObsv obsv) {
        notifyDefaultOpenCertWindowObsv(obsv);
    }

}
