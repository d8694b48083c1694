/*
 * Implements a UML component holding three relation lists: the nodes it is deployed on, the
 * artifacts implementing it and its resident elements. Mutators change the lists and call
 * setChanged; storeState and restoreState carry the lists to and from a Hashtable shared with the
 * superclass. The lists also feed XMI export through getXMISubset and model merging through
 * getMergeSubset and mergeClone, and readObject keeps them non-null after deserialization.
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
 * UComponentの実装クラス。
 */
public class UComponentImp
	extends UClassifierImp
	implements UComponent {

	public static final long serialVersionUID = 5529440869054528881L;

	/**
	 * コンストラクタ。
	 */
	public UComponentImp() {
		// All three lists start empty, which the getters' non-null contract relies on.
		deploymentLocation = new ArrayList(0);
		residentElement = new ArrayList(0);
		implementation = new ArrayList(0);
	}

	public void addDeploymentLocation(UNode node) {
		deploymentLocation.add(node);
		setChanged();
	}

	public void addImplementation(UArtifact artifact) {
		implementation.add(artifact);
		setChanged();
	}

	public void addResidentElement(UElementResidence uElementResidence) {
		residentElement.add(uElementResidence);
		setChanged();
	}

	/**
	 * @return 必ずnullではない。
	 */
	public List getAllDeploymentLocations() {
		// Returns the field itself rather than a copy.
		return deploymentLocation;
	}

	/**
	 * @return 必ずnullではない。
	 */
	public List getAllImplementations() {
		return implementation;
	}

	/**
	 * @return 必ずnullではない。
	 */
	public List getAllResidentElements() {
		return residentElement;
	}

	public void removeAllDeploymentLocations() {
		deploymentLocation.clear();
		setChanged();
	}

	public void removeAllImplementations() {
		implementation.clear();
		setChanged();
	}

	public void removeAllResidentElements() {
		residentElement.clear();
		setChanged();
	}

	public void removeDeploymentLocation(UNode node) {
		deploymentLocation.remove(node);
		setChanged();
	}

	public void removeImplementation(UArtifact artifact) {
		implementation.remove(artifact);
		setChanged();
	}

	public void removeResidentElement(UElementResidence uElementResidence) {
		residentElement.remove(uElementResidence);
		setChanged();
	}

	/**
	 * storeStateメソッドオーバーライド。<br>
	 * 操作実行時にオブジェクトの内部データをhashに保存する。
	 * @param hash 内部データを保存するhash
	 */
	public void storeState(Hashtable hash) {
		// The superclass state is written first here, and each list is stored only when non-null
		// under its own key (d17, i45, r21).
		super.storeState(hash);
		if (deploymentLocation != null) {
			hash.put("d17", TypeChecker.copyList(deploymentLocation));
		}
		if (implementation != null) {
			hash.put("i45", TypeChecker.copyList(implementation));
		}
		if (residentElement != null) {
			hash.put("r21", TypeChecker.copyList(residentElement));
		}
	}

	/**
	 * restoreStateメソッドオーバーライド。<br>
	 * 保存されているオブジェクトの内部データを、操作実行時にhashに保存したデータから復元する。
	 * @param hash 内部データを保存するhash
	 */
	public void restoreState(Hashtable hash) {
		// A missing key leaves the current list in place; the superclass is restored last.
		List tmp = (List) hash.get("d17");
		if (tmp != null) {
			deploymentLocation = TypeChecker.copyList(tmp);
		}

		tmp = (List) hash.get("i45");
		if (tmp != null) {
			implementation = TypeChecker.copyList(tmp);
		}

		tmp = (List) hash.get("r21");
		if (tmp != null) {
			residentElement = TypeChecker.copyList(tmp);
		}

		super.restoreState(hash);
	}

	/*
	 * (非 Javadoc)
	 * @see JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp#ensureName(JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement)
	 */
	public void ensureName(UModelElement uElem) {
		// An element with an empty name is never checked against this component, so it cannot
		// raise a name clash here; named elements go to the inherited check.
		if (uElem.getNameString().equals("")) {
			return;
		}
		super.ensureName(uElem);
	}

	public Object clone() {
		UComponentImp obj = (UComponentImp) super.clone();
		// Each list field of the copy is replaced with DrawingUtil.cloneObservables applied to the
		// original's list.
		obj.implementation = DrawingUtil.cloneObservables(implementation);
		obj.residentElement = DrawingUtil.cloneObservables(residentElement);
		obj.deploymentLocation = DrawingUtil.cloneObservables(deploymentLocation);
		return obj;
	}

	public String getSearchableTypeString() {
		return "Component";
	}

	private void readObject(ObjectInputStream stream)
		throws IOException, ClassNotFoundException {
		stream.defaultReadObject();
		// Any list the stream leaves null becomes an empty list, keeping the getters' non-null
		// contract.
		if (deploymentLocation == null) {
			deploymentLocation = new ArrayList();
		}
		if (implementation == null) {
			implementation = new ArrayList();
		}
		if (residentElement == null) {
			residentElement = new ArrayList();
		}
	}

	public List getXMISubset() {
		// Appends deployment locations, implementations and resident elements, in that order, to
		// the superclass's XMI subset.
		List targetList = super.getXMISubset();
		targetList.addAll(deploymentLocation);
		targetList.addAll(implementation);
		targetList.addAll(residentElement);
		return targetList;
	}

	/* (非 Javadoc)
	 * @see JP.co.obnevio.caddies.uml.Foundation.Core.UElementImp#getMergeSubset()
	 */
	public List getMergeSubset() {
		List targetList = super.getMergeSubset();
		// Only resident elements join the merge subset; deployment locations and implementations
		// do not.
		targetList.addAll(residentElement);
		return targetList;
	}

	/* (非 Javadoc)
	 * @see JP.co.obnevio.caddies.uml.Foundation.Core.UElementImp#mergeClone()
	 */
	public Object mergeClone() {
		// The merge copy is cleared of all three relations, so it carries none of the original's
		// links.
		UComponent cmp = (UComponent) super.mergeClone();
		cmp.removeAllImplementations();
		cmp.removeAllResidentElements();
		cmp.removeAllDeploymentLocations();
		return cmp;
	}

	/** 配置されるNodeリスト。*/
	public List deploymentLocation;
	/** 実装されるArtifactリスト。*/
	public List implementation;
	/** 常駐要素リスト。*/
	public List residentElement;

}
