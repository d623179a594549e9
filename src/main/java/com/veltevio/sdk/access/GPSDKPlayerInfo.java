package com.veltevio.sdk.access;

/**
 * The role that the game last reported.
 */
public class GPSDKPlayerInfo {
    public int mType;
    public String mPlayerId;
    public String mPlayerNickName;
    public String mServerId;
    public String mServerName;
    public String mGameLevel;
}
