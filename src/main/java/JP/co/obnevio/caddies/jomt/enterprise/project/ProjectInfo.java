package JP.co.obnevio.caddies.jomt.enterprise.project;

/**
 * A project kept on the team server.
 */
public class ProjectInfo {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The name, as the project lists show it.
     */
    public String toString() {
        return name;
    }
}
