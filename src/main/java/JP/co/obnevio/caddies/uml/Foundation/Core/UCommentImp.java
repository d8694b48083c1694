/*
 * Implements a UML comment (a note): a body string plus a list of annotated model elements, and
 * each mutator calls setChanged so observers see the change. storeState and restoreState save and
 * reload both fields through a Hashtable shared with the superclass, chaining to super so an
 * operation's earlier state can be put back. The comment takes its namespace and parent name from
 * the diagram of its first presentation, has its name cleared when deserialized, and equivalent
 * always answers false.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.TypeChecker;
import unnamed.DrawingUtil;

/**
 * UCommentの実装クラス。
 */
public class UCommentImp
	extends UModelElementImp
	implements UComment {

	public static final long serialVersionUID = -8993269414381549519L;

	/**
	 * コンストラクタ。
	 */
	public UCommentImp() {
		// Starts with an empty list and an empty body, so getAnnotatedElement and toString do not
		// return null for a new comment.
		annotatedElement = new ArrayList(0);
		this.body = "";
	}

	public void addAnnotatedElement(UModelElement uElem) {
		annotatedElement.add(uElem);
		setChanged();
	}

	public List getAnnotatedElement() {
		// Returns the field itself, so changes made through the returned list do not call
		// setChanged.
		return annotatedElement;
	}

	public void removeAllAnnotatedElements() {
		// The emptiness check avoids a change notification when there is nothing to clear.
		if (!annotatedElement.isEmpty()) {
			annotatedElement.clear();
			setChanged();
		}
	}

	public void removeAnnotatedElement(UModelElement uElem) {
		if (!annotatedElement.isEmpty()) {
			annotatedElement.remove(uElem);
			setChanged();
		}
	}

	public void setBody(String body) {
		this.body = body;
		setChanged();
	}

	public void setEncodeBody(String body) {
		setBody(TypeChecker.encode(body));
		setChanged();
	}

	public String getBody() {
		return body;
	}

	/**
	 * storeStateメソッドオーバーライド。<br>
	 * 操作実行時にオブジェクトの内部データをhashに保存する。
	 * @param hash 内部データを保存するhash
	 */
	public void storeState(Hashtable hash) {
		// Keys c14 and a18 share the hash with the superclass's entries; a null field writes no
		// key, and restoreState then leaves that field as it is.
		if (body != null) {
			hash.put("c14", body);
		}
		if (annotatedElement != null) {
			hash.put("a18", TypeChecker.copyList(annotatedElement));
		}

		super.storeState(hash);
	}

	/**
	 * restoreStateメソッドオーバーライド。<br>
	 * 保存されているオブジェクトの内部データを、操作実行時にhashに保存したデータから復元する。
	 * @param hash 内部データを保存するhash
	 */
	public void restoreState(Hashtable hash) {

		// Marks the comment changed even when the hash holds neither of its keys.
		setChanged();

		String sBody = (String) hash.get("c14");
		if (sBody != null) {
			body = sBody;
		}
		List<UModelElement> uList =
			(List) hash.get("a18");
		if (uList != null) {
			annotatedElement = TypeChecker.copyList(uList);
		}

		super.restoreState(hash);
	}

	/**
	 * 親図の名称を返す。
	 * @return String 親図の名称。
	 */
	public String getParentName() {
		// Only the first presentation's diagram is used; e.g. diagram D with parent name P yields
		// "P::D", a null or empty parent name yields "D", and no presentation or no diagram yields
		// an empty string.
		List presentations = getPresentations();
		if (presentations != null && presentations.size() > 0) {
			UDiagram diagram =
				((IUPresentation) presentations.get(0)).getDiagram();
			if (diagram != null) {
				String rtnStr = diagram.getNameString();
				String parentName = diagram.getParentName();
				if (parentName != null && !parentName.equals("")) {
					rtnStr = parentName + "::" + rtnStr;
				}
				return rtnStr;
			}
		}
		return "";
	}

	public String toString() {
		return this.body;
	}

	public String getSearchableTypeString() {
		return "Note";
	}

	public boolean equivalent(UElement uElem) {
		return false;
	}

	public Object clone() {
		// The copy gets a new empty annotated-element list, so it neither shares nor keeps the
		// original's annotations.
		UCommentImp obj = (UCommentImp) super.clone();
		obj.annotatedElement = new ArrayList();
		return obj;
	}

	public boolean attributesEqual(UElement uElem) {
		if (!super.attributesEqual(uElem)) {
			return false;
		} else {
			// Casts without a type check, so uElem must be a UComment once the superclass
			// comparison passes; only the body is compared here, null-safely.
			UComment uComment = (UComment) uElem;
			return DrawingUtil.equalsNullSafe(
				this.body,
				uComment.getBody());
		}
	}

	public void copyAttributes(UElement uElem) {
		super.copyAttributes(uElem);
		this.body = ((UComment) uElem).getBody();
	}

	public List getSurviveTogetherElements(
		boolean parentFlag,
		List surviveElementList) {
		super.getSurviveTogetherElements(parentFlag, surviveElementList);
		List targetList = new ArrayList();
		// With parentFlag true, the first presentation's diagram is offered as a co-surviving
		// element, which needs at least one presentation.
		if (parentFlag) {
			targetList.add(
				((IUPresentation) getPresentations().get(0)).getDiagram());
		}
		addSubElementsIntoSurviveTogetherElements(
			parentFlag,
			surviveElementList,
			targetList);

		return surviveElementList;
	}

	private void readObject(ObjectInputStream stream)
		throws IOException, ClassNotFoundException {
		// After default deserialization the name is forced to an empty string, so a loaded comment
		// never carries a name.
		stream.defaultReadObject();
		// 名前を空文字に設定する
		if (!getNameString().equals("")) {
			setNameString("");
		}
		return;
	}

	public UElement getXMINamespace() {
		// Noteは特殊なので親を返す。親が無ければnullを返す。
		if (!presentation.isEmpty()) {
			UDiagram diagram =
				((IUPresentation) presentation.get(0)).getDiagram();
			if (diagram != null) {
				return diagram.getXMINamespace();
			}
		}
		return null;
	}

	/** 注釈づけされる要素。*/
	public List annotatedElement;
	/** 注釈文字列。*/
	public String body;

}
