/*
 * Wraps one UClassifierInState and keeps its in-state list consistent with the inverse references
 * each UState holds. createClassifierInState registers a new element, makes it this wrapper's
 * element and places it in a namespace; addInState and removeInState then edit the state list and
 * record changes through EntityStore.recordModifyIfActive. remove cascades to the type classifier
 * and to each in-state through wrappers found by SimpleUmlUtil. validReferenceModel and
 * resetMergeRelation rebuild the state back references. uClassifierInState must be set through
 * setElement or createClassifierInState before the other methods are used.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInStateImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import java.util.Map;
import java.util.Iterator;

import unnamed.TypeChecker;
import unnamed.EntityStore;

/**
 * 状態付きクラスを表すクラス。
 */
public class SimpleClassifierInState extends SimpleClassifier {

	/**
	 * 状態付きクラス。
	 */
	public UClassifierInState uClassifierInState;
	
	/**
	 * 状態付きクラスのクラス。
	 */
	public static Class class$JP$co$esm$caddies$uml$BehavioralElements$ActivityGraphs$UClassifierInState;
	
	/**
	 * このクラスの新しいインスタンスを生成する。
	 */
	public SimpleClassifierInState() {
	}
	
	/**
	 * ModelStoreを設定して、このクラスの新しいインスタンスを生成する。
	 * 
	 * @param ent ModelStore
	 */
	public SimpleClassifierInState(EntityStore ent) {
		super(ent);
	}
	
	/**
	 * ModelStore、状態付きクラスを設定して、このクラスの新しいインスタンスを生成する。
	 * 
	 * @param ent ModelStore
	 * @param state 状態付きクラス
	 */
	public SimpleClassifierInState(EntityStore ent, UClassifierInState state) {
		super(ent);
		setElement(state);
	}
	
	/**
	 * 状態付きクラスをセットする。
	 * 
	 * @param ent 
	 * @see JP.co.obnevio.caddies.uml.SimpleUML.SimpleBase
	 */
	public void setElement(UElement ent) {
		// Only a UClassifierInState or null replaces the cached field, but every element still
		// goes to the superclass. The Class object is loaded once via class$ and then kept in the
		// static field.
		if(TypeChecker.isInstance(ent, (class$JP$co$esm$caddies$uml$BehavioralElements$ActivityGraphs$UClassifierInState == null ? class$JP$co$esm$caddies$uml$BehavioralElements$ActivityGraphs$UClassifierInState = class$("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState") : class$JP$co$esm$caddies$uml$BehavioralElements$ActivityGraphs$UClassifierInState)) || ent == null) {
			uClassifierInState = (UClassifierInState)ent;
		}
		super.setElement(ent);
	}

	/**
	 * 状態付きクラスモデルを作成する。
	 * 
	 * @param namespace 親要素
	 * @return 状態付きクラス
	 */
	public UClassifierInState createClassifierInState(UNamespace namespace) {
		// The new element is registered in the store before it becomes this wrapper's element and
		// gets its namespace.
		UClassifierInStateImp classifierInState = new UClassifierInStateImp();
		entityStore.addEntity(classifierInState);
		setElement(classifierInState);
		setNamespace(namespace, classifierInState);
		return classifierInState;
	}
	
	/**
	 * 状態付きクラスを作成する。
	 * 
	 * @param namespace 親要素
	 * @param name 名前
	 * @return 状態付きクラス
	 */
	public UClassifierInState createClassifierInState(UNamespace namespace, String name) {
		// The local shadows the field but holds the same element, because createClassifierInState
		// has just set it.
		UClassifierInState uClassifierInState = createClassifierInState(namespace);
		this.setName(name);
		return uClassifierInState;
	}
	
	/**
	 * 状態付けられるクラスを設定する。
	 * 
	 * @param classifier 状態付けられるクラス
	 */
	public void setType(UClassifier classifier) {
		// Only the forward type reference changes here; the classifier is given no back reference.
		EntityStore.recordModifyIfActive(uClassifierInState);
		uClassifierInState.setType(classifier);
	}
	
	/**
	 * 状態を追加する。
	 * 
	 * @param state 状態
	 */
	public void addInState(UState state) {
		// A state outside the store is registered first. Then both directions are set: the state
		// joins this element's list, and this element joins the state's inverse list.
		if(!entityStore.contains(state)) {
			entityStore.addEntity(state);
		}
		EntityStore.recordModifyIfActive(uClassifierInState);
		uClassifierInState.addInState(state);
		EntityStore.recordModifyIfActive(state);
		state.addInStateInv(uClassifierInState);
	}
	
	/**
	 * 状態を削除する。
	 * 
	 * @param state 状態
	 */
	public void removeInState(UState state) {
		// After unlinking, the state itself is removed through the wrapper SimpleUmlUtil finds for
		// it, if one exists, and observers are notified.
		EntityStore.recordModifyIfActive(uClassifierInState);
		uClassifierInState.removeInState(state);
		SimpleUml simpleState = null;
		simpleState = SimpleUmlUtil.getSimpleUml(state);
		if(simpleState != null) {
			simpleState.remove();
		}
		simpleState = null;
		notifyObserverModels();
	}
	
	/**
	 * 全ての状態を削除する。
	 */
	public void removeAllInStates() {
		EntityStore.recordModifyIfActive(uClassifierInState);
		// The states are copied to an array because removeInState changes the live list during the
		// loop; removeAllInStates then clears whatever remains.
		Object[] states = uClassifierInState.getInStates().toArray();
		for(int i = 0; i < states.length; i++ ) {
			removeInState((UState)states[i]);
		}
		uClassifierInState.removeAllInStates();
	}
	
