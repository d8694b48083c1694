package JP.co.obnevio.caddies.jomt.enterprise.model;

import org.apache.axis.AxisFault;

/**
 * Fault of the team server: no package of that id exists in the project.
 * The fault reason starts with the name of this class; what follows the first space tells the
 * client the details.
 */
public class NoPackageException extends AxisFault {
    /**
     * Creates the fault with the given reason.
     * @param reason the fault reason
     */
    public NoPackageException(String reason) {
        super(reason);
    }
}
