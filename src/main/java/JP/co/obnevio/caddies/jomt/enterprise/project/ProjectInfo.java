package JP.co.obnevio.caddies.jomt.enterprise.project;

public class ProjectInfo {
}
