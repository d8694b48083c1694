package JP.co.obnevio.caddies.jomt.enterprise.lock;

/**
 * The lock held on a package: its type (see Lock) and the id of the user who holds it.
 */
public class LockInfo {
    private int lockType;
    private String userId;

    public int getLockType() {
        return lockType;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
