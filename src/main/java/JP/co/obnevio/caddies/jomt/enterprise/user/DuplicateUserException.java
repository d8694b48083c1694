package JP.co.obnevio.caddies.jomt.enterprise.user;

import org.apache.axis.AxisFault;

/**
 * Fault of the team server: a user of that name exists already.
 * The fault reason starts with the name of this class; what follows the first space tells the
 * client the details.
 */
public class DuplicateUserException extends AxisFault {
    /**
     * Creates the fault with the given reason.
     * @param reason the fault reason
     */
    public DuplicateUserException(String reason) {
        super(reason);
    }
}
