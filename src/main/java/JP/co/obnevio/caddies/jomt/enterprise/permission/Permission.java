package JP.co.obnevio.caddies.jomt.enterprise.permission;

/**
 * A kind of permission the team server offers and its type number.
 */
public class Permission {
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
