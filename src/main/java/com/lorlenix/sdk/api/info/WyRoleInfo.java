/*
 * Immutable role description used by the role reports: server id and name, plus role id, name and
 * level.
 */
package com.lorlenix.sdk.api.info;

public class WyRoleInfo {
    /**
     * roleLevel is text and goes to the server unchanged as role_level.
     */
    private final String serverId, serverName, roleId, roleName, roleLevel;

    public WyRoleInfo(String serverId, String serverName, String roleId, String roleName, String roleLevel) {
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }
}
