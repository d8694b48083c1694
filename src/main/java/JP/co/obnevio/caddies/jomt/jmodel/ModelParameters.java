package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import java.util.HashMap;

/**
 * プロパティビューからモデル更新コマンドへ渡す、1 つのモデル要素に対する変更内容です。
 * 変更する値はキー("n0"、"t2" など)ごとにこのマップに格納します。
 */
public class ModelParameters extends HashMap {

	public static final long serialVersionUID = 1L;

	/**
	 * 変更対象のモデル要素です。作成の場合は null です。
	 */
	private UElement model;

	/**
	 * 操作の種類です(0: 作成、1: 変更、2: 削除)。
	 */
	private int actionType;

	/**
	 * 対象となるモデル要素の型です。
	 */
	private Class classType;

	/**
	 * @param model 変更対象のモデル要素
	 * @param actionType 操作の種類(0: 作成、1: 変更、2: 削除)
	 * @param classType 対象となるモデル要素の型
	 */
	public ModelParameters(UElement model, int actionType, Class classType) {
		this.model = model;
		this.actionType = actionType;
		this.classType = classType;
	}

	/**
	 * @return 変更対象のモデル要素
	 */
	public UElement getModel() {
		return model;
	}

	/**
	 * @return 操作の種類
	 */
	public int getActionType() {
		return actionType;
	}

	/**
	 * @return 対象となるモデル要素の型
	 */
	public Class getClassType() {
		return classType;
	}
}
