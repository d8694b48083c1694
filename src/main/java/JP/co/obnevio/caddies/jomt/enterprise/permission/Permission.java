package JP.co.obnevio.caddies.jomt.enterprise.permission;

public class Permission {
}
