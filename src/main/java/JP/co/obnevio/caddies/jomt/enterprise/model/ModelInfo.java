package JP.co.obnevio.caddies.jomt.enterprise.model;

import JP.co.obnevio.caddies.jomt.enterprise.lock.LockInfo;
import JP.co.obnevio.caddies.jomt.enterprise.permission.MemberPermission;

/**
 * A package of a project on the team server: its id, full name and current lock (null when unlocked).
 */
public class ModelInfo {
    private String id;
    private String name;
    private LockInfo lockInfo;
    private MemberPermission[] memberPermissions;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LockInfo getLockInfo() {
        return lockInfo;
    }

    public void setLockInfo(LockInfo lockInfo) {
        this.lockInfo = lockInfo;
    }

    /**
     * The members of the package and their permissions, as the server keeps them.
     */
    public MemberPermission[] getMemberPermissions() {
        return memberPermissions;
    }

    public void setMemberPermissions(MemberPermission[] memberPermissions) {
        this.memberPermissions = memberPermissions;
    }
}
