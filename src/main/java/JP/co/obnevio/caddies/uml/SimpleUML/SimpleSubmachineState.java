/*
 * Wraps a USubmachineState and keeps its link to a referenced state machine two-way. The state
 * points at its submachine, and the machine lists the state among its submahinceInvs.
 * setSubmachine and remove change that pair, validReferenceModel restores the machine side, and
 * validateSubmachine checks both sides. notifyObserverModels notifies each state in the machine's
 * list. setElement caches the wrapped state, which the other methods dereference, so an element
 * must be set before they run. Parameter key "s9" carries the submachine's name, so a parameter
 * map can rename the referenced machine.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineStateImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.List;
import java.util.Map;

import unnamed.TypeChecker;
import unnamed.EntityStore;

/**
 * SubmachineState(サブマシン状態)を抽象化。
 */
public class SimpleSubmachineState extends SimpleCompositeState {

	/**
	 * USubmachineStateオブジェクト。 
	 */
	private USubmachineState uSubmachineState;

	/**
	 * SimpleSubmachineStateオブジェクトを生成する。
	 */
	public SimpleSubmachineState() {
		super();
	}

	/**
	 * SimpleSubmachineStateオブジェクトを生成する。
	 * @param entityStore EntityStore
	 */
	public SimpleSubmachineState(EntityStore entityStore) {
		super(entityStore);
	}
	
	/**
	 * SimpleSubmachineStateオブジェクトを生成する。
	 * @param entityStore EntityStore
	 * @param uSubmachineState オブジェクト
	 */
	public SimpleSubmachineState(EntityStore entityStore,USubmachineState uSubmachineState){
		super(entityStore);
		// Calling setElement after the base constructor fills uSubmachineState for the other
		// methods.
		this.setElement(uSubmachineState);
	}
	
    /**
     * 指定したＵＳｕｂｍａｃｈｉｎｅＳｔａｔｅを生成します。
     * @param uCompositeState 自分を包含するUCompositeState 
     * @param uStateMachine 参照するＵＳｔａｔｅＭａｃｈｉｎｅ
     * @return   USubmachineState
     */
	public USubmachineState createSubmachineState(UCompositeState uCompositeState,UStateMachine uStateMachine){
	    //1 Elementの生成
	    USubmachineState uSubmachineState = new USubmachineStateImp();
	    entityStore.addEntity(uSubmachineState);
	    //自分をセット
	    this.setElement(uSubmachineState);
	    // setSubmachine reads uSubmachineState, so it must follow setElement; a null uStateMachine
	    // leaves the new state without a submachine.
	    this.setSubmachine(uStateMachine);
	    //2 自分を包含するStateVertexを設定
	    if(uCompositeState != null){
	        // A null container skips subvertex registration, so the state exists in the store with
	        // no parent vertex.
	        SimpleCompositeState simpleCompositeState =
	            new SimpleCompositeState(entityStore,uCompositeState);
	        simpleCompositeState.addSubvertex(uSubmachineState);
	    }
	    return uSubmachineState;
	}
	
    /**
     * 指定したＵＳｕｂｍａｃｈｉｎｅＳｔａｔｅを生成します。
     * @param uCompositeState 自分を包含するUCompositeState 
     * @param name Element名
     * @param uStateMachine 参照するＵＳｔａｔｅＭａｃｈｉｎｅ
     * @return   USubmachineState
     */
	public USubmachineState createSubmachineState(UCompositeState uCompositeState,
			String name,UStateMachine uStateMachine){
		USubmachineState uSubmachineState = createSubmachineState(uCompositeState,uStateMachine);
		setName(name);
		return uSubmachineState;
	}

	/**
	 * UElementオブジェクトを設定します。
	 * @param value オブジェクト
	 */
	public void setElement(UElement value){
		// Any other element leaves uSubmachineState unchanged but still reaches the superclass.
		if (TypeChecker.isInstance(value, USubmachineState.class)) {
			uSubmachineState = (USubmachineState) value;
		}
		super.setElement(value);
	}
	
	/**
	 * モデルに伝播の必要がある場合、オーバーライドし、処理を実装すること。
	 */
	public void notifyObserverModels(){
	    // A state without a submachine has no other states to notify.
	    if (uSubmachineState.getSubmachine() == null) {
	        // Without this return, the submahinceInvs lookup below would dereference null.
	        return;
	    }
	    // The list holds this state whenever setSubmachine or validReferenceModel added it, so
	    // notify reaches this element as well as every other state sharing the machine.
	    List list = uSubmachineState.getSubmachine().getSubmahinceInvs();
	    for (int j = 0; j < list.size(); j++) {
	        notify((UModelElement) list.get(j));
	    }
	}

