package JP.co.obnevio.caddies.jomt.enterprise.permission;

import org.apache.axis.AxisFault;

/**
 * Fault of the team server: the permission type is unknown.
 * The fault reason starts with the name of this class; what follows the first space tells the
 * client the details.
 */
public class NoSuchPermissionException extends AxisFault {
    /**
     * Creates the fault with the given reason.
     * @param reason the fault reason
     */
    public NoSuchPermissionException(String reason) {
        super(reason);
    }
}
