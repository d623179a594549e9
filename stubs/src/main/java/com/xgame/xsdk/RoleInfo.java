/*
 * Stand-in for the aggregator SDK (com.xgame.xsdk), which no registry serves.
 */
package com.xgame.xsdk;

public class RoleInfo {
    public int type;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String serverId;
    public String serverName;
    public String roleGender;
    public String roleVip;
    public String roleBalance;
    public String roleFightValue;
    public String rolePartyName;
    public String roleOldName;
}
