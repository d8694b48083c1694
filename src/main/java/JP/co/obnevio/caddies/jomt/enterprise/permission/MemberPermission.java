package JP.co.obnevio.caddies.jomt.enterprise.permission;

/**
 * The permission type one user or group has on a project or package.
 */
public class MemberPermission {
    private String memberId;
    private int permissionType;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public int getPermissionType() {
        return permissionType;
    }

    public void setPermissionType(int permissionType) {
        this.permissionType = permissionType;
    }
}
