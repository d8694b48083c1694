package JP.co.obnevio.caddies.jomt.enterprise.user;

import org.apache.axis.AxisFault;

/**
 * Fault of the team server: no account of that name exists.
 * The fault reason starts with the name of this class; what follows the first space tells the
 * client the details.
 */
public class NoAccountException extends AxisFault {
    /**
     * Creates the fault with the given reason.
     * @param reason the fault reason
     */
    public NoAccountException(String reason) {
        super(reason);
    }
}
