package JP.co.obnevio.caddies.jomt.enterprise.lock;

import org.apache.axis.AxisFault;

/**
 * Fault of the team server: the lock type is unknown.
 * The fault reason starts with the name of this class; what follows the first space tells the
 * client the details.
 */
public class NoSuchLockException extends AxisFault {
    /**
     * Creates the fault with the given reason.
     * @param reason the fault reason
     */
    public NoSuchLockException(String reason) {
        super(reason);
    }
}