	/**
	 * 状態付きクラスモデルを削除する。
	 */
	public void remove() {
		// SimpleUmlUtil gets the store before it looks up wrappers. Removal deletes the type
		// classifier, then each in-state that has a wrapper, and runs the superclass removal last.
		SimpleUmlUtil.setEntityStore(entityStore);
		EntityStore.recordModifyIfActive(uClassifierInState);
		SimpleUml simpleUml = null;
		// 状態付けられるクラスが存在すれば削除する。
		UClassifier type = uClassifierInState.getType();
		if(type != null) {
			simpleUml = SimpleUmlUtil.getSimpleUml(type);
			if(simpleUml != null) {
				simpleUml.remove();
			}
		}
	
		// 状態が存在すれば削除する。
		Object[] states = uClassifierInState.getInStates().toArray();
	
		for(int i = 0; i < states.length; i++ ) {
			simpleUml = SimpleUmlUtil.getSimpleUml((UState)states[i]);
			if(simpleUml != null) {
				simpleUml.remove();
			}
		}
		super.remove();
	}
	
	/**
	 * ダイアログから取得した値をセットする。
	 * 
	 * @param map ダイアログから取得した値
	 */
	public void setParameters(Map map) {
		// A state with a non-empty name is added. A state with an empty name is not added.
		UState inState = (UState)map.get("i15");
		if(inState != null) {
			String inStateName = inState.getNameString();
			// getNameString must return a non-null name here, since equals is called on it.
			if(!inStateName.equals("")) {
				this.addInState(inState);
			}
		}
		super.setParameters(map);
	}
	
	/**
	 * 生成した状態付きクラスの関連オブジェクトをモデルに登録する。
	 */
	public void validReferenceModel() {
		super.validReferenceModel();
		// Each state's inverse list is cleared and then holds only this element before the state
		// is registered, so every in-state points back to this classifier in state alone.
		Iterator i = uClassifierInState.getInStates().iterator();
		while(i.hasNext()) {
			UState state = (UState)i.next();
			state.removeAllInStateInv();
			state.addInStateInv(uClassifierInState);
			entityStore.addEntity(state);
		}
	}
	
	/**
	 * モデルを削除する。
	 */
	public void removeElementFromEntityStore() {
		// Each non-null in-state is taken out of the store through a new SimpleState wrapper, and
		// this element is removed from the store directly afterwards.
		Iterator iter = uClassifierInState.getInStates().iterator();
		while(iter.hasNext()) {
			UState uState = (UState)iter.next();
			if(uState != null) {
				(new SimpleState(entityStore, uState)).removeElementFromEntityStore();
			}
		}
		entityStore.removeEntity(uClassifierInState);
	}
	
	/**
	 * 合併処理の際に親要素をセットする。
	 * 
	 * @param parent 親要素
	 * @param resetName 親クラスの処理に渡すフラグ
	 * @param keepInState 状態を保持する場合,true
	 */
	public void resetMergeRelation(UElement parent, boolean resetName, boolean keepInState) {
		super.resetMergeRelation(parent, resetName, keepInState);
		// The reset happens only for a UClassifierInState parent with keepInState false. Current
		// states are removed and deleted, then the parent's first state, if any, is cleared of its
		// inverse references and added. E.g. a parent with states [S1, S2] leaves this element
		// with just S1.
		if(TypeChecker.isInstance(parent, (class$JP$co$esm$caddies$uml$BehavioralElements$ActivityGraphs$UClassifierInState == null ? class$JP$co$esm$caddies$uml$BehavioralElements$ActivityGraphs$UClassifierInState = class$("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState") : class$JP$co$esm$caddies$uml$BehavioralElements$ActivityGraphs$UClassifierInState))) {
			UClassifierInState resetParent = (UClassifierInState)parent;
			// 状態付きクラスと矛盾を起さないために一度削除してから追加する。
			if(!keepInState) {
				this.removeAllInStates();
				if(!resetParent.getInStates().isEmpty()) {
				UState state = (UState)resetParent.getInStates().get(0);
				// 状態付きクラスと矛盾を起さないために状態を設定し直す。
				state.removeAllInStateInv();
				addInState(state);
				}
			}
		}
	}
	
	/**
	 * モデルの要素が正しい関係を持っているかチェック 
	 * 
	 * @see JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement 
	 */
	public void validate() {
	
		// The in-state checks run before the superclass checks.
		validateInState();
	
		super.validate();
	}
	
	/**
	 * モデルの要素が正しい関係を持っているかチェック 
	 */
	private void validateInState() {
		Iterator iter = uClassifierInState.getInStates().iterator();
		while(iter.hasNext()) {
			UState inState = (UState)iter.next();
			// Each state must be in the store and list this element among its inverse references,
			// as addInState and validReferenceModel arrange.
			if(!entityStore.contains(inState)) {
				entityStoreErrorMsg(inState, "inState");
			}
			if(!inState.getInStatesInv().contains(uClassifierInState)) {
				inverseErrorMsg(inState, "inState");
			} 
		} 
	}
	
	/**
	 * 指定クラスの読み込みを行う。
	 * 
	 * @param name クラス名
	 * @return 指定クラス
	 */
	public static Class class$(String name) {
		// Loads the class by name for the cached field and turns a ClassNotFoundException into
		// NoClassDefFoundError.
		try {
			return Class.forName(name);
		} catch(ClassNotFoundException cnfex) {
			throw new NoClassDefFoundError(cnfex.getMessage());
		}
	}
}
