/*
 * Wraps one UML classifier (held in uClass) and carries out editing operations on it through the
 * shared EntityStore: creating it, adding, removing and reordering attributes and operations, and
 * cascading removal of every relation that points at it. Most mutations first pass the changed
 * element to EntityStore.recordModifyIfActive and then update both sides of a link. SimpleUmlUtil
 * maps model elements back to their Simple* wrappers, which perform the dependent removals and
 * namespace moves. Reordering features refreshes instance slots of this classifier and of every
 * subclass found by getSubClass. resetMergeRelation moves another classifier's relations onto this
 * one, and validate reports broken back-references.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowState;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaboration;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UComponentInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UNodeInstance;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UBehavioralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UInterface;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UObject;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UStructuralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.TypeChecker;
import unnamed.DrawingUtil;
import unnamed.EntityStore;

public class SimpleClassifier extends SimpleNamespace {

	/**
	 * UClassifierクラス
	 */
	public UClassifier uClass;

	/**
	 * Class objects for type tests, filled lazily on first use by the "field == null ? field =
	 * classForName(...) : field" pattern found throughout this class; they are static, so one
	 * resolution serves all instances.
	 */
	public static Class uClassifierClass;
	public static Class uAssociationClassClass;
	public static Class uPackageClass;
	public static Class uObjectClass;
	public static Class uComponentInstanceClass;
	public static Class uNodeInstanceClass;
	public static Class simpleAttributeClass;
	public static Class simpleParameterClass;
	public static Class uAttributeClass;
	public static Class uParameterClass;
	public static Class uUseCaseClass;
	public static Class uSubsystemClass;
	public static Class uUsageClass;
	public static Class uGeneralizableElementClass;
	public static Class uInstanceClass;
	public static Class uStructuralFeatureClass;

	/**
	 * コンストラクタ
	 */
	public SimpleClassifier(){}

	/**
	 * コンストラクタ
	 *
	 * @param store エンティティストア
	 */
	public SimpleClassifier(EntityStore store){
		super(store);
	}

	/**
	 * コンストラクタ
	 *
	 * @param store エンティティストア
	 * @param elm SimpleClassifierが管理するUClassifier
	 */
	public SimpleClassifier(EntityStore store,UClassifier elm){
		super(store);
		// Binds the wrapper to the given classifier so uClass is set before any other method is
		// called.
		setElement(elm);
	}

	/**
	 * SimpleClassifierが管理するUClassifierを設定します。
	 *
	 * @param elm SimpleClassifierが管理するUClassifier
	 */
	public void setElement(UElement elm){
		// uClass changes only when elm is a UClassifier or null; for any other element type uClass
		// keeps its earlier value, although super.setElement still receives elm.
		if((TypeChecker.isInstance(elm, uClassifierClass == null ? uClassifierClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier") : uClassifierClass))||(elm == null)){
			uClass=(UClassifier)elm;
		}
		// The base class is always updated, so its element and uClass can differ when a
		// non-classifier is passed in.
		super.setElement(elm);
	}

	/**
	 * UClassifierを作成します。
	 *
	 * @param namespace ネームスペース
	 */
	public UClassifier createClassifier(UNamespace namespace){
		// The new classifier is registered in the entity store and bound as this wrapper's element
		// before setNamespace runs, so later calls such as setName act on it.
		UClassifierImp uClassifier=new UClassifierImp();
		entityStore.addEntity(uClassifier);
		setElement(uClassifier);
		// Goes through this class's own setNamespace, which also moves association ends and
		// associations of the classifier; a freshly created classifier has none of them to move.
		setNamespace(namespace, uClassifier);

		return uClassifier;
	}

	/**
	 * UClassifierを作成します。
	 *
	 * @param namespace ネームスペース
	 * @param name 名前文字列
	 */
	public UClassifier createClassifier(UNamespace namespace,String name){
		UClassifier uClassifier=createClassifier(namespace);
		// setName has no classifier argument; it relies on createClassifier having just bound the
		// new classifier as the element.
		setName(name);
		return uClassifier;
	}

	/**
	 * 属性を追加します。
	 *
	 * @param attr 属性
	 * @see addStructuralFeature
	 */
	public void addAttribute(UAttribute attr){
		// A throwaway SimpleAttribute wrapper is used only to put attr into this classifier's
		// namespace.
		SimpleAttribute simpleAttr=new SimpleAttribute(entityStore);
		simpleAttr.setNamespace(uClass,attr);
		// Both sides of the ownership link are set: the classifier lists the attribute and the
		// attribute names the classifier as owner, which is the pair validateAttribute later
		// checks.
		uClass.addStructuralFeature(attr);
		attr.setOwner(uClass);
	}

	/**
	 * UAttributeを削除します。
	 *
	 * @param attr UAttribute
	 */
	public void removeAttribute(UAttribute attr){
		// Removal is delegated to a SimpleAttribute wrapping attr, which decides what else is
		// removed with it.
		SimpleAttribute simpleAttr=new SimpleAttribute(entityStore,attr);
		simpleAttr.remove();
	}

	/**
	 * 構造的な特徴を移動する
	 *
	 * @param feature1 構造的特徴
	 * @param feature2 構造的特徴
	 */
	// ※クラス図のクラスの属性を「前へ」「後ろへ」する場合、組み立てられたオブジェクト図のスロットの順番も変更する
	public void moveStructuralFeature(UStructuralFeature feature1,UStructuralFeature feature2){
		// The order of features in the classifier is changed first, so that every slot refresh
		// below reads the new order.
		uClass.moveStructuralFeature(feature1,feature2);
		// Every instance whose classifier is this one gets its slots rebuilt; getClassifierInv
		// holds those instances.
		List objList = uClass.getClassifierInv();
		SimpleInstance siSimpleInstance = null;
		for(int q=0;q<objList.size();q++){
			UInstance obj = (UInstance) objList.get(q);
			siSimpleInstance = new SimpleInstance(entityStore,obj);
			siSimpleInstance.updateAllSlots();
		}
		ArrayList subList =  new ArrayList();
		// Instances of all direct and indirect subclasses inherit the feature order too, so their
		// slots are rebuilt as well.
		updateSubClassSlots(getSubClass(uClass,subList));
	}


	/**
	 * 構造的特徴を追加する
	 *
	 * @param p 構造的特徴
	 */
	public void addStructuralFeature(UStructuralFeature p) {
		// The classifier is recorded with the entity store before it changes; each mutation in
		// this class follows the same record-then-change order.
		EntityStore.recordModifyIfActive(uClass);
		uClass.addStructuralFeature(p);
	}

	/**
	 * 構造的特徴を削除する
	 *
	 * @param p 構造的な特徴
	 */
	public void removeStructuralFeature(UStructuralFeature p) {
		EntityStore.recordModifyIfActive(uClass);
		uClass.removeStructuralFeature(p);
	}

	/**
	 * 全ての属性を削除します。
	 */
	public void removeAllAttributes(){
		List list=uClass.getStructuralFeatures();
		SimpleAttribute simpleAttr=new SimpleAttribute(entityStore);
		// The list is copied to an array first because each remove() can change the classifier's
		// feature list while it is walked; a single wrapper is rebound to each element in turn.
		Object[] ary=list.toArray();
		for(int i=0;i<ary.length;i++){
			// Every structural feature is cast to UAttribute, so this loop expects the classifier
			// to hold only attributes here.
			simpleAttr.setElement((UAttribute)ary[i]);
			simpleAttr.remove();
		}
	}

	/**
	 * 操作を追加します。
	 *
	 * @param oper 操作
	 */
	public void addOperation(UOperation oper){
		SimpleOperation simpleOper=new SimpleOperation(entityStore);
		simpleOper.setNamespace(uClass,oper);
		uClass.addBehavioralFeature(oper);
		oper.setOwner(uClass);
	}

	/**
	 * UOperationを削除します。
	 *
	 * @param oper 操作
	 */
	public void removeOperation(UOperation oper){
		SimpleOperation simpleOper=new SimpleOperation(entityStore,oper);
		simpleOper.remove();
	}

	/**
	 * 全ての操作を削除します。
	 */
	public void removeAllOperations(){
		List list=uClass.getBehavioralFeatures();
		SimpleOperation simpleOperation=new SimpleOperation(entityStore);
		// Same copy-then-remove pattern as removeAllAttributes, reusing one SimpleOperation for
		// every behavioral feature.
		Object[] ary=list.toArray();
		for(int i=0;i<ary.length;i++){
			simpleOperation.setElement((UOperation)ary[i]);
			simpleOperation.remove();
		}
	}

	/**
	 * 全ての関連端点を削除します。
	 */
	public void removeAllAssociationEnds(){
		// SimpleUmlUtil is given this wrapper's entity store before any getSimpleUml lookup so the
		// wrappers it returns use the same store.
		SimpleUmlUtil.setEntityStore(entityStore);
		SimpleUml simpleUml = null;
		UAssociationEnd associationEnd = null;

		Object[] ary=uClass.getAssociationEnds().toArray();
		for(int i=0;i<ary.length;i++){
			associationEnd = (UAssociationEnd)ary[i];
			// Null entries in the association end list are skipped rather than failing the whole
			// removal.
			if(associationEnd == null) {
				continue;
			}
			// The whole association that owns the end is removed, not just the end; an association
			// with no wrapper is left as it is.
			simpleUml = SimpleUmlUtil.getSimpleUml(associationEnd.getAssociation());
			if(simpleUml != null){
				simpleUml.remove();
			}

			associationEnd = null;
			simpleUml = null;
		}
	}

	/**
	 * 全ての汎化を削除します。
	 */
	public void removeAllGeneralizations(){
		// Unlike removeAllGeneralization further down, this variant sets SimpleUmlUtil's entity
		// store before looking up wrappers.
		SimpleUmlUtil.setEntityStore(entityStore);
		SimpleUml simpleUml = null;
		Object[] ary=uClass.getGeneralizations().toArray();
		for(int i=0;i<ary.length;i++){
			simpleUml = SimpleUmlUtil.getSimpleUml((UModelElement)ary[i]);
			if(simpleUml != null){
				simpleUml.remove();
			}
			simpleUml = null;
		}

	}

	/**
	 * クライアントとして関わる全ての依存を削除します。
	 */
	public void removeAllClientDependency(){
		List list=uClass.getClientDependencys();
		SimpleDependency simpleDependency=new SimpleDependency(entityStore);
		int listSize=list.size();
		for(int i=0;i<listSize;i++){
			// Index 0 is read on every pass for the original count of passes; this visits every
			// dependency only when each remove() takes the dependency out of the same list
			// returned by getClientDependencys.
			simpleDependency.setElement((UDependency)list.get(0));
			simpleDependency.remove();
		}
	}

	/**
	 * サプライヤとして関わる全ての依存を削除します。
	 */
	public void removeAllSupplierDependency(){
		List list=uClass.getSupplierDependencys();
		SimpleDependency simpleDependency=new SimpleDependency(entityStore);
		int listSize=list.size();
		for(int i=0;i<listSize;i++){
			// Same index-0 loop as removeAllClientDependency, over the dependencies in which this
			// classifier is a supplier.
			simpleDependency.setElement((UDependency)list.get(0));
			simpleDependency.remove();
		}
	}

	/**
	 * インタフェース実現を追加します。
	 *
	 * @param intf インタフェース
	 */
	public void addInterface(UInterface intf){
		// Both ends of the realization link are recorded and then updated: the interface lists
		// this classifier as a realization and the classifier lists the interface as a
		// specification.
		EntityStore.recordModifyIfActive(intf);
		EntityStore.recordModifyIfActive(uClass);
		intf.addRealization(uClass);
		uClass.addSpecification(intf);
	}

	/**
	 * インタフェース実現を削除します。
	 *
	 * @param intf インタフェース
	 */
	public void removeInterface(UInterface intf){
		EntityStore.recordModifyIfActive(intf);
		EntityStore.recordModifyIfActive(uClass);
		intf.removeRealization(uClass);
		uClass.removeSpecification(intf);
	}

	/**
	 * 全てのインタフェース実現を削除します。
	 */
	public void removeAllInterfaces(){
		// The specifications are copied to an array first because removeInterface shrinks the same
		// list.
		Object[] ary=uClass.getSpecifications().toArray();
		for(int i=0;i<ary.length;i++) {
			removeInterface((UInterface)ary[i]);
		}
	}

	/**
	 * UClassifierの可視性を設定します。
	 *
	 * @param p 可視性
	 */
	public void setVisibility(UVisibilityKind p){
		// Visibility is held on the ownership record that links the classifier to its namespace,
		// so that record is what gets recorded and changed.
		UElementOwnership uElementOwner=uClass.getNamespaceOwnership();
		EntityStore.recordModifyIfActive(uElementOwner);
		uElementOwner.setVisibility(p);
	}

	/**
	 * 抽象フラグを設定します。
	 *
	 * @param flag 抽象フラグ
	 */
	public void setAbstract(boolean flag){
		EntityStore.recordModifyIfActive(uClass);
		uClass.setAbstract(flag);
	}

	/**
	 * 最終フラグを設定します。
	 *
	 * @param flag 最終フラグ
	 */
	public void setFinal(boolean flag){
		EntityStore.recordModifyIfActive(uClass);
		// The final flag of the editor is stored as the classifier's leaf flag; getFinal reads the
		// same flag.
		uClass.setLeaf(flag);
	}

	/**
	 * UClassifierにネームスペースを設定します。
	 * モデル要素に関する関連も考慮します。
	 *
	 * @param namespace ネームスペース
	 * @param uClassifier　UClassifier
	 */
	public void setNamespace(UNamespace namespace, UModelElement uClassifier){
		// The classifier itself is moved first; then every association end and its association are
		// placed in the nearest enclosing package, not in the new namespace.
		super.setNamespace(namespace,uClassifier);

		SimpleAssociationEnd simpleAssocEnd;
		//関連本体のネームスペースを設定
		List list=((UClassifier)uClassifier).getAssociationEnds();
		UAssociationEnd assocEnd;
		UAssociation assoc;
		SimpleAssociation simpleAssoc;
		// Found from the classifier's namespace after super.setNamespace has moved it, so this is
		// the package above the new location, or null when there is none.
		UNamespace modelNamespace=getParentModel((UClassifier)uClassifier);

		for(UAssociationEnd uae : (List<UAssociationEnd>)list){
			assocEnd=uae;
			// Every association end is expected to have a SimpleAssociationEnd wrapper; the cast
			// and call assume the lookup returns one.
			simpleAssocEnd = (SimpleAssociationEnd)SimpleUmlUtil.getSimpleUml(assocEnd);
			simpleAssocEnd.setNamespace(modelNamespace,assocEnd);
			assoc=assocEnd.getAssociation();
			// Associations that are association classes are left out, so only plain associations
			// are moved into the package here.
			if(!TypeChecker.isInstance(assoc, uAssociationClassClass == null ? uAssociationClassClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationClass") : uAssociationClassClass)){
				simpleAssoc=(SimpleAssociation)SimpleUmlUtil.getSimpleUml(assoc);
				simpleAssoc.setNamespace(modelNamespace,assoc);
			}
		}
	}

	/**
	 * 上位の名前空間を取得します。
	 *
	 * @return ネームスペース
	 */
	public UNamespace getParentModel(UClassifier uClassifier){
		// The walk starts at the classifier's namespace, so the classifier itself is never
		// returned even when it is a package.
		UNamespace namespace=uClassifier.getNamespace();
		while(namespace != null){
			// Stops at the first namespace that is a UPackage; for a class C nested in class D
			// inside package P the walk is D, then P, and returns P.
			if(TypeChecker.isInstance(namespace, uPackageClass == null ? uPackageClass = classForName("JP.co.obnevio.caddies.uml.ModelManagement.UPackage") : uPackageClass))
				break;
			namespace=namespace.getNamespace();
		}
		// Null when no enclosing namespace is a package, including when the classifier has no
		// namespace at all.
		return namespace;
	}

	/**
	 * UClassifierをモデルから削除します。
	 * removeAllAssociationEndが呼ばれるので、関連端点だけでなく関連本体も同時に削除されるようになってます。
	 */
	public void remove(){
		// The entity store is handed to SimpleUmlUtil before the removal steps below look up
		// wrappers.
		SimpleUmlUtil.setEntityStore(entityStore);
		EntityStore.recordModifyIfActive(uClass);

		// Every relation that refers to this classifier is cleared before super.remove removes the
		// classifier itself, so no surviving element keeps a reference to it.
		removeAllGeneralization();
		removeAllSpecialization();
		removeAllAssociationEnd();
		removeAllBaseInv();
		removeAllTypeInv();
		removeAllBaseClassInv();
		removeAllRepresentedClassifierInv();
		removeAllContextAsException();
		super.remove();
	}

	/**例外として関わる関連をすべて消す
	 *
	 */
	private void removeAllContextAsException(){
		// Elements whose context holds this classifier are the behavioral features that raise it
		// as a signal.
		List list = uClass.getContext();
		// A null or empty context list means no feature raises this classifier, so nothing is
		// done.
		if (list != null && !list.isEmpty()) {
			Object[] arrays = list.toArray();
			for (int i = 0; i < arrays.length; i++) {
				Object o = arrays[i];
				if (o instanceof UBehavioralFeature) {
					UBehavioralFeature feature = (UOperation) o;
					uClass.removeContext(feature);
					EntityStore.recordModifyIfActive(feature);
					// The link is broken on both sides: the feature leaves the classifier's
					// context and the classifier leaves the feature's raised signals.
					feature.removeRaisedSignal(uClass);
				}
			}
		}
	}

	/**
	 * 全ての汎化を削除します。
	 */
	public void removeAllGeneralization(){
		// Each generalization in which this classifier is the subtype is removed through its
		// wrapper; those without a wrapper stay.
		SimpleUml simpleUml=null;
		Object[] ary=uClass.getGeneralizations().toArray();
		for(int i=0;i<ary.length;i++){
			simpleUml=SimpleUmlUtil.getSimpleUml((UModelElement)ary[i]);
			if(simpleUml != null){
				simpleUml.remove();
			}
		}
	}

	/**
	 * 全ての特殊化を削除します。
	 */
	public void removeAllSpecialization(){
		// Each generalization in which this classifier is the supertype is removed, which detaches
		// every direct subclass from it.
		SimpleUml simpleUml=null;
		Object[] ary=uClass.getSpecializations().toArray();
		for(int i=0;i<ary.length;i++){
			simpleUml=SimpleUmlUtil.getSimpleUml((UModelElement)ary[i]);
			if(simpleUml != null){
				simpleUml.remove();
			}
		}
	}

	/**
	 * 全ての関連端点を削除します。
	 */
	public void removeAllAssociationEnd(){
		UAssociationEnd associationEnd = null;
		UAssociation association = null;
		UElement element = null;
		UNamespace namespace = null;
		SimpleUml simpleUml = null;

		// A copy of the association end list is walked because removing an association changes the
		// classifier's own list.
		Object[] ary=uClass.getAssociationEnds().toArray();
		for(int i=0;i<ary.length;i++){
			associationEnd = (UAssociationEnd)ary[i];
			if(associationEnd == null) {
				continue;
			}
			association = associationEnd.getAssociation();
			element = null;
			namespace = null;
			// For an association class, this wrapper's element and uNamespace are saved before
			// removal and put back afterwards, so the rest of remove() still works on this
			// classifier and its namespace.
			if(association instanceof UAssociationClass){
				element = this.element;
				namespace = uNamespace;
			}

			// Removing the association also takes its ends with it, so the other classifiers lose
			// their ends too.
			simpleUml = SimpleUmlUtil.getSimpleUml(association);
			if(simpleUml != null){
				simpleUml.remove();
			}

			// element is non-null only on the association class path, so the restore happens only
			// there.
			if(element != null){
				this.element = element;
				uNamespace = namespace;
			}
		}
	}

	/**
	 * 全ての協調インターンショップを削除します。
	 */
	public void removeAllRepresentedClassifierInv(){
		// Each collaboration that represents this classifier is removed as a whole through one
		// rebound SimpleCollaboration.
		List list=uClass.getRepresentedClassifierInv();
		if(!list.isEmpty()){
			Object[] ary=list.toArray();
			SimpleCollaboration simpleCollaboration=new SimpleCollaboration(entityStore);

			for(int i=0;i<ary.length;i++){
				simpleCollaboration.setElement((UCollaboration)ary[i]);
				simpleCollaboration.remove();
			}
		}
	}

	/**
	 * ベースとなるクラッシファイアのインターンショップを削除します。
	 */
	public void removeAllBaseClassInv(){
		// ////////////////////////////////////////////////////////////
		// ※クラス関連：クラスとインスタンスとの対応を解除
		// /////////////////////////////////////////////////////////////
		Object[] ary;
		// The instances typed by this classifier are copied first because removeAllClassifiers
		// changes the same list.
		ary=uClass.getClassifierInv().toArray();
		for(int i=0;i<ary.length;i++){
			// Objects, component instances and node instances each have their own wrapper;
			// instances of any other kind are left unchanged.
			if(TypeChecker.isInstance(ary[i], uObjectClass == null ? uObjectClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UObject") : uObjectClass)){
				UObject object= (UObject) ary[i];
				// removeAllClassifiers clears every classifier of the instance, not only this one,
				// so the instance ends up with no classifier.
				SimpleObject simpleObject=new SimpleObject(entityStore,object);
				simpleObject.removeAllClassifiers(); // TODO: お知らせメッセージを出すか
			}
			else if(TypeChecker.isInstance(ary[i], uComponentInstanceClass == null ? uComponentInstanceClass = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UComponentInstance") :  uComponentInstanceClass)){
				UComponentInstance object= (UComponentInstance) ary[i];
				SimpleComponentInstance simpleObject=new SimpleComponentInstance(entityStore,object);
				simpleObject.removeAllClassifiers(); // TODO: お知らせメッセージを出すか
			}
			else if(TypeChecker.isInstance(ary[i], uNodeInstanceClass == null ? uNodeInstanceClass = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UNodeInstance") : uNodeInstanceClass)){
				UNodeInstance object= (UNodeInstance) ary[i];
				SimpleNodeInstance simpleObject=new SimpleNodeInstance(entityStore,object);
				simpleObject.removeAllClassifiers(); // TODO: お知らせメッセージを出すか
			}
		}
	}

	/**
	 * このクラスをベースとするクラスロールとの対応を解除します。
	 */
	public void removeAllBaseInv(){

		Object[] ary;
		UClassifierRole classifierRole;
		SimpleClassifierRole simpleClassifierRole;
		// Classifier roles based on this classifier keep existing; only their base is cleared to
		// null.
		ary=uClass.getBaseInv().toArray();
		simpleClassifierRole= new SimpleClassifierRole(entityStore);
		for(int i=0;i<ary.length;i++){
			classifierRole=(UClassifierRole)ary[i];
			simpleClassifierRole.setElement(classifierRole);
			simpleClassifierRole.setBase(null);
		}
	}

	/**
	 * タイプとなるインターンショップを削除します。
	 */
	public void removeAllTypeInv(){
		Object[] ary;
		Object uElement;
		// Elements typed by this classifier are retyped rather than deleted.
		ary=uClass.getTypeInv().toArray();
		SimpleUml simpleModelElem=null;
		for(int i=0;i<ary.length;i++){
			uElement=ary[i];
			simpleModelElem= SimpleUmlUtil.getSimpleUml((UModelElement)uElement);
			// Attributes and parameters of this type are given the primitive "int" type; other
			// typed elements, such as object flow states, keep their type.
			if (TypeChecker.isInstance(simpleModelElem, simpleAttributeClass == null ? simpleAttributeClass = classForName("JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute") : simpleAttributeClass)) {
				((SimpleAttribute)simpleModelElem).setType(JUPrimitive.getPrimitive("int"));
			}
			else if (TypeChecker.isInstance(simpleModelElem, simpleParameterClass == null ? simpleParameterClass = classForName("JP.co.obnevio.caddies.uml.SimpleUML.SimpleParameter") : simpleParameterClass)) {
				((SimpleParameter)simpleModelElem).setType(JUPrimitive.getPrimitive("int"));
			}
		}

	}

	/**
	 * 可視性を取得します。
	 *
	 * @return 可視性
	 */
	public UVisibilityKind getVisibility(){
		// A classifier without a namespace has no ownership record, so null is returned instead of
		// a visibility.
		if(uClass.getNamespace() == null){
			return null;
		}

		// Reads the visibility from the same ownership record that setVisibility writes.
		return uClass.getNamespaceOwnership().getVisibility();
	}

	/**
	 * 抽象フラグを取得します。
	 *
	 * @return 抽象フラグ
	 */
	public boolean getAbstract(){
		return uClass.isAbstract();
	}

	/**
	 * 最終フラグを取得します。
	 *
	 * @return 最終フラグ
	 */
	public boolean getFinal(){
		return uClass.isLeaf();
	}

	/**
	 * アクティブフラグを取得します。
	 *
	 * @return アクティブフラグ
	 */
	public boolean getActive(){
		return uClass.isActive();
	}

	/**
	 * アクティブフラグを設定します。
	 *
	 * @param flag　アクティブフラグ
	 */
	public void setActive(boolean flag){
		EntityStore.recordModifyIfActive(uClass);
		uClass.setActive(flag);
	}

	/**
	 * パラメータのマップから設定項目を反映します。
	 */
	public void setParameters(Map params){
		//v1
		UVisibilityKind visibility=(UVisibilityKind)params.get("v1");
		// Each key is optional; a missing or null value leaves that setting unchanged, and the
		// base class applies its own keys last.
		if(visibility != null){
			setVisibility(visibility);
		}
		//a0
		Boolean _abstract=(Boolean)params.get("a0");
		if(_abstract != null){
			setAbstract(_abstract.booleanValue());
		}
		//f0
		Boolean _final=(Boolean)params.get("f0");
		if(_final != null){
			setFinal(_final.booleanValue());
		}
		//a4
		Boolean _active=(Boolean)params.get("a4");
		if(_active != null){
			setActive(_active.booleanValue());
		}
		super.setParameters(params);
	}

	/**
	 * 設定項目をパラメータのマップとして取得します。
	 */
	public Map getParameters(){
		// Builds on the base class map and adds this class's four keys.
		Map params=super.getParameters();
		//v1
		UVisibilityKind visibility=getVisibility();
		// Visibility is put only when known, so the "v1" key is absent for a classifier without a
		// namespace; the three flags are always put.
		if(visibility != null){
			params.put("v1", visibility);
		}
		//a0
		params.put("a0",getAbstract());
		//f0
		params.put("f0",getFinal());
		//a4
		params.put("a4",getActive());
		return params;
	}

	/**
	 * サブクラスを再帰的に収集します。
	 *
	 * @param ugelem 起点となる要素
	 * @param list 収集先のリスト
	 * @return 収集したサブクラスのリスト
	 */
	public List getSubClass(UGeneralizableElement ugelem,List  list) {
        List tmpList;
        // Walks depth first through the specializations, collecting subtypes into list, which also
        // serves as the visited set.
        Iterator itrl = ugelem.getSpecializations().iterator();

        while (itrl.hasNext()) {
            UGeneralizableElement tmpElem = ((UGeneralization) itrl.next())
                    .getSubtype();

            // A specialization whose subtype is null or the element itself is skipped, which keeps
            // a self-specialization from recursing forever.
            if ((tmpElem != null) && !tmpElem.equals(ugelem)) {
                // A subtype already in the list is not expanded again, so cycles and diamond
                // shapes end; e.g. A specialized by B and C, both specialized by D, yields [B, D,
                // C].
                if (!list.contains(tmpElem)) {
                    list.add(tmpElem);
                } else {
                    continue;
                }

                tmpList = tmpElem.getSpecializations();
                if (!tmpList.isEmpty()) {
                    // The list returned by the recursive call is the same list passed in, so
                    // results from every depth collect in one list.
                    list=getSubClass(tmpElem,list);
                }
            }
        }

        return list;
    }
	/**
	 * 関係するモデルに変更内容を通知します。
	 */
	public void notifyObserverModels(){
		// Type users are notified first, then classifier roles and instances, then whatever the
		// base class notifies.
		notifyTypeOberverModels();
		notifyClassObserverModels();
		super.notifyObserverModels();
	}

	/**
	 * クラスオブザーバモデルに変更通知を送ります。
	 */
	public void notifyClassObserverModels(){
		List updateElems;
		// Classifier roles based on this classifier and instances typed by it are the elements
		// told about the change.
		updateElems=uClass.getBaseInv();
		for(UModelElement me:(List<UModelElement>)updateElems){
			notify(me);
		}
		// クラッシファイア
		updateElems=uClass.getClassifierInv();
		// Each instance whose classifier is this one is notified as well.
		for(UModelElement me:(List<UModelElement>)updateElems){
			notify(me);
		}
	}

	/**
	 * タイプオブザーバモデルに変更通知を送ります。
	 */
	public void notifyTypeOberverModels(){
		List updateElems;
		// タイプとなるインターンショップから取得
		updateElems=uClass.getTypeInv();
		// Each element typed by this classifier is mapped to the element that displays it before
		// notify is called.
		for(UModelElement elem:(List<UModelElement>)updateElems){
			if(TypeChecker.isInstance(elem, uAttributeClass == null ? uAttributeClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute") : uAttributeClass)){
				UAttribute attr=(UAttribute)elem;
				// This local uClass shadows the field and holds the attribute's owner.
				UClassifier uClass=attr.getOwner();
				if(uClass == null){
					// An attribute without an owner is reached through its association end: the
					// end is notified and then the classifier at that end is used as the owner.
					notify(attr.getAssociationEnd());
					if(attr.getAssociationEnd() != null) {
						uClass=attr.getAssociationEnd().getType();
					}
				}
				notify(uClass);
			}
			else if(TypeChecker.isInstance(elem, uParameterClass == null ? uParameterClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UParameter") : uParameterClass)){
				// A parameter is shown by the owner of its operation, so that owner is notified; a
				// parameter without a behavioral feature notifies nothing.
				UParameter param=(UParameter)elem;
				if(param.getBehavioralFeature() != null){
					notify(param.getBehavioralFeature().getOwner());
				}
			}
			else{
				// Any other typed element, such as an object flow state, is notified directly.
				notify(elem);
			}
		}
	}

	/**
	 * コラボレーションを削除します。
	 *
	 * @param col コラボレーション
	 */
	public void removeRepresentedClassifierInv(UCollaboration col){
		EntityStore.recordModifyIfActive(uClass);
		// Only the classifier's side of the link is changed here; the collaboration itself is not
		// updated.
		uClass.removeRepresentedClassifierInv(col);
	}

	/**
	 * UClassifierが指定ステレオタイプを持っているかの有無をチェックします。
	 *
	 * @param classifier UClassifier
	 * @param stereotype ステレオタイプ
	 * @return ステレオタイプ有無
	 */
	static public boolean hasStereotype(UClassifier classifier,String stereotype){
		List list=classifier.getStereotypes();
		// A classifier with no stereotypes never matches.
		if(list.size() == 0){
			return false;
		}
		else{
			// Only the first stereotype is compared, so stereotypes [actor, interface] checked for
			// "interface" give false.
			String name=((UStereotype)list.get(0)).getNameString();
			if(name.equals(stereotype)){
				return true;
			}
			else{
				return false;
			}
		}
	}

	/**
	 * UClassifierがユースケースやアクタやインタフェースやインスタンス以外のクラスそのものであるかのチェックをします。
	 *
	 * @param classifier
	 * @return クラスか否か
	 */
	static public boolean isClass(UClassifier classifier){
		// A classifier counts as a class when none of the four tests below matches.
		return (isActor(classifier)||isUseCase(classifier)||isInterface(classifier)|| isObject(classifier))? false:true;
	}

	/**
	 * UClassifierがインタフェースか否かの判定をします。
	 *
	 * @param classifier UClassifier
	 * @return インタフェースか否か
	 */
	static public boolean isInterface(UClassifier classifier){
		return hasStereotype(classifier,"interface");
	}

	/**
	 * UClassifierがアクタか否かの判定をします。
	 *
	 * @param classifier UClassifier
	 * @return アクタか否か
	 */
	static public boolean isActor(UClassifier classifier){
		return hasStereotype(classifier,"actor");
	}

	/**
	 * UClassifierがユースケースか否かの判定をします。
	 *
	 * @param classifier　UClassifier
	 * @return ユースケースか否か
	 */
	static public boolean isUseCase(UClassifier classifier){
		// Use cases are recognised by type, unlike actors and interfaces, which are recognised by
		// stereotype name.
		return (TypeChecker.isInstance(classifier, uUseCaseClass == null ? uUseCaseClass = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase") : uUseCaseClass))? true:false;
	}

	static public boolean isObject(UClassifier classifier){
		return (TypeChecker.isInstance(classifier, uObjectClass == null ? uObjectClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UObject") : uObjectClass))? true:false;
	}

	public void upAttribute(UAttribute Attribute){
		// Observers are notified before the swap, and also when the attribute is already first and
		// nothing moves.
		notifyObserverModels();

		List attributes = uClass.getStructuralFeatures();

		for(int z = 0; z< attributes.size(); z++){
			// The attribute is found by identity, not by equals.
			if(attributes.get(z) == Attribute){
				// Moves the attribute one place toward the front by swapping it with its
				// neighbour; for [a, b, c], moving b gives [b, a, c], and moving a changes
				// nothing.
				if(z > 0){
					EntityStore.recordModifyIfActive(uClass);
					// The swap writes straight into the list returned by getStructuralFeatures and
					// then marks the classifier changed.
					attributes.set(z, attributes.get(z-1));
					attributes.set(z-1, Attribute);
					uClass.setChanged();
					// Same slot refresh as updateInstanceSlots, so object diagram slots follow the
					// new attribute order for this class and its subclasses.
					List attObjList = uClass.getClassifierInv();
					SimpleInstance siSimpleInstance = null;
					for(int q=0;q<attObjList.size();q++){
						UInstance obj = (UInstance) attObjList.get(q);
						siSimpleInstance = new SimpleInstance(entityStore,obj);
						siSimpleInstance.updateAllSlots();
					}
					ArrayList subList =  new ArrayList();
					updateSubClassSlots(getSubClass(uClass,subList));
					return;
				}
			}
		}
	}

	/**
	 * Rebuilds the slots of every instance of each listed classifier; list entries that are not
	 * classifiers are skipped.
	 */
	public void updateSubClassSlots(List subList) {
		SimpleInstance siSimpleInstance = null;
		for(int ij=0;ij<subList.size();ij++){
            if(TypeChecker.isInstance(subList.get(ij), uClassifierClass == null ? uClassifierClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier") : uClassifierClass)){
            	List subObjList = ((UClassifier) subList.get(ij)).getClassifierInv();
            	for(int qq=0;qq<subObjList.size();qq++){
            		UInstance subobj = (UInstance) subObjList.get(qq);
            		siSimpleInstance = new SimpleInstance(entityStore,subobj);
            		siSimpleInstance.updateAllSlots();
            	}
            }
		}

	}

	public void downAttribute(UAttribute Attribute){
		notifyObserverModels();

		List attributes = uClass.getStructuralFeatures();

		for(int z = 0; z< attributes.size(); z++){
			if(attributes.get(z) == Attribute){
				// Mirror of upAttribute: the attribute swaps with the next one, and the last
				// attribute stays where it is.
				if(z < (attributes.size()-1)){
					EntityStore.recordModifyIfActive(uClass);
					attributes.set(z, attributes.get(z+1));
					attributes.set(z+1, Attribute);
					uClass.setChanged();
					List attObjList = uClass.getClassifierInv();
					SimpleInstance siSimpleInstance = null;
					for(int q=0;q<attObjList.size();q++){
						UInstance obj = (UInstance) attObjList.get(q);
						siSimpleInstance = new SimpleInstance(entityStore,obj);
						siSimpleInstance.updateAllSlots();
					}
					ArrayList subList =  new ArrayList();
					updateSubClassSlots(getSubClass(uClass,subList));
					return;
				}
			}
		}
	}

	public void upOperation(UOperation Operation){

		List operations = uClass.getBehavioralFeatures();

		// Same identity search and swap as upAttribute but for operations; operations have no
		// slots, so no instance is refreshed and no observer is notified here.
		for(int z = 0; z< operations.size(); z++){
			if(operations.get(z) == Operation){
				if(z > 0){
					EntityStore.recordModifyIfActive(uClass);
					operations.set(z, operations.get(z-1));
					operations.set(z-1, Operation);
					// A subsystem is marked changed through its USubsystem type; any other
					// classifier through UClassifier.
					if(TypeChecker.isInstance(uClass, uSubsystemClass == null ? uSubsystemClass = classForName("JP.co.obnevio.caddies.uml.ModelManagement.USubsystem") : uSubsystemClass)){
						((USubsystem)uClass).setChanged();
					}
					else{
						uClass.setChanged();
					}
					return;
				}
			}
		}


	};

	public void updateInstanceSlots() {
		// Refreshes slots for the instances of this classifier and then for those of every
		// subclass, without changing any feature order.
		List attObjList = uClass.getClassifierInv();
		SimpleInstance siSimpleInstance = null;
		for(int q=0;q<attObjList.size();q++){
			UInstance obj = (UInstance) attObjList.get(q);
			siSimpleInstance = new SimpleInstance(entityStore,obj);
			siSimpleInstance.updateAllSlots();
		}
		ArrayList subList =  new ArrayList();
		updateSubClassSlots(getSubClass(uClass,subList));
	}

	/**
	 * Mirror of upOperation, swapping the operation with the next one; the last operation stays in
	 * place.
	 */
	public void downOperation(UOperation Operation){
		List operations = uClass.getBehavioralFeatures();

		for(int z = 0; z< operations.size(); z++){
			if(operations.get(z) == Operation){
				if(z < (operations.size()-1)){
					EntityStore.recordModifyIfActive(uClass);
					operations.set(z, operations.get(z+1));
					operations.set(z+1, Operation);
					if(TypeChecker.isInstance(uClass, uSubsystemClass == null ? uSubsystemClass = classForName("JP.co.obnevio.caddies.uml.ModelManagement.USubsystem") : uSubsystemClass)){
						((USubsystem)uClass).setChanged();
					}
					else{
						uClass.setChanged();
					}
					return;
				}
			}
		}
	};

	public void validReferenceModel() {
        super.validReferenceModel();
        // After the base class check, every association end is dropped from the classifier.
        uClass.removeAllAssociationEnds();
	};


	public static List getAncestors(UGeneralizableElement gen,List list){
        List tmpList;

        // Collects supertypes recursively, then suppliers reached through usage dependencies; list
        // doubles as the visited set.
        Iterator itrl = gen.getGeneralizations().iterator();

        while (itrl.hasNext()) {
            UGeneralizableElement tmpElem = ((UGeneralization) itrl.next())
                    .getSupertype();

            // A generalization whose supertype is the element itself is skipped.
            if ((tmpElem != gen)) {
                // An ancestor already listed is not expanded again, so shared or cyclic
                // hierarchies end; e.g. A extends B and B extends C yields [B, C].
                if (!list.contains(tmpElem)) {
                    list.add(tmpElem);
                } else {
                    continue;
                }

                tmpList = tmpElem.getGeneralizations();

                if (!tmpList.isEmpty()) {
                    list=getAncestors(tmpElem,list);
                }
            }
        }

        // Usage dependencies count as ancestors too: for A extends B and A uses U, the result is
        // [B, ancestors of B, U, ancestors of U].
        itrl = gen.getClientDependencys().iterator();
        while (itrl.hasNext()) {
            UModelElement tmpElem = (UModelElement) itrl.next();
            if (TypeChecker.isInstance(tmpElem, uUsageClass == null ? uUsageClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UUsage") : uUsageClass)) {
                // Only the first supplier of each usage is read.
                Object o = ((UUsage) tmpElem).getSupplier().get(0);
                if (TypeChecker.isInstance(o, uGeneralizableElementClass == null ? uGeneralizableElementClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement") : uGeneralizableElementClass)) {
                    if (o != gen){
                        if(!list.contains(o)){
                            list.add(o);
                            // A newly added usage supplier is always expanded, including its own
                            // generalizations and usages.
                            list=getAncestors((UGeneralizableElement)o,list);
                        }
                    }
                }
            }

        }

        return list;
	}

	public static List getRelatedClass(UClassifier clf){
		// Builds a fresh list of the classifiers at the opposite end of each association this
		// classifier takes part in.
		List retList=new ArrayList();

        List assends = clf.getAssociationEnds();

        Iterator itrl = assends.iterator();

        while (itrl.hasNext()) {
            UAssociationEnd elem = (UAssociationEnd) itrl.next();
            List lst = elem.getAssociation().getConnections();

            UAssociationEnd friend;

            // The opposite end is chosen by comparing with connection 0: if this end is connection
            // 0, connection 1 is used, otherwise connection 0.
            if (elem == lst.get(0)) {
                friend = (UAssociationEnd) lst.get(1);
            } else {
                friend = (UAssociationEnd) lst.get(0);
            }

            // For an association from a class to itself the opposite end's type is the class
            // itself, so it appears in the result.
            UClassifier rel = friend.getType();

            // A classifier reached through several associations is listed once.
            if (!retList.contains(rel)) {
                retList.add(rel);
            }
        }

		return retList;
	}


    /**
     * マージ対象のUClassifierが持つ関連をこのUClassifierへ付け替えます。
     */
    public void resetMergeRelation(UElement elem, boolean multiple, boolean needSubRel) {
        // The base class merges its relations first; the rest runs only when elem is a classifier.
        super.resetMergeRelation(elem, multiple,needSubRel);

        // Each section below copies the other classifier's relation list to an array, since moving
        // a relation changes that list, and skips any relation for which
        // DrawingUtil.containsEquivalent finds a match already on this classifier, with multiple
        // passed through.
        if (TypeChecker.isInstance(elem, uClassifierClass == null ? uClassifierClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier") : uClassifierClass)) {
            UClassifier friend = (UClassifier) elem;
            List oldList;
            List newList;

            // context (ALL-MERGE)
            if (friend.getContext() != null) {
                // A null context on this classifier is treated as empty so every operation of the
                // other classifier is compared.
                if (uClass.getContext() == null) {
                    oldList = new ArrayList();
                } else {
                    oldList = new ArrayList(uClass.getContext());
                }

                // Each operation raising the merged classifier is switched to raise this
                // classifier instead.
                Object[] oldArray = friend.getContext().toArray();

                for (int i = 0; i < oldArray.length; i++) {
                    UOperation op = (UOperation) oldArray[i];
                    // An operation equivalent to one already in this classifier's context is left
                    // unchanged.
                    if (!DrawingUtil.containsEquivalent(oldList, op, multiple)) {
                        SimpleOperation sop = (SimpleOperation) SimpleUmlUtil
                                .getSimpleUml(op);

                        // The new signal is added before the old one is removed.
                        sop.addRaisedSignal(uClass);
                        sop.removeRaisedSignal(friend);
                    }
                }
            }

            // ClassifierInv (ALL-MERGE)
            Object[] os = friend.getClassifierInv().toArray();

            // Instances typed by the merged classifier are retyped to this classifier; entries
            // that are not UInstance are skipped.
            for (int i = 0; i < os.length; i++) {
                Object o = os[i];

                if (!DrawingUtil.containsEquivalent(uClass.getClassifierInv(),
                        o, multiple)
                        && TypeChecker.isInstance(o, uInstanceClass == null ? uInstanceClass = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance") : uInstanceClass)) {
                    // Each moved instance loses all of its earlier classifiers, not only the
                    // merged one.
                    addClassifierForMerge((UInstance)o);
                }
            }

            // baseInv (ALL-MERGE)
            Object[] roles = friend.getBaseInv().toArray();

            // Classifier roles based on the merged classifier are moved so their base becomes this
            // classifier.
            for (int i = 0; i < roles.length; i++) {
                UClassifierRole role = (UClassifierRole) roles[i];

                if (!DrawingUtil.containsEquivalent(uClass.getBaseInv(), role,
                        multiple)) {
                    // Both sides are updated: the role leaves the merged classifier's list, gets
                    // this classifier as its base and joins this classifier's list.
                    friend.removeBaseInv(role);
                    role.setBase(uClass);
                    uClass.addBaseInv(role);
                }
            }

            // associationend
            newList = new ArrayList(uClass.getAssociationEnds());

            // Association ends of the merged classifier are retyped to this classifier and moved
            // into its namespace.
            Object[] aends = friend.getAssociationEnds().toArray();

            for (int i = 0; i < aends.length; i++) {
                UAssociationEnd ae = (UAssociationEnd) aends[i];

                // newList is a copy taken before the loop, so ends moved in this loop are not
                // compared against each other.
                if (!DrawingUtil.containsEquivalent(newList, ae, multiple)) {
                    SimpleAssociationEnd sae = (SimpleAssociationEnd) SimpleUmlUtil
                            .getSimpleUml(ae);
                    // Retyping makes the end point at this classifier instead of the merged one.
                    sae.setType(uClass);
                    sae.setNamespace(uClass.getNamespace(), ae);

                    UAssociation assoc= ae.getAssociation();
                    if(assoc != null){
                    	// Only the association whose connection 0 is the moved end is moved to
                    	// this classifier's namespace, so each association is moved once even when
                    	// both of its ends are moved.
                    	if(ae== assoc.getConnection(0)){
                    		SimpleModelElement sa= (SimpleModelElement) SimpleUmlUtil.getSimpleUml(assoc);
                    		sa.setNamespace(uClass.getNamespace(), assoc);
                    	}
                    }
                }
            }

            // interface
            newList = new ArrayList(uClass.getSpecifications());

            // Interfaces specified by the merged classifier are added to this classifier through
            // addInterface, which links both sides.
            Object[] intfs = friend.getSpecifications().toArray();

            for (int i = 0; i < intfs.length; i++) {
                UInterface intf = (UInterface) intfs[i];

                // An interface already equivalent to one of this classifier's specifications is
                // not added again.
                if (!DrawingUtil.containsEquivalent(newList, intf, multiple)) {
                    addInterface(intf);
                }
            }

            // generalization
            newList = new ArrayList(uClass.getGeneralizations());

            // Generalizations in which the merged classifier is the subtype are given this
            // classifier as their subtype.
            Object[] gens = friend.getGeneralizations().toArray();
            for (int i = 0; i < gens.length; i++) {
                UGeneralization gen = (UGeneralization) gens[i];

                if (!DrawingUtil.containsEquivalent(newList, gen, multiple)) {

                    // The generalization is first taken off its current subtype so that no old
                    // subtype keeps a link to it.
                    if (gen.getSubtype() != null) {
                        gen.getSubtype().removeGeneralization(gen);
                    }

                    // After the subtype changes, the generalization is moved into this
                    // classifier's namespace through its wrapper.
                    gen.setSubtype(uClass);
                    uClass.addGeneralization(gen);

                    SimpleGeneralization sg=(SimpleGeneralization)SimpleUmlUtil.getSimpleUml(gen);
                    sg.setNamespace(uClass.getNamespace(), gen);
                }
            }

            // specialization
            newList = uClass.getSpecializations();

            Object[] specials = friend.getSpecializations().toArray();
            for (int i = 0; i < specials.length; i++) {
                UGeneralization spe = (UGeneralization) specials[i];

                // newList is the list returned by getSpecializations, not a copy, so
                // specializations added earlier in this loop are compared against too.
                if (!DrawingUtil.containsEquivalent(newList, spe, multiple)) {

                    // The specialization is detached from its current supertype before this
                    // classifier becomes the supertype.
                    if (spe.getSupertype() != null) {
                        spe.getSupertype().removeSpecialization(spe);
                    }

                    spe.setSupertype(uClass);
                    uClass.addSpecialization(spe);
                }
            }

            // typeInv (ALL-MERGE)
            newList = new ArrayList(uClass.getTypeInv());
            // Elements typed by the merged classifier are retyped to this classifier.
            Object[] inis = friend.getTypeInv().toArray();

            for (int i = 0; i < inis.length; i++) {
                UModelElement o = (UModelElement) inis[i];

                // An element with an equivalent already typed by this classifier keeps its type.
                if (DrawingUtil.containsEquivalent(newList, o,
                        multiple)) {
                    continue;
                }

                // Parameters and structural features are retyped through their wrappers; other
                // typed elements are left as they are.
                if (TypeChecker.isInstance(o, uParameterClass == null ? uParameterClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UParameter")
                        : uParameterClass)) {
                	((SimpleParameter) SimpleUmlUtil.getSimpleUml(o)).setType(uClass);
                    continue;
                } else if (TypeChecker.isInstance(o, uStructuralFeatureClass == null ? uStructuralFeatureClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UStructuralFeature") : uStructuralFeatureClass)) {
                	((SimpleStructuralFeature) SimpleUmlUtil.getSimpleUml(o)).setType(uClass);
                	continue;
                }
            }
        }

    }

	/**
	 * インスタンスの分類子をこのUClassifierに付け替えます。
	 * @param instance
	 */
	private void addClassifierForMerge(UInstance instance) {
		// インスタンスからクラスを取り外す
		List list = instance.getAllClassifiers();
		// An instance with no classifiers goes straight to being attached to this classifier.
		if (!list.isEmpty()) {
			// The classifiers are walked from the last one to the first.
			for(int i=list.size();i>0;i--){
				Object ele= list.get(i-1);
				// For each classifier, the instance is removed from that classifier's instance
				// list and its own classifier list is cleared.
				if(ele!=null && TypeChecker.isInstance(ele, uClassifierClass == null ? uClassifierClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier") : uClassifierClass)){
					UClassifier classifier = (UClassifier) ele;
					EntityStore.recordModifyIfActive(classifier);
					classifier.removeClassifierInv(instance);
					instance.removeAllClassifier();
				}else{
					// On a null or non-classifier entry the instance's classifiers are cleared and
					// the walk stops.
					instance.removeAllClassifier();
					break;
				}
			}
		}

		// The instance and this classifier are linked on both sides, each recorded first; with no
		// classifier bound, the instance is left without one.
		if (uClass != null) {
			EntityStore.recordModifyIfActive(instance);
			instance.addClassifier(uClass);
			EntityStore.recordModifyIfActive(uClass);
			uClass.addClassifierInv(instance);
		}
	}

	/**
	 * Each check walks one relation of the classifier and reports, through entityStoreErrorMsg, an
	 * element missing from the entity store and, through inverseErrorMsg, one whose back-reference
	 * does not lead to this classifier; the base class checks run last.
	 */
	public void validate() {
		validateAttribute();
		validateOperation();
		validateAssociationEnd();

		validateGeneralization();
		validateSpecialization();
		validateDependency();

		validateClassifierInv();
		validateBaseInv();
		validateTypeInv();
		validateRepresentedClassifierInv();

		validateBehavioralFeature();

		super.validate();
	}

	private void validateAttribute() {
		Iterator i = uClass.getStructuralFeatures().iterator();

		while (i.hasNext()) {
			UAttribute imp = (UAttribute) i.next();

			// Each attribute must be registered in the entity store and name this classifier as
			// its owner, the pair addAttribute sets up.
			if (!entityStore.contains(imp)) {
				entityStoreErrorMsg(imp, "attribute");
			}

			// The comparison is by identity, so an equal but different owner object is reported.
			if (uClass != imp.getOwner()) {
				inverseErrorMsg(imp, "attribute");
			}
		}
	}

	private void validateOperation() {
		Iterator i = uClass.getBehavioralFeatures().iterator();

		while (i.hasNext()) {
			UBehavioralFeature imp = (UBehavioralFeature) i.next();

			if (!entityStore.contains(imp)) {
				entityStoreErrorMsg(imp, "operation");
			}

			if (uClass != imp.getOwner()) {
				inverseErrorMsg(imp, "operation");
			}
		}
	}

	private void validateAssociationEnd() {
		Iterator i = uClass.getAssociationEnds().iterator();

		while (i.hasNext()) {
			UAssociationEnd imp = (UAssociationEnd) i.next();

			if (!entityStore.contains(imp)) {
				entityStoreErrorMsg(imp, "associationEnd");
			}

			// An association end belongs to this classifier when its type is this classifier.
			if (uClass != imp.getType()) {
				inverseErrorMsg(imp, "associationEnd");
			}
		}
	}

	private void validateGeneralization() {
		Iterator i = uClass.getGeneralizations().iterator();

		while (i.hasNext()) {
			UGeneralization imp = (UGeneralization) i.next();

			if (!entityStore.contains(imp)) {
				entityStoreErrorMsg(imp, "generalization");
			}

			if (uClass != imp.getSubtype()) {
				inverseErrorMsg(imp, "generalization");
			}
		}
	}

	private void validateSpecialization() {
		Iterator i = uClass.getSpecializations().iterator();

		while (i.hasNext()) {
			UGeneralization imp = (UGeneralization) i.next();

			if (!entityStore.contains(imp)) {
				entityStoreErrorMsg(imp, "specialization");
			}

			if (uClass != imp.getSupertype()) {
				inverseErrorMsg(imp, "specialization");
			}
		}
	}

	private void validateDependency() {
		Iterator i = uClass.getClientDependencys().iterator();

		while (i.hasNext()) {
			UDependency imp = (UDependency) i.next();

			if (!entityStore.contains(imp)) {
				entityStoreErrorMsg(imp, "cDependency");
			}

			// For dependencies the check is membership, since a dependency can have several
			// clients and suppliers.
			if (!imp.getClient().contains(uClass)) {
				inverseErrorMsg(imp, "cDependency");
			}
		}

		i = uClass.getSupplierDependencys().iterator();

		while (i.hasNext()) {
			UDependency imp = (UDependency) i.next();

			if (!entityStore.contains(imp)) {
				entityStoreErrorMsg(imp, "sDependency");
			}

			if (!imp.getSupplier().contains(uClass)) {
				inverseErrorMsg(imp, "sDependency");
			}
		}
	}

	private void validateClassifierInv() {
		Iterator i = uClass.getClassifierInv().iterator();

		while (i.hasNext()) {
			UInstance imp = (UInstance) i.next();

			if (!entityStore.contains(imp)) {
				entityStoreErrorMsg(imp, "classifierInv");
			}

			// An instance may have several classifiers, so the check is that this classifier is
			// among them.
			if (!imp.getAllClassifiers().contains(uClass)) {
				inverseErrorMsg(imp, "classifierInv");
			}
		}
	}

	private void validateBaseInv() {
		Iterator i = uClass.getBaseInv().iterator();

		while (i.hasNext()) {
			UClassifierRole imp = (UClassifierRole) i.next();

			if (!entityStore.contains(imp)) {
				entityStoreErrorMsg(imp, "baseInv");
			}

			if (uClass != imp.getBase()) {
				inverseErrorMsg(imp, "baseInv");
			}
		}
	}

	private void validateTypeInv() {
		Iterator i = uClass.getTypeInv().iterator();

		while (i.hasNext()) {
			UModelElement imp = (UModelElement) i.next();

			if (!entityStore.contains(imp)) {
				entityStoreErrorMsg(imp, "typeInv");
			}

			// Each kind of typed element keeps its type in its own property, so the check is
			// chosen by kind.
			if (imp instanceof UStructuralFeature) {
				if (uClass != ((UStructuralFeature) imp).getType()) {
					inverseErrorMsg(imp, "typeInv");
				}
			} else if (imp instanceof UObjectFlowState) {
				if (uClass != ((UObjectFlowState) imp).getType()) {
					inverseErrorMsg(imp, "typeInv");
				}
			}
			else if (imp instanceof UParameter) {
				if (uClass != ((UParameter) imp).getType()) {
					inverseErrorMsg(imp, "typeInv");
				}
			}
			else {
				// A typed element of any other kind is reported on standard output instead of
				// through inverseErrorMsg.
				System.out.println("##" + imp + " : " + "invalid typeInv.");
			}
		}
	}

	private void validateRepresentedClassifierInv() {
		Iterator i = uClass.getRepresentedClassifierInv().iterator();

		while (i.hasNext()) {
			UCollaboration imp = (UCollaboration) i.next();

			if (!entityStore.contains(imp)) {
				entityStoreErrorMsg(imp, "repClassifierInv");
			}

			// Each collaboration in this list must name this classifier as the classifier it
			// represents.
			if (uClass != imp.getRepresentedClassifier()) {
				inverseErrorMsg(imp, "repClassifierInv");
			}
		}
	}

	private void validateBehavioralFeature() {
		Iterator i = uClass.getBehavioralFeatures().iterator();

		while (i.hasNext()) {
			UBehavioralFeature imp = (UBehavioralFeature) i.next();

			if (!entityStore.contains(imp)) {
				entityStoreErrorMsg(imp, "behavioralFeature");
			}

			if (uClass != imp.getOwner()) {
				inverseErrorMsg(imp, "behavioralFeature");
			}
		}
	}

    /**
     * 図の一覧に、このUClassifierを表す協調の図を加えて返します。
     */
    public List getDiagrams(boolean flag) {
        // The list from the base class is extended in place with the diagram of each collaboration
        // representing this classifier; collaborations without a diagram add nothing.
        List list = uClass.getRepresentedClassifierInv();
        List diagrams = super.getDiagrams(flag);

        Iterator i = list.iterator();

        while (i.hasNext()) {
            UCollaboration col = (UCollaboration) i.next();

            if (col.getDiagram() != null) {
                diagrams.add(col.getDiagram());
            }
        }

        return diagrams;
    }

	/**
	 * 指定されたクラスを検索します。
	 *
	 * @param name クラス名
	 * @return 存在しないクラスの場合は例外をスローします
	 */
	public static Class classForName(String name) {
	    try {
	        // Resolves a class by its fully qualified name with Class.forName.
	        return Class.forName(name);
	    } catch (ClassNotFoundException e) {
	        // The checked ClassNotFoundException becomes an unchecked NoClassDefFoundError with
	        // the same message, so the lazy lookups can sit inside expressions without try blocks.
	        throw new NoClassDefFoundError(e.getMessage());
	    }
	}
}
