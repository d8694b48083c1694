package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.enterprise.project.ProjectInfo;

import unnamed.Base64Codec;
import unnamed.BaseCommand;
import unnamed.ClientServiceProxy;
import unnamed.ServiceSession;

/**
 * Asks a team server which projects a user may open.
 */
public class SeeProjectsCommand extends BaseCommand {

    private String hostName;

    private String port;

    private boolean useSSL;

    private String userName;

    private String password;

    /** Projects of the user, or null when there is none. */
    private ProjectInfo[] projects = null;

    /** What went wrong, or null. */
    private Throwable error = null;

    public SeeProjectsCommand(String hostName, String port, boolean useSSL,
                              String userName, String password) {
        this.hostName = hostName;
        this.port = port;
        this.useSSL = useSSL;
        this.userName = userName;
        this.password = password;
    }

    public void execute() {
        projects = null;
        error = null;
        try {
            ClientServiceProxy proxy = new ClientServiceProxy(
                ServiceSession.buildServiceUrlWithHost(useSSL, hostName, port));
            // The user is known by the lower-case name, as at login.
            ProjectInfo[] found = proxy.getProjectInfosByCertificate(
                userName.toLowerCase(), Base64Codec.encode(password));
            if (found != null && found.length > 0) {
                projects = found;
            }
        } catch (Exception e) {
            error = e;
        }
    }

    /**
     * @return the projects of the user, or null when there is none
     */
    public ProjectInfo[] getProjects() {
        return projects;
    }

    /**
     * @return the exception of the last execute, or null
     */
    public Throwable getError() {
        return error;
    }
}
