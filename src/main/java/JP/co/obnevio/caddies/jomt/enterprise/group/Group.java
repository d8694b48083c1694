package JP.co.obnevio.caddies.jomt.enterprise.group;

import JP.co.obnevio.caddies.jomt.enterprise.member.Member;

/**
 * A group of the team server and the ids of its users.
 */
public class Group extends Member {
    private String[] users;

    public String[] getUsers() {
        return users;
    }

    public void setUsers(String[] users) {
        this.users = users;
    }
}
