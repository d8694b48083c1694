/*
 * Shows a choice pseudostate: only UPseudostate models of kind CHOICE are accepted, the figure
 * starts at 30 by 20, can shrink to 5 by 5, and its width and height are set independently.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind;

import unnamed.TypeChecker;

public class DecisionPresentation extends PseudoStatePresentation implements
IDecisionPresentation {

	public static final long serialVersionUID = 5286162735800455863L;

	/**
	 * コンストラクタ。
	 */
	public DecisionPresentation() {
	}

	/**
	 * Cached UPseudostate class, loaded by name on the first isValidModel call.
	 */
	private static Class pseudostateClass;

	/**
	 * 指定されたモデルが正しいモデルかどうか返します。
	 */
	public boolean isValidModel(UModelElement me) {
		// The type test comes first, so the cast is reached only for pseudostates; the kind must
		// be CHOICE and the parent's check must also pass.
		if (TypeChecker.isInstance(me, pseudostateClass == null
				? (pseudostateClass = loadClass(
						"JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate"))
				: pseudostateClass)
			&& ((UPseudostate) me).getKind().equals(UPseudostateKind.CHOICE)
			&& super.isValidModel(me)) {
			return true;
		}
		return false;
	}

	/**
	 * このPresentationに接続されたUPseudostateを取得します。
	 */
	public UPseudostate getDecision() {
		return (UPseudostate) getModel();
	}

	/**
	 * 幅を指定する。高さは変わらない。
	 */
	public void setWidth(double width) {
		// Only the width is passed on and the height stays as it was, unlike the square history
		// figure.
		super.setWidth(width);
	}

	/**
	 * 高さを指定する。幅は変わらない。
	 */
	public void setHeight(double height) {
		super.setHeight(height);
	}

	/**
	 * このPresentationの最小幅を返します。
	 */
	public double getMinWidth() {
		return 5;
	}

	/**
	 * このPresentationの最小の高さを返します。
	 */
	public double getMinHeight() {
		return 5;
	}

	/**
	 * このPresentationの初期状態の幅を返します。
	 */
	public double getDefaultWidth() {
		return 30;
	}

	/**
	 * このPresentationの初期状態の高さを返します。
	 */
	public double getDefaultHeight() {
		return 20;
	}

	/**
	 * 生成時のこのPresentationの幅を返します。
	 */
	public double getInitialWidth() {
		// A new decision starts at its default size of 30 by 20.
		return getDefaultWidth();
	}

	/**
	 * 生成時のこのPresentationの高さを返します。
	 */
	public double getInitialHeight() {
		return getDefaultHeight();
	}

	public static Class loadClass(String clsName) {
		try {
			// A missing class is rethrown as NoClassDefFoundError.
			return Class.forName(clsName);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
