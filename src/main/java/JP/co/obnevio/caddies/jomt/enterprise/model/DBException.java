package JP.co.obnevio.caddies.jomt.enterprise.model;

import org.apache.axis.AxisFault;

/**
 * Fault of the team server: its data store failed.
 * The fault reason starts with the name of this class; what follows the first space tells the
 * client the details.
 */
public class DBException extends AxisFault {
    /**
     * Creates the fault with the given reason.
     * @param reason the fault reason
     */
    public DBException(String reason) {
        super(reason);
    }
}
