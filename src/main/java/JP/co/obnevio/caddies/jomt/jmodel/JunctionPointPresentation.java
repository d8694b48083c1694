/*
 * Presents a UML junction pseudostate as a fixed-size square node. It accepts only pseudostates of
 * junction kind, keeps width and height equal, and gives 10 as the minimum size and 15 as the
 * default and initial size.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind;

import unnamed.TypeChecker;

public class JunctionPointPresentation extends PseudoStatePresentation
	implements IJunctionPointPresentation {

	public static final long serialVersionUID = 1979677115032208454L;

	public JunctionPointPresentation() {}

	public boolean isValidModel(UModelElement modelElement) {
		// The model must be a UPseudostate whose kind is JUNCTION before the superclass checks
		// run, so other pseudostate kinds are turned away here even if the superclass would accept
		// them.
		if (TypeChecker.isInstanceOf(modelElement,UPseudostate.class) &&
			((UPseudostate)modelElement).getKind().equals(
				UPseudostateKind.JUNCTION))
		{
			if (super.isValidModel(modelElement)) {
				return true;
			}
		}
		return false;
	}

	// A junction point is always drawn as a square.
	public void setWidth(double width) {
		super.setWidth(width);
		super.setHeight(width);
	}

	public void setHeight(double height) {
		// Both dimensions take the new height, so setHeight(20) gives a 20 by 20 square, just as
		// setWidth(20) does.
		super.setWidth(height);
		super.setHeight(height);
	}

	public double getMinWidth() {
		return 10.0d;
	}

	public double getMinHeight() {
		return getMinWidth();
	}

	public double getDefaultWidth() {
		return 15.0d;
	}

	public double getDefaultHeight() {
		return getDefaultWidth();
	}

	public double getInitialWidth() {
		return getDefaultWidth();
	}

	public double getInitialHeight() {
		// Both initial dimensions come from the default width, so a new junction starts at 15 by
		// 15.
		return getDefaultWidth();
	}

	public UPseudostate getJunctionPoint() {
		// The cast holds only for models that passed isValidModel.
		return (UPseudostate)getModel();
	}
}
