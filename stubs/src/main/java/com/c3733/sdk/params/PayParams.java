/*
 * Stand-in for the 3733 channel's sign-in and billing SDK (com.c3733.sdk), which no registry serves.
 */
package com.c3733.sdk.params;

public class PayParams {
    public final String user;
    public final double money;
    public final String serverId;
    public final String goodsName;
    public final String goodsDesc;
    public final String serialNumber;

    public PayParams(String user, double money, String serverId, String goodsName, String goodsDesc,
            String serialNumber) {
        this.user = user;
        this.money = money;
        this.serverId = serverId;
        this.goodsName = goodsName;
        this.goodsDesc = goodsDesc;
        this.serialNumber = serialNumber;
    }
}
