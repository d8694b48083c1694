package JP.co.obnevio.caddies.jomt.enterprise.lock;

/**
 * A kind of lock the team server offers ("Read Lock", "Full Lock") and its type number.
 */
public class Lock {
    private String name;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
