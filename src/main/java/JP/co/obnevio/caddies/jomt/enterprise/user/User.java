package JP.co.obnevio.caddies.jomt.enterprise.user;

public class User {
}
