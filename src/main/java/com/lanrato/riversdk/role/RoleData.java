/*
 * A mutable holder for the role data the game reports, kept as strings, with getters, setters and
 * a readable toString.
 */
package com.lanrato.riversdk.role;

/**
 * The game's role as reported by the game.
 */
public class RoleData {
    /**
     * Each field is null until its setter is called. Numbers such as the levels are kept as text.
     */
    private String serverId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String vipLevel;
    private String diamonds;
    private String castleLevel;

    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getRoleLevel() { return roleLevel; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public String getVipLevel() { return vipLevel; }
    public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel; }
    public String getDiamonds() { return diamonds; }
    public void setDiamonds(String diamonds) { this.diamonds = diamonds; }
    public String getCastleLevel() { return castleLevel; }
    public void setCastleLevel(String castleLevel) { this.castleLevel = castleLevel; }

    @Override
    public String toString() {
        // Prints every field except castleLevel.
        return "RoleData{serverId=" + serverId + ", roleId=" + roleId + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel + ", vipLevel=" + vipLevel + ", diamonds=" + diamonds + "}";
    }
}
