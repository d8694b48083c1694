/*
 * Implements a diagram whose only own state is its type string. The type drives the unique-name
 * rule (same type, same namespace and same name is rejected), equivalence and attribute equality,
 * and is also the searchable type. storeState writes an extra Boolean flag so restoreState can put
 * back a null type, and getSurviveTogetherElements collects the comments and instances placed on
 * the diagram.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import unnamed.TypeChecker;

/**
 * UDiagramの実装クラス。
 */
public class UDiagramImp extends UModelElementImp implements UDiagram {

	public static final long serialVersionUID = 2440481016904270269L;

	/**
	 * コンストラクタ。
	 */
	public UDiagramImp() {
		// Do nothing.
	}

	/**
	 * @return String
	 */
	public String getDiagramType() {
		return type;
	}

	public void setDiagramType(String diagramType) {
		this.type = diagramType;
	}

	/**
	 * 統一名称制約を保証する。
	 * @param uElem 名称を比較する要素
	 */
	public void ensureName(UModelElement uElem) {
		// Non-diagram elements are never checked; the UDiagram class is loaded once and cached.
		if (!TypeChecker.isInstanceOf(uElem, diagramClass == null
			? diagramClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram")
			: diagramClass)) {
			return;
		}
		//種類が異なる場合は、UniqueNameチェックしない
		if (!((UDiagram) uElem).getDiagramType().equals(type)) {
			return;
		}
		//別の名前空間に属している場合は、UniqueNameチェックしない
		if (this.getNamespace() != uElem.getNamespace()) {
			return;
		}
		//同名はだめ
		if (this.getNameString().equals(uElem.getNameString())) {
			throw new UMLSemanticsException("Diagram:UniqueNameError");
		}
	}

	/**
	 * storeStateメソッドオーバーライド。<br>
	 * 操作実行時にオブジェクトの内部データをhashに保存する。
	 * @param hash
	 *            内部データを保存するhash
	 */
	public void storeState(Hashtable hash) {
		super.storeState(hash);
		// Key i34 records whether a type existed; without it restoreState could not tell a null
		// type from an absent key.
		if (type != null) {
			hash.put("d11", this.type);
			hash.put("i34", Boolean.TRUE);
		} else {
			hash.put("i34", Boolean.FALSE);
		}
	}

	/**
	 * restoreStateメソッドオーバーライド。<br>
	 * 保存されているオブジェクトの内部データを、操作実行時にhashに保存したデータから復元する。
	 * @param hash
	 *            内部データを保存するhash
	 */
	public void restoreState(Hashtable hash) {

		setChanged();

		String tmp = (String) hash.get("d11");
		if (tmp != null) {
			type = tmp;
		}
		// A FALSE flag clears the type; e.g. saved with no type, then set to Class Diagram, a
		// restore brings back null, while a missing flag leaves the type untouched.
		if (hash.get("i34") != null) {
			if (!((Boolean) hash.get("i34")).booleanValue()) {
				type = null;
			}
		}
		
		super.restoreState(hash);
	}

	public Object clone() {
		UDiagramImp obj = (UDiagramImp) super.clone();
		obj.type = this.type;
		return obj;
	}

	public String getSearchableTypeString() {
		return this.type;
	}

	public boolean equivalent(UElement uElem) {
		if (!TypeChecker.isInstanceOf(uElem, diagramClass == null
			? diagramClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram")
			: diagramClass)) {
			return false;
		}
		// Both elements must also give the same TypeChecker.typeOf value before the diagram types
		// are compared.
		if (!TypeChecker.typeOf(this).equals(TypeChecker.typeOf(uElem))) {
			return false;
		}
		String uElemType = ((UDiagram) uElem).getDiagramType();
		// Two null types count as equal; one null and one set type do not.
		if (this.type != null) {
			return super.equivalent(uElem) && this.type.equals(uElemType);
		} else {
			return super.equivalent(uElem) && uElemType == null;
		}
	}

	public boolean attributesEqual(UElement uElem) {
		if (!super.attributesEqual(uElem)) {
			return false;
		} else {
			String uElemType = ((UDiagram) uElem).getDiagramType();
			// Both null counts as equal; if only this type is null, uElemType.equals(null) returns
			// false.
			if (this.type == null && uElemType == null) {
				return true;
			}
			if (this.type != null) {
				return this.type.equals(uElemType);
			} else {
				return uElemType.equals(this.type);
			}
		}
	}

	public List getSurviveTogetherElements(
		boolean parentFlag,
		List surviveElementList) {
		super.getSurviveTogetherElements(parentFlag, surviveElementList);
		List targetList = new ArrayList();
		// Only when parentFlag is false are the diagram's presentation models that are comments or
		// instances collected; other models, and the true case, add nothing here.
		if (!parentFlag) {
			// !parentFlag の場合
			// 配置されている要素からInstanceとCommentを取得する。
			List presentations = getPresentations();
			Iterator it = presentations.iterator();
			while (it.hasNext()) {
				IUPresentation next = (IUPresentation) it.next();
				if (TypeChecker.isInstanceOf(next.getModel(), commentClass == null
					? (commentClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UComment"))
					: commentClass)
					|| TypeChecker.isInstanceOf(next.getModel(), instanceClass == null
						? (instanceClass = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance"))
						: instanceClass)) {
					targetList.add(next.getModel());
				}
			}
		}
		addSubElementsIntoSurviveTogetherElements(
			parentFlag,
			surviveElementList,
			targetList);
		return surviveElementList;
	}

	/** 図の種類 */
	public String type;

	/**
	 * Lazily filled Class caches for the type checks, shared by all diagrams.
	 */
	private static Class diagramClass;
	private static Class commentClass;
	private static Class instanceClass;

	static private Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
