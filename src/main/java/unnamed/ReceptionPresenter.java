package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UReception;

/**
 * Writes a reception as an XMI "Reception" element; the contents are those of a behavioral
 * feature.
 */
public class ReceptionPresenter extends BehavioralFeaturePresenter {

    public ReceptionPresenter(UReception reception) {
        super(reception);
        elementTag = "Reception";
    }

    /**
     * The model has no reception class to create, so Reception elements add no rules; the signal
     * that owns them is read as usual.
     */
    public static void registerRules() {
    }
}
