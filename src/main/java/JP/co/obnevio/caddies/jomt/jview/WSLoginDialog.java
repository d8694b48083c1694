package JP.co.obnevio.caddies.jomt.jview;

public class WSLoginDialog {
}
