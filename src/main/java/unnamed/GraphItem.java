package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;

/**
 * An item of an automatic layout: a box or a path standing for one presentation.
 */
public abstract class GraphItem {

    /**
     * Writes the computed layout back to the presentation.
     */
    public abstract void applyTo(IJomtPresentation presentation);
}
