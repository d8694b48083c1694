/*
 * Wraps a UStructuralFeature model element so that edits keep its owning classifier, its type and
 * undo data in step. setElement caches the wrapped feature in uStructuralFeature, and every other
 * method reads that field, so an element must be set first. The three-argument constructor,
 * createStructuralFeature or setElement can set it. Changeability, array, multiplicity and type
 * edits record the feature for undo through EntityStore.recordModifyIfActive before changing it.
 * setNamespace moves the feature between classifiers: setAttribute removes it from the old owner
 * and adds it to the new one, then setAtttributeLink refreshes both owners' instance slots;
 * setType keeps the type's typeInv back-references matching. setParameters and getParameters
 * exchange changeability under "c0" and type plus multiplicity under "t2".
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UStructuralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UStructuralFeatureImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive;
import JP.co.obnevio.caddies.uml.util.TypeExpression;

import java.util.Map;

import unnamed.TypeChecker;
import unnamed.DrawingUtil;
import unnamed.EntityStore;

/**
 * StructuralFeature(属性・演算)を抽象化。
 */
public class SimpleStructuralFeature extends SimpleModelElement {

	/**
	 * UStructuralFeatureオブジェクト。 
	 */
	public UStructuralFeature uStructuralFeature;

	/**
	 * SimpleStructuralFeatureオブジェクトを生成する。
	 */
	public SimpleStructuralFeature() {
		super();
	}

	/**
	 * SimpleStructuralFeatureオブジェクトを生成する。
	 * @param entityStore EntityStore
	 */
	public SimpleStructuralFeature(EntityStore entityStore) {
		super(entityStore);
	}

	/**
	 * SimpleStructuralFeatureオブジェクトを生成する。
	 * @param entityStore EntityStore
	 * @param uStructuralFeature StructuralFeature(属性・演算)を抽象化
	 */
	public SimpleStructuralFeature(
		EntityStore entityStore,
		UStructuralFeature uStructuralFeature) {
		super(entityStore);
		// The wrapped feature is installed right after the base constructor, so the setters can be
		// used once construction returns.
		setElement(uStructuralFeature);
	}

	/**
	 * UElementオブジェクトを設定します。
	 * @param value オブジェクト
	 */
	public void setElement(UElement value) {
		// When TypeChecker.isInstance rejects value, the cached field keeps its previous feature,
		// yet the superclass still receives value.
		if (TypeChecker.isInstance(value, UStructuralFeature.class)) {
			uStructuralFeature = (UStructuralFeature) value;
		}
		super.setElement(value);
	}

	/**
	 * 指定したUStructuralFeatureを生成します。
	 * @param namespace namespace 
	 * @return UStructuralFeature
	 */
	public UStructuralFeature createStructuralFeature(UNamespace namespace) {
		UStructuralFeature uStructuralFeature = new UStructuralFeatureImp();
		// The new feature is added to entityStore first and then made the wrapped element, so
		// setNamespace below and any later setters act on it.
		entityStore.addEntity(uStructuralFeature);
		// １．UModelElementを設定
		this.setElement(uStructuralFeature);
		// ２．親子関係の設定
		setNamespace(namespace, uStructuralFeature);
		return uStructuralFeature;
	}

	/**
	 * 指定したUStructuralFeatureを生成します。
	 * @param namespace namespace 
	 * @param name name 
	 * @return UStructuralFeature
	 */
	public UStructuralFeature createStructuralFeature(
		UNamespace namespace,
		String name) {
		UStructuralFeature uStructuralFeature = createStructuralFeature(namespace);
		// setName runs after createStructuralFeature has made the new feature the wrapped element.
		setName(name);
		return uStructuralFeature;
	}

	// setterメソッド群
	/**
	 * Changeabilityを設定します。
	 * @param value changeability
	 */
	public void setChangeable(UChangeableKind value) {
	    
	    // undo用のデータを保持。
	    EntityStore.recordModifyIfActive(uStructuralFeature);
	    
		// Changeability is written directly; notifyObserverModels is not called for this change.
		uStructuralFeature.setChangeable(value);
	}

	/**
	 * Changeabilityを取得します。
	 * @return Changeability
	 */
	public UChangeableKind getChangeable() {
		return uStructuralFeature.getChangeable();
	}

