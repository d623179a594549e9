/*
 * Stand-in for the 3733 channel's sign-in and billing SDK (com.c3733.sdk), which no registry
 * serves. It signs in a fresh account at each login and bills nothing: every payment answers
 * unpaid unless a test's own call sets the next answer. Its windows are not shown.
 */
package com.c3733.sdk;

import android.app.Activity;
import android.util.Log;

import com.c3733.sdk.listener.LoginCallback;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnInitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnLogoutNotifyListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.listener.PaymentInfo;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GameSDK {

    private static final String TAG = "GameSDK";

    public static final int PAY_UNPAID = 0;
    public static final int PAY_PAID = 1;
    public static final int PAY_CANCEL = 2;

    private static GameSDK sInstance;

    private final Map<String, Object> mExtensions = new HashMap<>();
    private final List<RoleInfo> mSubmittedRoles = new ArrayList<>();
    private OnLogoutNotifyListener mLogoutListener;
    private LoginCallback mAccount;
    private int mSignIns;
    private boolean mCertAdult;
    private String mCertBirthday;
    private int mNextPayAnswer = PAY_UNPAID;
    private PayParams mLastPayParams;

    public static synchronized GameSDK defaultSDK() {
        if (sInstance == null) {
            sInstance = new GameSDK();
        }
        return sInstance;
    }

    public void init(Activity activity, OnInitListener listener) {
        if (activity == null) {
            listener.initFailure("no activity");
            return;
        }
        listener.initSuccess();
    }

    public void extend(String name, Object extension) {
        mExtensions.put(name, extension);
    }

    public void registerOnLogoutNotifyListener(OnLogoutNotifyListener listener) {
        mLogoutListener = listener;
    }

    /**
     * Signs a new account in, then reports its real-name certification to the
     * "certification_callback" extension.
     */
    public void login(Activity activity, OnLoginListener listener) {
        mSignIns++;
        mAccount = new LoginCallback();
        mAccount.mem_id = String.valueOf(mSignIns);
        mAccount.user_token = UUID.randomUUID().toString();
        listener.loginSuccess(mAccount);
        Object certification = mExtensions.get("certification_callback");
        if (certification != null) {
            try {
                Method callback = certification.getClass().getMethod("certificationCallback", boolean.class, String.class);
                callback.setAccessible(true);
                callback.invoke(certification, mCertAdult, mCertBirthday);
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "certification_callback", e);
            }
        }
    }

    public void pay(Activity activity, PayParams params, OnPaymentListener listener) {
        mLastPayParams = params;
        int answer = mNextPayAnswer;
        mNextPayAnswer = PAY_UNPAID;
        if (answer == PAY_PAID) {
            PaymentInfo info = new PaymentInfo();
            info.amount = params.money;
            info.msg = "paid " + params.serialNumber;
            listener.paySuccess(info);
        } else if (answer == PAY_CANCEL) {
            listener.payCancel();
        } else {
            listener.payError("unpaid");
        }
    }

    public void submitRoleInfo(RoleInfo roleInfo) {
        Log.i(TAG, "submitRoleInfo " + roleInfo);
        mSubmittedRoles.add(roleInfo);
    }

    /**
     * Signs out when the game asks: no listener is told.
     */
    public void logout() {
        mAccount = null;
    }

    /**
     * The user confirms leaving the game.
     */
    public void exit(Activity activity, OnExitListener listener) {
        listener.onExit();
    }

    /**
     * Stands for the user signing out in the SDK's own window: the logout listener is told.
     */
    public void logoutInSdkWindow() {
        mAccount = null;
        if (mLogoutListener != null) {
            mLogoutListener.onLogout();
        }
    }

    /**
     * For tests: the certification that the next sign-ins report.
     */
    public void setCertification(boolean isAdult, String birthday) {
        mCertAdult = isAdult;
        mCertBirthday = birthday;
    }

    /**
     * For tests: the answer to the next payment (PAY_PAID or PAY_CANCEL); later ones are unpaid.
     */
    public void setNextPayAnswer(int answer) {
        mNextPayAnswer = answer;
    }

    public LoginCallback getAccount() {
        return mAccount;
    }

    public PayParams getLastPayParams() {
        return mLastPayParams;
    }

    public List<RoleInfo> getSubmittedRoles() {
        return mSubmittedRoles;
    }
}
