package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import unnamed.TypeChecker;

/**
 * Pseudostate presentation class.
 * Base of the initial state, decision, fork and the other pseudostate presentations.
 */
public class PseudoStatePresentation extends StateVertexPresentation implements
        IPseudoStatePresentation {

    /**
     * Serial version id.
     */
    public static final long serialVersionUID = -3069517413707683853L;

    /**
     * Cached UPseudostate class.
     */
    private static Class uPseudostateClass;

    /**
     * Checks that the model is a pseudostate.
     *
     * @param model the model to check
     * @return true for a pseudostate
     */
    public boolean isValidModel(UModelElement model) {
        return TypeChecker.isInstanceOf(
                model,
                (uPseudostateClass == null) ? (uPseudostateClass = StateVertexPresentation
                        .loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate"))
                        : uPseudostateClass) && super.isValidModel(model);
    }

    /**
     * Returns the width on creation.
     *
     * @return width on creation
     */
    public double getInitialWidth() {
        return getDefaultWidth();
    }

    /**
     * Returns the height on creation.
     *
     * @return height on creation
     */
    public double getInitialHeight() {
        return getDefaultHeight();
    }
}
