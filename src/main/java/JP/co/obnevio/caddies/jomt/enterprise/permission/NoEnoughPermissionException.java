package JP.co.obnevio.caddies.jomt.enterprise.permission;

import org.apache.axis.AxisFault;

/**
 * Fault of the team server: the user lacks the permission (the ids of the refused models follow, each with a trailing space).
 * The fault reason starts with the name of this class; what follows the first space tells the
 * client the details.
 */
public class NoEnoughPermissionException extends AxisFault {
    /**
     * Creates the fault with the given reason.
     * @param reason the fault reason
     */
    public NoEnoughPermissionException(String reason) {
        super(reason);
    }
}
