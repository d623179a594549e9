/*
 * Stand-in for the 3733 channel's sign-in and billing SDK (com.c3733.sdk), which no registry serves.
 */
package com.c3733.sdk.params;

public class RoleInfo {
    public final String playerId;
    public final String name;
    public final String serverId;
    public final String serverName;
    public final int level;
    public final long levelUpTime;

    public RoleInfo(String playerId, String name, String serverId, String serverName, int level,
            long levelUpTime) {
        this.playerId = playerId;
        this.name = name;
        this.serverId = serverId;
        this.serverName = serverName;
        this.level = level;
        this.levelUpTime = levelUpTime;
    }

    @Override
    public String toString() {
        return "RoleInfo{playerId=" + playerId + ", name=" + name + ", serverId=" + serverId
                + ", serverName=" + serverName + ", level=" + level + ", levelUpTime=" + levelUpTime + "}";
    }
}
