package JP.co.obnevio.caddies.jomt.enterprise.user;

import JP.co.obnevio.caddies.jomt.enterprise.member.Member;

/**
 * An account of the team server; the password is kept in its encoded form.
 */
public class User extends Member {
    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
