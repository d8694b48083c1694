package JP.co.obnevio.caddies.jomt.enterprise.group;

import org.apache.axis.AxisFault;

/**
 * Fault of the team server: a group of that name exists already.
 * The fault reason starts with the name of this class; what follows the first space tells the
 * client the details.
 */
public class DuplicateGroupException extends AxisFault {
    /**
     * Creates the fault with the given reason.
     * @param reason the fault reason
     */
    public DuplicateGroupException(String reason) {
        super(reason);
    }
}
