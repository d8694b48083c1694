/*
 * Presentation of a join pseudostate, a bar whose width and height can be set independently. It
 * accepts only pseudostates of kind JOIN and starts at 50 by 5, with 5 as the minimum and default
 * on each side. A swimlane-independence flag is carried in addition to the superclass state, and
 * it is saved and restored through the same Hashtable under the key "isSwimlaneIndepent".
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind;

import java.util.Hashtable;

import unnamed.TypeChecker;

public class JoinPresentation
    extends PseudoStatePresentation
    implements IJoinPresentation {

    public static final long serialVersionUID = 9214645497537807273L;

    /** スイムレーンから独立しているか */
    private boolean isSwimlaneIndepent;

    public JoinPresentation() {
        super();
    }

    public boolean isValidModel(UModelElement model) {
        if (TypeChecker.isInstanceOf(model, UPseudostate.class)
                && ((UPseudostate) model).getKind().equals(UPseudostateKind.JOIN)) {
            if (super.isValidModel(model)) {
                return true;
            }
        }
        return false;
    }

    public void restoreState(Hashtable hash) {
        setChanged();
        Boolean value = null;

        // If the key is absent the flag keeps its current value rather than being reset to false.
        value = (Boolean) hash.get("isSwimlaneIndepent");
        if (value != null) {
            isSwimlaneIndepent = value.booleanValue();
        }
        super.restoreState(hash);
    }

    public void storeState(Hashtable hash) {
        // Written before the superclass adds its own entries, under the same key restoreState
        // reads.
        hash.put("isSwimlaneIndepent", Boolean.valueOf(isSwimlaneIndepent));
        super.storeState(hash);
    }

    /**
     * @return 合流の擬似状態
     */
    public UPseudostate getJoin() {
        return (UPseudostate) getModel();

    }

    /**
     * Unlike the initial-state figure, width is not copied to height, so the bar can be stretched
     * along one side only.
     */
    public void setWidth(double width) {
        // 長い向きは可変
        super.setWidth(width);

    }

    public void setHeight(double height) {
        // 長い向きは可変
        super.setHeight(height);
    }

    public double getInitialWidth() {
        return 50;
    }

    public double getInitialHeight() {
        return 5;
    }

    public double getMinWidth() {
        return 5;
    }

    public double getMinHeight() {
        return 5;
    }

    public double getDefaultWidth() {
        return 5;
    }

    public double getDefaultHeight() {
        return 5;
    }

    public boolean isSwimlaneIndependent() {
        return isSwimlaneIndepent;
    }

    public void setSwimlaneIndepent(boolean b) {
        isSwimlaneIndepent = b;
    }
}
