package com.veltevio.sdk.access;

/**
 * One purchase, as the game asks for it.
 */
public class GPSDKGamePayment {
    public float mItemPrice;
    public int mItemCount;
    public String mServerId;
    public String mItemName;
    public String mPaymentDes;
    public String mSerialNumber;
}