	/**
	 * 属性配列を追加します。
	 * @param n 追加する配列の次元
	 */
	public void addArray(int n) {
	    
	    // undo用のデータを保持。
	    EntityStore.recordModifyIfActive(uStructuralFeature);
	    // Undo recording and observer notification both happen before the multiplicity is changed.
	    notifyObserverModels();
	    
		// Each array dimension is stored as a multiplicity range whose lower and upper bounds are
		// both n; addArray(3) appends the range 3..3.
		UMultiplicityRange range = new UMultiplicityRange(n, n);
		uStructuralFeature.getMultiplicity().addMultiplicityRange(range);
		
	}

	/**
	 * 属性配列を追加します。
	 * @param i 配列を追加する前の次元
	 * @param n 追加する配列の次元
	 */
	public void addArray(int i, int n) {
	    
	    // undo用のデータを保持。
	    EntityStore.recordModifyIfActive(uStructuralFeature);
	    notifyObserverModels();
	    
		UMultiplicityRange range = new UMultiplicityRange(n, n);
		// Unlike addArray(int), which appends, this overload hands i to addMultiplicityRange to
		// choose where the n..n range goes among the existing ranges.
		uStructuralFeature.getMultiplicity().addMultiplicityRange(i, range);
	}

	/**
	 * 属性配列の指定した次元を削除します。
	 * @param i 削除する次元
	 */
	public void removeArrayAt(int i) {
	    
	    // undo用のデータを保持。
	    EntityStore.recordModifyIfActive(uStructuralFeature);
	    notifyObserverModels();
	    
		// i indexes the multiplicity's range list, one range per array dimension.
		uStructuralFeature.getMultiplicity().removeMultiplicityRange(i);
	}

	/**
	 * 属性配列のすべての次元を削除します。
	 */
	public void removeAllArrays() {
	    
	    // undo用のデータを保持。
	    EntityStore.recordModifyIfActive(uStructuralFeature);
	    notifyObserverModels();
	    
		// Every dimension range is removed, but the same UMultiplicity object stays on the
		// feature.
		uStructuralFeature.getMultiplicity().removeAllMultiplicityRanges();
	}

	/**
	 * Multiplicityを設定します。
	 * @param multiplicity multiplicity
	 */
	private void setMultiplicity(UMultiplicity multiplicity) {
	    
	    // undo用のデータを保持。
	    EntityStore.recordModifyIfActive(uStructuralFeature);
	    
	    // The whole multiplicity object is replaced; setParameters is the only caller, passing the
	    // multiplicity from a TypeExpression.
	    uStructuralFeature.setMultiplicity(multiplicity);
	    notifyObserverModels();
	}

	/**
	 * Typeを設定します。
	 * @param classifier classifier
	 */
	public void setType(UClassifier classifier) {
	    
	    // undo用のデータを保持。
	    EntityStore.recordModifyIfActive(uStructuralFeature);
	    // The new classifier is recorded too, because addTypeInv below changes it.
	    EntityStore.recordModifyIfActive(classifier);
	    notifyObserverModels();
	    
	    // The old type drops this feature from its typeInv list before the type is replaced, so
	    // the old classifier stops listing a feature that no longer uses it.
	    if (uStructuralFeature.getType() != null) {
	        // undo用のデータを保持。
	        EntityStore.recordModifyIfActive(uStructuralFeature.getType());
	        uStructuralFeature.getType().removeTypeInv(uStructuralFeature);
	    }
	    
		uStructuralFeature.setType(classifier);
		
		// A null classifier clears the type and returns, leaving no back-reference to add.
		if( classifier == null ){
		    return;
		}
		
		// Primitive types keep no typeInv back-references; any other classifier lists this feature
		// in its typeInv.
		if (!TypeChecker.isInstance(classifier,UPrimitive.class)) {
			// 型が、UPrimitive以外の場合、typeInvを連動させる。 
			classifier.addTypeInv(uStructuralFeature);
		}
	}

	/**
	 * Typeを取得します。
	 * @return Type
	 */
	public UClassifier getType() {
		return uStructuralFeature.getType();
	}

	/**
	 * Owner(所有者)を設定します。
	 * @param namespace 親となるnamespace
	 * @param element NameSpaceを設定する対象
	 */
	public void setNamespace(UNamespace namespace, UModelElement element) {
		// old parent (親のnamespace)を取得する。 
		UNamespace oldNamespace = element.getNamespace();
		// Namespaceを設定( 親子関係の設定)
		super.setNamespace(namespace, element);
		// ＡＴＴＲＩＢＵＴＥの設定
		setAttribute(namespace, element, oldNamespace);
		// 属性リンクの設定
		setAtttributeLink(namespace, oldNamespace);
	}

