/*
 * Extends UExpression with a list whose elements are themselves argument lists.
 */
package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.util.ArrayList;
import java.util.List;

import unnamed.TypeChecker;

public class UArgListsExpression extends UExpression {

	public static final long serialVersionUID = -1669164807746231335L;


	private List listObjs = new ArrayList();

	public UArgListsExpression() {
	}

	public UArgListsExpression(UName name) {
		setLanguage(name);
	}

	public void addListObjects(List model) {
		// The given list is stored as one element, not merged in. removeListObjects removes the
		// first element that is equal to it.
		listObjs.add(model);
	}

	public void removeListObjects(List model) {
		listObjs.remove(model);
	}

	public List getListObject() {
		return listObjs;
	}

	public Object clone() {
		UArgListsExpression cloneType =
			(UArgListsExpression) super.clone();
		
		// super.clone() already gives the clone new language and body objects, and the argument
		// list then comes from TypeChecker.copyList.
		cloneType.listObjs = TypeChecker.copyList(listObjs);

		return cloneType;	
	}
}
