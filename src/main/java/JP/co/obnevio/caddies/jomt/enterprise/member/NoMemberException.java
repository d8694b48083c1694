package JP.co.obnevio.caddies.jomt.enterprise.member;

import org.apache.axis.AxisFault;

/**
 * Fault of the team server: no user or group has that id.
 * The fault reason starts with the name of this class; what follows the first space tells the
 * client the details.
 */
public class NoMemberException extends AxisFault {
    /**
     * Creates the fault with the given reason.
     * @param reason the fault reason
     */
    public NoMemberException(String reason) {
        super(reason);
    }
}
