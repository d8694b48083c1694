package JP.co.obnevio.caddies.jomt.enterprise.group;

public class Group {
}
