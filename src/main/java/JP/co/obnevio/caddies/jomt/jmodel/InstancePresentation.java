package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.Hashtable;
import java.util.List;

import unnamed.TypeChecker;

/**
 * インスタンス(オブジェクト、コンポーネントインスタンス、ノードインスタンス)の
 * プレゼンテーションの基底クラスです。
 * インスタンス名と型名の表示/非表示を保持します。
 */
public class InstancePresentation extends LabelPresentation implements
		IInstancePresentation {

	public static final long serialVersionUID = 2873604219843127794L;

	/**
	 * インスタンス名を表示するかどうかを示します。
	 */
	public boolean instanceNameVisibility = true;

	/**
	 * インスタンスの型名を表示するかどうかを示します。
	 */
	public boolean instanceTypeVisibility = true;

	/**
	 * UInstance クラスのプロキシ変数。
	 */
	private static Class uInstanceClass;

	/**
	 * モデルがインスタンスであるかを判定します。
	 *
	 * @param model 判定対象のモデル
	 * @return インスタンスであれば true
	 */
	public boolean isValidModel(UModelElement model) {
		return TypeChecker.isInstanceOf(model, (uInstanceClass == null) ? (uInstanceClass = loadClass(
				"JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance"))
				: uInstanceClass) && super.isValidModel(model);
	}

	/**
	 * @return インスタンス名を表示する場合 true
	 */
	public boolean getInstanceNameVisibility() {
		return instanceNameVisibility;
	}

	/**
	 * @param visible インスタンス名を表示する場合 true
	 */
	public void setInstanceNameVisibility(boolean visible) {
		setChanged();
		instanceNameVisibility = visible;
		resize();
	}

	/**
	 * @return 型名を表示する場合 true
	 */
	public boolean getInstanceTypeVisibility() {
		return instanceTypeVisibility;
	}

	/**
	 * @param visible 型名を表示する場合 true
	 */
	public void setInstanceTypeVisibility(boolean visible) {
		setChanged();
		instanceTypeVisibility = visible;
		resize();
	}

	/**
	 * 子要素、および孫要素を与えられたリストに加えて返します。
	 * 子要素をもたないインスタンスはリストをそのまま返します。
	 *
	 * @param list 要素を加えるリスト
	 * @return 与えられたリスト
	 */
	public List getAllSubSubElements(List list) {
		return list;
	}

	public void storeState(Hashtable t) {
		t.put("instanceNameVisibility", Boolean.valueOf(instanceNameVisibility));
		t.put("instanceTypeVisibility", Boolean.valueOf(instanceTypeVisibility));
		super.storeState(t);
	}

	public void restoreState(Hashtable t) {
		Object obj = t.get("instanceNameVisibility");
		if (obj != null) {
			instanceNameVisibility = ((Boolean) obj).booleanValue();
		}
		obj = t.get("instanceTypeVisibility");
		if (obj != null) {
			instanceTypeVisibility = ((Boolean) obj).booleanValue();
		}
		super.restoreState(t);
	}

	public boolean attributesEqual(UPresentation p) {
		if (!TypeChecker.isInstanceOf(p, InstancePresentation.class)) {
			return false;
		}
		InstancePresentation ip = (InstancePresentation) p;
		if (ip.instanceNameVisibility != instanceNameVisibility
				|| ip.instanceTypeVisibility != instanceTypeVisibility) {
			return false;
		}
		return super.attributesEqual(ip);
	}

	public void attributesCopy(UPresentation p) {
		super.attributesCopy(p);
		if (!TypeChecker.isInstanceOf(p, InstancePresentation.class)) {
			return;
		}
		InstancePresentation ip = (InstancePresentation) p;
		instanceNameVisibility = ip.instanceNameVisibility;
		instanceTypeVisibility = ip.instanceTypeVisibility;
	}
}