	// //////////////////////////////////////////////////
	// SubMachineState　独自処理
	// //////////////////////////////////////////////////
	/**
	 * パラメータ情報から、内部のメンバ変数へ値を設定。
	 * @param parameterMap パラメータ情報を持つMap。（Key、Valueのセット）
	 */
	public void setParameters(Map parameterMap){
		//「ｓ９」＜＜　反映された時の、名前の変更。＞＞
		Object insertedObject =  parameterMap.get("s9");
		//「ｓ９」所属SubMachineの名前
		String subMachineName = (String)insertedObject;
		//所属ＳｕｂＭａｃｈｉｎｅ取得
		UStateMachine uStateMachine = uSubmachineState.getSubmachine();
		// The machine is renamed only when both the machine and an "s9" name are present.
		if((uStateMachine != null) && (subMachineName != null)){
			//subMachineName = ""のときは以降の処理を行わない。
			if(subMachineName.equals("")){
				// An empty name returns before super.setParameters, so the superclass entries in
				// the map are not applied either.
				return;
			}
			// The rename goes through the machine's own wrapper from SimpleUmlUtil.getSimpleUml,
			// so that wrapper's setName handling applies.
			SimpleUmlUtil.getSimpleUml(uStateMachine).setName(subMachineName);
		}
		super.setParameters(parameterMap);
	}

	/**
	 * このクラスが保持する情報を返す。
	 * @return 保持しているデータのMap
	 */
	public Map getParameters(){
		Map map = super.getParameters();

		//「ｓ９」＜＜　反映するときに表示する名前。＞＞
		Object insertingObject = null;
		//所属ＳｕｂＭａｃｈｉｎｅ取得
		if(uSubmachineState != null){
			UStateMachine uStateMachine = uSubmachineState.getSubmachine();
			if(uStateMachine == null){
				// With no submachine, "s9" is written as an empty string, which setParameters
				// treats as a signal to return early.
				insertingObject = "";
			}else{
				insertingObject =  uStateMachine.getNameString();
			}
			map.put("s9",(String)insertingObject);
		}

		return map;
	}

	/**
	 * ＳｉｍｐｌｅＳｕｂｍａｃｈｉｎｅＳｔａｔｅを削除する。
	 * (※ submachineとの関連を切る)  
	 */
	public void remove(){
		// submahince関連を消す。 
		UStateMachine uStateMachine = uSubmachineState.getSubmachine();
		if(uStateMachine != null){
			//ｓｉｍｐｌｅＳｔａｔｅＭａｃｈｉｎｅ
			SimpleStateMachine simpleStateMachine = 
				new SimpleStateMachine(entityStore,uStateMachine);
			// The machine drops this state from its back-reference list before the superclass
			// removal runs.
			simpleStateMachine.removeSubmahinceInv(uSubmachineState);
		}
		super.remove();
	}
	
	/**
	 * Submachineを設定します。
	 * @param stateMachine Submachine
	 */
	public void setSubmachine(UStateMachine stateMachine) {
	    
	    // undo用のデータを保持。
	    EntityStore.recordModifyIfActive(uSubmachineState);
	    
		// The previous submachine drops its back-reference to this state.
		if (uSubmachineState.getSubmachine() != null) {
			// The previous machine is recorded for undo because its back-reference list changes.
			EntityStore.recordModifyIfActive(uSubmachineState.getSubmachine());
			uSubmachineState.getSubmachine().removeSubmahinceInv(uSubmachineState);
		}
		uSubmachineState.setSubmachine(stateMachine);
		// A null stateMachine clears the submachine; a given one gains this state as a
		// back-reference.
		if (stateMachine != null) {
			// undo用のデータを保持。
			EntityStore.recordModifyIfActive(stateMachine);
			stateMachine.addSubmahinceInv(uSubmachineState);
		}
	}

	// //////////////////////////////////////////////////
	// 【 SubmahinceInv   】
	// 整合性処理をする場合、validReferenceModelをオーバーライドすること。
	// //////////////////////////////////////////////////

	/**
	 * 整合性処理
	 * 【自分の所持するSubmachineのsubmahinceInvに自分を補完する】
	 */
	public void validReferenceModel(){
		super.validReferenceModel();

		//所属ＳｕｂＭａｃｈｉｎｅ取得
		UStateMachine uStateMachine = uSubmachineState.getSubmachine();
		if(uStateMachine != null){
			// After the superclass repair, the machine gets this state back in its list.
			uStateMachine.addSubmahinceInv(uSubmachineState);
		}
	}
    
    // /////////////////////////////////////////////////////////

	/** 妥当性チェック */
	public void validate(){
		// Submachineチェック
		validateSubmachine();

		super.validate();
	}

	/**
	 * Submachineチェック
	 * EntityStoreに存在し、submahinceInvに自分が含まれているか。
	 */
	private void validateSubmachine(){
		UStateMachine uStateMachine = uSubmachineState.getSubmachine();
		if(uStateMachine != null){
			// A non-null machine is checked for store membership and for the back-reference
			// separately; a null submachine is not reported.
			if(!entityStore.contains(uStateMachine)){
				//不整合
				entityStoreErrorMsg(uStateMachine, "submachine");
			}
			List list = uStateMachine.getSubmahinceInvs();
			if(!list.contains(uSubmachineState)){
				//invが成り立たない
				inverseErrorMsg(uStateMachine, "submachine");
			}
		}

	}

}