	/**
	 * 親namespaceが変更された時の属性リンク関連の処理を行う。
	 * namespace, oldNamespace両方の instanceSlotをリフレッシュする。
	 * @param namespace namespace
	 * @param oldNamespace oldNamespace 
	 */
	private void setAtttributeLink(UNamespace namespace, UNamespace oldNamespace) {
		// 旧namespaceのinstanceSlot更新
		if (oldNamespace != null) {
			// A non-classifier old namespace is skipped. setNamespace calls setAttribute first, so
			// here the old classifier has already lost the feature before its slots are refreshed.
			if (TypeChecker.isInstance(oldNamespace, UClassifier.class)) {
			    // undo用のデータを保持。
			    EntityStore.recordModifyIfActive(oldNamespace);
			    
			    // The wrapper is built only for this call and shares this object's entityStore.
			    SimpleClassifier simpleClassifier =
			        new SimpleClassifier(entityStore,(UClassifier)oldNamespace);
				// instanceSlotの同期化を試みる 
				simpleClassifier.updateInstanceSlots();
			}
		}
		// 新namespaceのinstanceSlot更新
		if (TypeChecker.isInstance(namespace, UClassifier.class)) {
		    // undo用のデータを保持。
		    EntityStore.recordModifyIfActive(namespace);
		    
		    // The new owner's slots are refreshed after setAttribute has added the feature, so
		    // they reflect its new feature list.
		    SimpleClassifier simpleClassifier =
		        new SimpleClassifier(entityStore,(UClassifier)namespace);
			// instanceSlotの同期化を試みる 
			simpleClassifier.updateInstanceSlots();
		}
	}

	/**
	 * 親namespaceが変更された時の属性関連の処理を行う。
	 * @param namespace namespace
	 * @param element element
	 * @param oldNamespace old nemespace
	 */
	private void setAttribute(
		UNamespace namespace,
		UModelElement element,
		UNamespace oldNamespace) {
		// ＡＴＴＲＩＢＵＴＥ設定解除
		if (oldNamespace != null) {
			// element is cast to UStructuralFeature without a check whenever either namespace is a
			// classifier, so it must be a structural feature here.
			if (TypeChecker.isInstance(oldNamespace, UClassifier.class)) {
			    // undo用のデータを保持。
			    EntityStore.recordModifyIfActive(oldNamespace);
			    
			    SimpleClassifier simpleClassifier =
			        new SimpleClassifier(entityStore,(UClassifier)oldNamespace);
				// 古い親から削除
				simpleClassifier.removeStructuralFeature((UStructuralFeature)element);
			}
		}
		// ＡＴＴＲＩＢＵＴＥ設定
		if (TypeChecker.isInstance(namespace, UClassifier.class)) {
		    // undo用のデータを保持。
		    EntityStore.recordModifyIfActive(namespace);
		    
		    // Besides adding the feature to the classifier's feature list, this sets the feature's
		    // owner explicitly; getOwner and remove() read that owner.
		    SimpleClassifier simpleClassifier =
		        new SimpleClassifier(entityStore,(UClassifier)namespace);
			// 新しい親へＳｅt
		    simpleClassifier.addStructuralFeature((UStructuralFeature)element);
			// Ｏｗｎｅｒも設定 
		    ((UStructuralFeature)element).setOwner((UClassifier) namespace);
		}
	}

	/**
	 * Ownerを取得します。
	 * @return Class
	 */
	public UClassifier getOwner() {
		return uStructuralFeature.getOwner();
	}

