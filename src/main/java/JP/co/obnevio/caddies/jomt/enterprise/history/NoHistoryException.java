package JP.co.obnevio.caddies.jomt.enterprise.history;

import org.apache.axis.AxisFault;

/**
 * Fault of the team server: the project has no history.
 * The fault reason starts with the name of this class; what follows the first space tells the
 * client the details.
 */
public class NoHistoryException extends AxisFault {
    /**
     * Creates the fault with the given reason.
     * @param reason the fault reason
     */
    public NoHistoryException(String reason) {
        super(reason);
    }
}
