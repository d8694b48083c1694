/*
 * Implements a UML dependency between client and supplier elements, with a free-text description.
 * Mutators edit the lists and call setChanged; storeState and restoreState carry all three fields
 * through a shared Hashtable. Equivalence compares the first client and first supplier of both
 * dependencies, and the two lists also feed XMI reference and subset export and the elements that
 * survive together with the dependency.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.TypeChecker;
import unnamed.DrawingUtil;

/**
 * UDependencyの実装クラス。
 */
public class UDependencyImp
	extends URelationshipImp
	implements UDependency {

	public static final long serialVersionUID = -8676524611798251432L;

	/**
	 * コンストラクタ。
	 */
	public UDependencyImp() {
		// Both lists start empty with an initial capacity of one.
		description = "";
		supplier = new ArrayList(1);
		client = new ArrayList(1);
	}

	/**
	 * @return String
	 */
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
		setChanged();
	}

	/**
	 * @return 必ずnullではない。
	 */
	public List getSupplier() {
		return supplier;
	}

	public void addSupplier(UModelElement supplier) {
		this.supplier.add(supplier);
		setChanged();
	}

	public void removeSupplier(UModelElement supplier) {
		this.supplier.remove(supplier);
		setChanged();
	}

	public void removeAllSuppliers() {
		supplier.clear();
		setChanged();
	}

	/**
	 * @return 必ずnullではない。
	 */
	public List getClient() {
		return client;
	}

	public void addClient(UModelElement client) {
		this.client.add(client);
		setChanged();
	}

	public void removeClient(UModelElement client) {
		this.client.remove(client);
		setChanged();
	}

	public void removeAllClients() {
		client.clear();
		setChanged();
	}

	/**
	 * storeStateメソッドオーバーライド。<br>
	 * 操作実行時にオブジェクトの内部データをhashに保存する。
	 * @param hash 内部データを保存するhash
	 */
	public void storeState(Hashtable hash) {
		// Own keys are written before the superclass's; null fields are skipped, so restoreState
		// keeps the current value for them.
		if (description != null) {
			hash.put("d1", description);
		}
		if (supplier != null) {
			hash.put("s4", TypeChecker.copyList(supplier));
		}
		if (client != null) {
			hash.put("c4", TypeChecker.copyList(client));
		}

		super.storeState(hash);
	}

	/**
	 * restoreStateメソッドオーバーライド。<br>
	 * 保存されているオブジェクトの内部データを、操作実行時にhashに保存したデータから復元する。
	 * @param hash 内部データを保存するhash
	 */
	public void restoreState(Hashtable hash) {

		String sTmp = (String) hash.get("d1");
		if (sTmp != null) {
			description = sTmp;
		}

		List<UModelElement> uList = (List) hash.get("s4");
		if (uList != null) {
			supplier = TypeChecker.copyList(uList);
		}
		List<UModelElement> cList = (List) hash.get("c4");
		if (cList != null) {
			client = TypeChecker.copyList(cList);
		}
		super.restoreState(hash);
	}

	public Object clone() {
		UDependencyImp obj = (UDependencyImp) super.clone();
		// Strings are immutable, so sharing the description suffices; the two lists are replaced
		// through DrawingUtil.cloneObservables.
		obj.description = this.description;
		obj.supplier = DrawingUtil.cloneObservables(supplier);
		obj.client = DrawingUtil.cloneObservables(client);
		return obj;
	}

	public String getSearchableTypeString() {
		return "Dependency";
	}

	public boolean equivalent(UElement uElem) {
		// The UDependency class is loaded once and cached in dependencyClass.
		if (super.equivalent(uElem)
			&& TypeChecker.isInstanceOf(uElem, dependencyClass == null
				? dependencyClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UDependency")
				: dependencyClass)) {
			UDependency other = (UDependency) uElem;
			// Only index 0 of each list is compared, so both dependencies need at least one client
			// and one supplier; e.g. A to B matches A' to B' when A is equivalent to A' and B to
			// B', whatever entries follow.
			UElement otherFrom = (UElement) other.getClient().get(0);
			UElement otherTo = (UElement) other.getSupplier().get(0);
			UElement from = (UElement) getClient().get(0);
			UElement to = (UElement) getSupplier().get(0);
			if (to.equivalent(otherTo) && from.equivalent(otherFrom)) {
				return true;
			}
		}
		return false;
	}

	public List getXMIReferenceElements() {
		// Clients are appended before suppliers, here and in the subset below.
		List targetList = super.getXMIReferenceElements();
		targetList.addAll(client);
		targetList.addAll(supplier);
		return targetList;
	}

	public List getXMISubset() {
		List targetList = super.getXMISubset();
		targetList.addAll(client);
		targetList.addAll(supplier);
		return targetList;
	}

	public List getSurviveTogetherElements(
		boolean parentFlag,
		List surviveElementList) {
		super.getSurviveTogetherElements(parentFlag, surviveElementList);
		List targetList = new ArrayList();
		// Clients and suppliers are offered as co-surviving elements only when parentFlag is true;
		// otherwise an empty list is passed on.
		if (parentFlag) {
			targetList.addAll(client);
			targetList.addAll(supplier);
		}
		addSubElementsIntoSurviveTogetherElements(
			parentFlag,
			surviveElementList,
			targetList);
		return surviveElementList;
	}

	public boolean attributesEqual(UElement uElem) {
		if (!super.attributesEqual(uElem)) {
			return false;
		} else {
			UDependency uDep = (UDependency) uElem;
			// Beyond the superclass's attributes, only the description is compared, null-safely.
			return DrawingUtil.equalsNullSafe(this.description, uDep.getDescription());
		}
	}

	public void copyAttributes(UElement uElem) {
		super.copyAttributes(uElem);
		description = ((UDependency) uElem).getDescription();
	}

	/**
	 * Lazily filled cache for the UDependency Class object used by equivalent.
	 */
	private static Class dependencyClass;

	/** 説明 */
	public String description;
	/** 供給側要素 */
	public List supplier;
	/** 依存側要素 */
	public List client;

	/**
	 * Turns a missing class into the unchecked NoClassDefFoundError, so the lazy lookups inside
	 * conditional expressions need no try block.
	 */
	static private Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
