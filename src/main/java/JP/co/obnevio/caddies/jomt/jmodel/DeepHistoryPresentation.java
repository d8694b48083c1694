/*
 * Shows a deep-history pseudostate as a square. Only UPseudostate models of kind DEEP_HISTORY are
 * accepted, and setting either dimension sets both. The minimum side is 10, and the default and
 * initial side is 20.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind;

import unnamed.TypeChecker;

public class DeepHistoryPresentation extends PseudoStatePresentation implements
IDeepHistoryPresentation {

	/**
	 * コンストラクタ。
	 */
	public DeepHistoryPresentation() {
	}

	/**
	 * serialVersion UID。
	 */
	public static final long serialVersionUID = 3225416259148003273L;


	/**
	 * Cached UPseudostate class, loaded by name on the first isValidModel call.
	 */
	private static Class pseudostateClass;

	/**
	 * 指定されたモデルが正しいモデルかどうかを調べます。
	 */
	public boolean isValidModel(UModelElement me) {
		// The type test guards the cast; the kind must then be DEEP_HISTORY and the parent's check
		// must pass.
		if (TypeChecker.isInstance(me, pseudostateClass == null
				? (pseudostateClass = loadClass(
						"JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate"))
				: pseudostateClass)
			&& ((UPseudostate) me).getKind().equals(UPseudostateKind.DEEP_HISTORY)
			&& super.isValidModel(me)) {
			return true;
		}
		return false;
	}

	/**
	 * この Presentation に接続されている、 UPseudoState オブジェクトを取得します。
	 */
	public UPseudostate getDeepHistory() {
		return (UPseudostate) getModel();
	}

	/**
	 * X方向のサイズを指定します。
	 * Y方向にも同じ値を設定します。
	 */
	public void setWidth(double width) {
		// Both sides get the same value so the figure stays square; setWidth(25) gives 25 by 25.
		super.setWidth(width);
		super.setHeight(width);
	}

	/**
	 * Y方向のサイズを指定します。
	 * X方向にも同じ値を設定します。
	 */
	public void setHeight(double height) {
		// Mirrors setWidth: setHeight(12) gives a 12 by 12 figure.
		super.setWidth(height);
		super.setHeight(height);
	}

	/**
	 * X方向の最小サイズを取得します。
	 */
	public double getMinWidth() {
		return 10;
	}

	/**
	 * Y方向の最小サイズを取得します。
	 */
	public double getMinHeight() {
		// Equal to the minimum width of 10, keeping the square rule at the lower bound.
		return getMinWidth();
	}

	/**
	 * デフォルトでのX方向のサイズを取得します。
	 */
	public double getDefaultWidth() {
		return 20;
	}

	/**
	 * デフォルトでのY方向のサイズを取得します。
	 */
	public double getDefaultHeight() {
		return getDefaultWidth();
	}

	/**
	 * 生成時でのX方向のサイズを取得します。
	 */
	public double getInitialWidth() {
		return getDefaultWidth();
	}

	/**
	 * 生成時でのY方向のサイズを取得します。
	 */
	public double getInitialHeight() {
		return getDefaultWidth();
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
