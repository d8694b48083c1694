package JP.co.obnevio.caddies.jomt.enterprise.lock;

import org.apache.axis.AxisFault;

/**
 * Fault of the team server: models are locked by another user (their ids follow, each with a trailing space).
 * The fault reason starts with the name of this class; what follows the first space tells the
 * client the details.
 */
public class HadBeenLockedException extends AxisFault {
    /**
     * Creates the fault with the given reason.
     * @param reason the fault reason
     */
    public HadBeenLockedException(String reason) {
        super(reason);
    }
}
