package JP.co.obnevio.caddies.jomt.enterprise.user;

import org.apache.axis.AxisFault;

/**
 * Fault of the team server: the password does not match the account.
 * The fault reason starts with the name of this class; what follows the first space tells the
 * client the details.
 */
public class IllegalAccountException extends AxisFault {
    /**
     * Creates the fault with the given reason.
     * @param reason the fault reason
     */
    public IllegalAccountException(String reason) {
        super(reason);
    }
}