	/**
	 * ＳｉｍｐｌｅＳｔｒｕｃｔｕｒａｌＦｅａｔｕｒｅを削除する。
	 * (※ 所有者・typeとの関連を切る)  
	 */
	public void remove() {
		// 親ＮＡＭＥＳＰＡＣＥを取得する。 
		if (uStructuralFeature.getOwner() != null) {
		    // undo用のデータを保持。
		    EntityStore.recordModifyIfActive(uStructuralFeature);
		    
			// 親ＮＡＭＥＳＰＡＣＥを取得する。 
			UClassifier uclassifier = uStructuralFeature.getOwner();
			// The owner first drops the feature, then its instance slots are refreshed, all before
			// super.remove() removes the rest.
			SimpleClassifier simpleClassifier =
				new SimpleClassifier(entityStore,uclassifier);
			simpleClassifier.removeStructuralFeature(uStructuralFeature);
			// ＳｔｒｕｃｔｕｒａｌＦｅａｔｕｒｅの変更に伴う、ＩｎｓｔａｎｃｅＳｌｏｔの変更を追従させる。 
			simpleClassifier.updateInstanceSlots();
		}
		// type 削除
		if (uStructuralFeature.getType() != null) {
		    // undo用のデータを保持。
		    EntityStore.recordModifyIfActive(uStructuralFeature);
		    // undo用のデータを保持。
		    UClassifier modelElem = uStructuralFeature.getType();
		    // Both the feature and its type are recorded, because removeTypeInv changes the type's
		    // back-reference list.
		    EntityStore.recordModifyIfActive(modelElem);
		    
			modelElem.removeTypeInv(uStructuralFeature);
		}
		// 以降の要素を削除させる。
		super.remove();
	}

	/**
	 * パラメータ情報から、内部のメンバ変数へ値を設定。
	 * ＳｉｍｐｌｅＳｔｒｕｃｔｕｒａｌＦｅａｔｕｒｅのメンバ変数へ、値を設定する。
	 * 親クラスのメンバ変数へも値を設定する（Super::setParameters(map)）。
	 * このクラスが受け持つ情報は、
	 * <ul>
	 * <li>「c0」ChangeableKind
	 * <li>「t2」Classifier または TypeExpression
	 * </ul>
	 * @param map パラメータ情報を持つMap。（Key、Valueのセット） 
	 */
	public void setParameters(Map map) {
		// changeable
		UChangeableKind uChangeableKind = (UChangeableKind) map.get("c0");
		// A missing "c0" key leaves changeability unchanged rather than clearing it.
		if (uChangeableKind != null) {
			/** Changeability設定。 */
			setChangeable(uChangeableKind);
		}
		// typeExpression ->type
		Object object = map.get("t2");
		// "t2" may hold a bare classifier, which sets only the type, or a TypeExpression, which
		// can set type and multiplicity; any other value is ignored.
		if (TypeChecker.isInstance(object, UClassifier.class)) {
			UClassifier uClassifier = (UClassifier) object;
			if (uClassifier != null) {
				/** Type設定。 */
				setType(uClassifier);
			}
		} else if (TypeChecker.isInstance(object, TypeExpression.class)) {
			TypeExpression typeExpression = (TypeExpression) object;
			if (typeExpression != null) {
				// A TypeExpression with no classifier leaves the current type in place, and its
				// multiplicity is still applied separately below.
				if (typeExpression.getClassifier() != null) {
					/** Type設定。 */
					setType(typeExpression.getClassifier());
				}
			}
			if (typeExpression != null) {
				if (typeExpression.getMultiplicity() != null) {
				    /** Multiplicity設定。 */
					setMultiplicity(typeExpression.getMultiplicity());
				}
			}
		}

		// 親クラスのsetParametersを実行
		super.setParameters(map);
	}

	/**
	 * このクラスが保持する情報を返す。
	 * 親クラスが保持している情報( Super::getParameters() ) へ、このクラスが保持する情報を追加して返す。
	 * <ul>
	 * <li>「c0」ChangeableKind
	 * <li>「t2」TypeExpression
	 * </ul>
	 * @return 保持しているデータのMap
	 */
	public Map getParameters() {
		// This class's entries are added on top of the superclass map.
		Map parameters = super.getParameters();

		// Type, Multiplicity対応
		UClassifier uClassifier = getType();
		// No "t2" entry is written when the type is null, even if a multiplicity exists, so
		// feeding the map back to setParameters leaves type and multiplicity untouched.
		if (uClassifier != null) {
			UMultiplicity umultiplicity = uStructuralFeature.getMultiplicity();
			TypeExpression typeExpression;
			if (umultiplicity != null) {
				typeExpression = new TypeExpression(uClassifier, umultiplicity);
			} else {
				typeExpression = new TypeExpression(uClassifier, null);
			}
			parameters.put("t2", typeExpression);
		}

		Object object = null;
		object = getChangeable();
		// Changeability is exported only when set, matching the null check in setParameters.
		if (object != null) {
			parameters.put("c0", object);
		}

		return parameters;
	}

	// //////////////////////////////////////////////////
	//   merge関連メソッド
	// //////////////////////////////////////////////////


