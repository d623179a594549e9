package com.veltevio.sdk.bridge;

import android.app.Activity;
import android.content.Context;

import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.GPSDKPlayerInfo;
import com.veltevio.sdk.access.IGPExitObsv;
import com.veltevio.sdk.access.IGPOpenCertWindowObsv;
import com.veltevio.sdk.access.IGPPayObsv;
import com.veltevio.sdk.access.IGPQueryCertInfoObsv;
import com.veltevio.sdk.access.IGPSDKInitObsv;
import com.veltevio.sdk.access.IGPSDKLogoutObsv;
import com.veltevio.sdk.access.IGPUploadPlayerInfoObsv;
import com.veltevio.sdk.access.IGPUserObsv;

/**
 * The platform's side of a channel bridge: a channel implements the abstract calls against its
 * own SDK; this class keeps the signed-in user, the current activity and the last role report,
 * and hands each result code to its observer.
 */
public abstract class IBridgeApi {

    /**
     * The default result of openCertWindow: the channel opens no window of its own.
     */
    public static final int CERT_WINDOW_NOT_SUPPORTED = 1;

    protected int gp_pid;
    protected GPSDKPlayerInfo mGPSDKPlayerInfo = new GPSDKPlayerInfo();

    private Activity mActivity;
    private String mLoginUin;
    private String mLoginToken;
    private String mAccountName;
    private IGPSDKLogoutObsv mLogoutObsv;

    public abstract void initSdk(Context context, String gameId, String gameKey, IGPSDKInitObsv obsv);

    public abstract void login(Activity context, IGPUserObsv obsv);

    public abstract void reLogin(Context context, IGPUserObsv obsv);

    public abstract void buy(GPSDKGamePayment payment, IGPPayObsv obsv);

    public abstract void exit(IGPExitObsv obsv);

    public abstract void queryCertInfo(IGPQueryCertInfoObsv obsv);

    public abstract void openCertWindow(IGPOpenCertWindowObsv obsv);

    public void onResume(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void uploadPlayerInfo(GPSDKPlayerInfo playerInfo, IGPUploadPlayerInfoObsv obsv) {
        mGPSDKPlayerInfo = playerInfo;
        obsv.onUploadFinish(0);
    }

    public void logout() {
        forgetUser();
    }

    /**
     * Takes the channel's signed-in user as it is: there is no platform account server behind it.
     */
    protected void put3rdUserInfoInMap_simulateLogin(String userId, String userName, String token, IGPUserObsv obsv) {
        mLoginUin = userId;
        mAccountName = userName;
        mLoginToken = token;
        notifyGuopanUserObsv(obsv, 0);
    }

    public String getLoginUin() {
        return mLoginUin;
    }

    public String getLoginToken() {
        return mLoginToken;
    }

    public String getAccountName() {
        return mAccountName;
    }

    public void setSDKLogoutObsv(IGPSDKLogoutObsv obsv) {
        mLogoutObsv = obsv;
    }

    /**
     * The user signed out in the channel SDK's own window.
     */
    protected void notifySDKLogoutSuccess() {
        forgetUser();
        if (mLogoutObsv != null) {
            mLogoutObsv.onSDKLogoutFinish(0);
        }
    }

    private void forgetUser() {
        mLoginUin = null;
        mLoginToken = null;
        mAccountName = null;
    }

    protected float getPayMoneyInYuan(GPSDKGamePayment payment) {
        return payment.mItemPrice * payment.mItemCount;
    }

    protected void notifyGuopanInitObsv(IGPSDKInitObsv obsv, int code) {
        obsv.onInitFinish(code);
    }

    protected void notifyGuopanUserObsv(IGPUserObsv obsv, int code) {
        obsv.onGPUserFinish(code);
    }

    protected void notifyGuopanPayObsv(IGPPayObsv obsv, int code) {
        obsv.onPayFinish(code);
    }

    protected void notifyGuopanExitObsv(IGPExitObsv obsv, int code) {
        obsv.onExitFinish(code);
    }

    protected void notifyQueryCerInfoObsv(IGPQueryCertInfoObsv obsv, int code, boolean isCert, int age) {
        obsv.onQueryCertInfoFinish(code, isCert, age);
    }

    protected void notifyDefaultOpenCertWindowObsv(IGPOpenCertWindowObsv obsv) {
        obsv.onOpenCertWindowFinish(CERT_WINDOW_NOT_SUPPORTED);
    }
}
