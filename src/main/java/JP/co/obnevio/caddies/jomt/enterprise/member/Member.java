package JP.co.obnevio.caddies.jomt.enterprise.member;

/**
 * A user or a group of the team server, known by id and name.
 */
public class Member {
    private String id;
    private String name;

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

    /**
     * The name, as the member lists show it.
     */
    public String toString() {
        return name;
    }
}
