/*
 * Stand-in for the aggregator SDK (com.xgame.xsdk), which no registry serves. It forwards each
 * call to the platform bridge and turns each observer's code into its listener's message.
 */
package com.xgame.xsdk;

import android.app.Activity;

import com.veltevio.sdk.access.GPApiFactory;
import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.GPSDKPlayerInfo;
import com.veltevio.sdk.access.IGPExitObsv;
import com.veltevio.sdk.access.IGPPayObsv;
import com.veltevio.sdk.access.IGPSDKInitObsv;
import com.veltevio.sdk.access.IGPSDKLogoutObsv;
import com.veltevio.sdk.access.IGPUploadPlayerInfoObsv;
import com.veltevio.sdk.access.IGPUserObsv;

public class SdkInterface {

    /**
     * The channel reads its game id and key from its own configuration: none are handed on.
     */
    public void initSdk(Activity activity, final InitListener listener) {
        GPApiFactory.getGPApi().initSdk(activity, null, null, new IGPSDKInitObsv() {
            @Override
            public void onInitFinish(int resultCode) {
                listener.onInitCallback(new InitMessage(resultCode));
            }
        });
    }

    public void login(Activity activity, final LoginListener listener) {
        GPApiFactory.getGPApi().login(activity, new IGPUserObsv() {
            @Override
            public void onGPUserFinish(int resultCode) {
                listener.onLoginCallback(new LoginMessage(resultCode));
            }
        });
    }

    public void logout() {
        GPApiFactory.getGPApi().logout();
    }

    public String getLoginUin() {
        return GPApiFactory.getGPApi().getLoginUin();
    }

    public String getLoginToken() {
        return GPApiFactory.getGPApi().getLoginToken();
    }

    public String getAccountName() {
        return GPApiFactory.getGPApi().getAccountName();
    }

    public void pay(PayParam param, final PayListener listener) {
        GPSDKGamePayment payment = new GPSDKGamePayment();
        payment.mItemPrice = param.singlePrice;
        payment.mItemCount = param.count;
        payment.mServerId = param.serverId;
        payment.mItemName = param.productName;
        payment.mPaymentDes = param.productDesc;
        payment.mSerialNumber = param.orderId;
        GPApiFactory.getGPApi().buy(payment, new IGPPayObsv() {
            @Override
            public void onPayFinish(int resultCode) {
                listener.onPayCallback(new PayMessage(resultCode));
            }
        });
    }

    public void setRoleInfo(RoleInfo roleInfo, final SetRoleInfoListener listener) {
        GPSDKPlayerInfo info = new GPSDKPlayerInfo();
        info.mType = roleInfo.type;
        info.mPlayerId = roleInfo.roleId;
        info.mPlayerNickName = roleInfo.roleName;
        info.mServerId = roleInfo.serverId;
        info.mServerName = roleInfo.serverName;
        info.mGameLevel = roleInfo.roleLevel;
        GPApiFactory.getGPApi().uploadPlayerInfo(info, new IGPUploadPlayerInfoObsv() {
            @Override
            public void onUploadFinish(int resultCode) {
                listener.onSetRoleInfoCallback(new SetRoleInfoMessage(resultCode));
            }
        });
    }

    public void exit(final ExitListener listener) {
        GPApiFactory.getGPApi().exit(new IGPExitObsv() {
            @Override
            public void onExitFinish(int resultCode) {
                listener.onExitCallback(new ExitMessage(resultCode));
            }
        });
    }

    public void setLoginChangeListener(final LoginChangeListener listener) {
        GPApiFactory.getGPApi().setSDKLogoutObsv(new IGPSDKLogoutObsv() {
            @Override
            public void onSDKLogoutFinish(int resultCode) {
                listener.onOnlySdkLogout();
            }
        });
    }
}
