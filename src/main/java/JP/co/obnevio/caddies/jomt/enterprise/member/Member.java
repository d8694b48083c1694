package JP.co.obnevio.caddies.jomt.enterprise.member;

public class Member {
}
