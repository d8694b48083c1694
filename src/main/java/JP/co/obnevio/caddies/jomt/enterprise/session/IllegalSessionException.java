package JP.co.obnevio.caddies.jomt.enterprise.session;

import org.apache.axis.AxisFault;

/**
 * Fault of the team server: the session is unknown (NO_SESSION).
 * The fault reason starts with the name of this class; what follows the first space tells the
 * client the details.
 */
public class IllegalSessionException extends AxisFault {
    /**
     * Creates the fault with the given reason.
     * @param reason the fault reason
     */
    public IllegalSessionException(String reason) {
        super(reason);
    }
}
