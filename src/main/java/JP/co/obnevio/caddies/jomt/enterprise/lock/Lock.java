package JP.co.obnevio.caddies.jomt.enterprise.lock;

public class Lock {
}
