package JP.co.obnevio.caddies.jomt.enterprise.user;

import JP.co.obnevio.caddies.jomt.enterprise.member.Member;

/**
 * An account of the team server; the password is kept in its encoded form. The administration
 * dialogs list users sorted by name.
 */
public class User extends Member implements Comparable {
    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int compareTo(Object other) {
        String otherName = ((User) other).getName();
        return String.valueOf(getName()).compareToIgnoreCase(String.valueOf(otherName));
    }
}
