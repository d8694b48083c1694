package JP.co.obnevio.caddies.jomt.enterprise.project;

import JP.co.obnevio.caddies.jomt.enterprise.permission.MemberPermission;

/**
 * A project kept on the team server.
 */
public class ProjectInfo {
    private String name;
    private MemberPermission[] memberPermissions;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The members of the project and their permissions, as the server keeps them.
     */
    public MemberPermission[] getMemberPermissions() {
        return memberPermissions;
    }

    public void setMemberPermissions(MemberPermission[] memberPermissions) {
        this.memberPermissions = memberPermissions;
    }

    /**
     * The name, as the project lists show it.
     */
    public String toString() {
        return name;
    }
}