	/**
	 * 渡した引数のElementに変更する。
	 * @param newValue 渡した引数のElement
	 */
	public void changeMergeParent(UElement newValue){
		// A null newValue is passed through setNamespace as the new parent; a non-null element
		// that is not a namespace is ignored.
		if (newValue == null || TypeChecker.isInstance(newValue,UNamespace.class)) {
		    setNamespace((UNamespace)newValue,uStructuralFeature);

		}

	}

	/**
	 * EntityStoreからの除去は行わない。
	 */
	public void removeElementFromEntityStore(){
	}

	/**
	 * 元々のUmlから出力され、マージされた属性要素とＳｅｔｔｅｒチェック
	 * 、属性要素に結びつき、マージされている変数がある場合、属性要素を変更
	 * @param newValue マージされた属性要素
	 * @param checkStereotypeEquality stereotype dependency関連も
	 * @param check 警告出力か、自動処理か
	 */
	public void resetMergeRelation(UElement newValue,
			boolean checkStereotypeEquality, boolean check){
		super.resetMergeRelation(newValue, checkStereotypeEquality,check);
		if(TypeChecker.isInstance(newValue,UStructuralFeature.class)){
			UStructuralFeature newStructualFature = (UStructuralFeature)newValue;
			UClassifier newClassifire =  newStructualFature.getType();
			// 同じSetterだったら、変更しない。
			if(DrawingUtil.isEquivalent(getType(), newClassifire, checkStereotypeEquality)){
				// When the merged feature's type is equivalent to this one's, no link is changed.
				return;
			}else{
				if(check){
					//抜けている属性要素に変換
					setElement(newStructualFature);
					// With check set, this wrapper switches to the merged feature and clears that
					// feature's type, so from then on it edits the merged feature instead of its
					// own.
					setType(null);
				}else{
					//要素を新しい方に変える
					UStructuralFeature ownStructuralFeature =
						uStructuralFeature;
					//新しいほうにセットして、結びつきを変更。
					setElement(newStructualFature);
					// Otherwise the merged feature's type is cleared through a temporary switch of
					// the wrapped element.
					setType(null);
					//自分自身へ戻す。且つ、setterも同時に変える。				
					setElement(ownStructuralFeature);
					// The wrapper then returns to its own feature and gives it the merged
					// feature's former type. For example, with own type A and merged type B, the
					// merged feature ends with no type and the own feature with B, and B lists the
					// own feature in typeInv unless B is primitive.
					setType(newClassifire);
				}
			}
		}
	}

	/**
	 * ＳｉｍｐｌｅＳｔｒｕｃｔｕｒａｌＦｅａｔｕｒｅの妥当性を検証。
	 * １．ｃｈａｎｇｅａｂｌｅチェック。（ｎｕｌｌ）
	 * ２．ｔａｒｇｅｔＳｃｏｐｅチェック。（ｎｕｌｌ）
	 * ３．ｔｙｐｅチェック。（EntityStoreに存在するか）
	 * その後、親クラスの検証を行う。
	 */
	public void validate(){
		//1.changeableチェック 
		validateChangeable();

		//2.targetScopeチェック
		validateTargetScope();

		//3.typeチェック
		validateType();
		// The feature's own checks run before the superclass checks.
		super.validate();
	}

	/**
	 * ｃｈａｎｇｅａｂｌｅチェック
	 */
	private void validateChangeable(){
		UChangeableKind uChangeableKind = uStructuralFeature.getChangeable();
		if(uChangeableKind == null){
			nullErrorMsg(uStructuralFeature,"changeable");
		}
	}

	/**
	 * targetScopeチェック
	 */
	private void validateTargetScope() {

		if (uStructuralFeature.getTargetScope() == null) {
			nullErrorMsg(uStructuralFeature, "targetScope");
		}

	}

	/**
	 * ｔｙｐｅチェック
	 */
	private void validateType(){

		UClassifier uClassifier = uStructuralFeature.getType();
		// Primitive types are exempt from the store check; a null type is not a UPrimitive
		// instance, so it goes on to the entityStore.contains check.
		if(uClassifier instanceof UPrimitive){
			return;
		}
		// Membership in entityStore is the only rule; the empty branch means a stored type passes.
		if(entityStore.contains(uClassifier)){

		}else{
			entityStoreErrorMsg(uClassifier, "type");
		}
	}

}
