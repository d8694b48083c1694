/*
 * Presents a choice pseudostate as a square node. It accepts only a model that is a UPseudostate
 * of kind CHOICE and also passes the superclass check. Both size setters apply one value to width
 * and height alike. Minimum size is 10, and default and initial size are 15 in each direction.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind;

import unnamed.TypeChecker;

/**
 *
 * <p>選択プレゼンテーションです。</p>
 */

public class ChoicePresentation extends PseudoStatePresentation
	implements IChoicePresentation {

	public static final long serialVersionUID = 8324535870837384034L;

	/**
	 * プレゼンテーションがその定義に従ったモデルを持つかどうかを判定します。
	 * このプレゼンテーションはモデルとしてPseudostateを保持します。
	 * その上さらに{@link UPseudostateKind#CHOICE}を保持する必要があります。
	 * 
	 * @param model 判定対象のモデル
	 * @return チェック結果
	 */
	public boolean isValidModel(UModelElement model){
		// All three conditions must hold. The kind test runs only after the type test succeeds, so
		// the cast is reached only for pseudostates. The pseudostate Class is loaded once and
		// cached in a static field.
		if(TypeChecker.isInstance(model,pseudostateClass == null ? (pseudostateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate")) : pseudostateClass) &&
				((UPseudostate)model).getKind().equals(UPseudostateKind.CHOICE) && 
				super.isValidModel(model))
			return true;
		else
			return false;
	}
	
	
	/**
	 * 選択ノードの幅を設定します。
	 * 幅と高さの値は同じです。デフォルトはgetDefaultWidth()値。
	 * @param width 幅
	 */
	public void setWidth(double width) {
        // Width and height get the same value so the node stays square; setWidth(20) gives a
        // 20-by-20 node.
        super.setWidth(width);
		super.setHeight(width);
	}

	/**
	 * 選択ノードの高さを設定します。
	 * 幅と高さの値は同じです。デフォルトはgetDefaultHeight()値。
	 * @param height 高さ
	 */
	public void setHeight(double height) {
		super.setWidth(height);
		super.setHeight(height);
	}

	/**
	 * 選択ノードの最小の大きさを返します。
	 * @return 最小サイズ
	 */
	public double getMinWidth() {
		return 10;
	}
	public double getMinHeight() {
		return getMinWidth();
	}

	/**
	 * 選択ノードの標準の大きさを返します。
	 * @return 標準サイズ
	 */
	public double getDefaultWidth() {
		return 15;
	}
	public double getDefaultHeight() {
		return getDefaultWidth();
	}

	/**
	 * 選択ノードの生成時の大きさを返します。
	 * @return 初期サイズ
	 */
	public double getInitialWidth() {
		return getDefaultWidth();
	}
	public double getInitialHeight() {
		return getDefaultWidth();
	}

	public UPseudostate getChoice() {
		// Casts the model to UPseudostate, so a model of another type throws ClassCastException
		// here.
		return (UPseudostate)getModel();
	}

	public static Class pseudostateClass;

	public static Class loadClass(String name) {
		try {
			// Wraps ClassNotFoundException in NoClassDefFoundError with the same message.
			return Class.forName(name);
		}
		catch (final ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
    
}
