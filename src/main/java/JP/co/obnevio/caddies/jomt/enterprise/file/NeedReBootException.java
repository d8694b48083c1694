package JP.co.obnevio.caddies.jomt.enterprise.file;

import org.apache.axis.AxisFault;

/**
 * Fault of the team server that needs a restart (for example OUT_OF_MEMORY or NO_LICENCE).
 * The fault reason starts with the name of this class; what follows the first space tells the
 * client the details.
 */
public class NeedReBootException extends AxisFault {
    /**
     * Creates the fault with the given reason.
     * @param reason the fault reason
     */
    public NeedReBootException(String reason) {
        super(reason);
    }
}
