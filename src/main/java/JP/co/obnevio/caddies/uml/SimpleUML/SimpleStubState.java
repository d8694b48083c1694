/*
 * Wraps a UStubState for creating stub states, optionally inside a submachine state, and for
 * setting the name of the state it refers to. setElement caches the stub state in uStubState,
 * which setReferenceState then uses, so an element must be set first. Each createStubState
 * overload registers a new state with the entity store and makes it the wrapped element before
 * applying a parent or name. The submachine overload sets the container and adds the state as a
 * subvertex of that parent.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStubState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStubStateImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;

import unnamed.TypeChecker;
import unnamed.EntityStore;

/**
 * ＳｉｍｐｌｅＳｔｕｂＳｔａｔｅクラス
 * ＳｔｕｂＳｔａｔｅに対する簡易用クラス
 */
public class SimpleStubState extends SimpleStateVertex{
	/**
	 * Null until setElement receives a UStubState; setReferenceState dereferences it.
	 */
	public UStubState uStubState = null;
	
	/** 
	 * ＳｉｍｐｌｅＳｔｕｂＳｔａｔｅクラスの生成
	 */
	public SimpleStubState(){
		
	}

	/**
	 * ＳｉｍｐｌｅＳｔｕｂＳｔａｔｅクラスの生成
	 * @param entityStore ＥｎｔｉｔｙＳｔｏｒｅ
	 */
	public SimpleStubState(EntityStore entityStore) {
		super(entityStore);
	}
	
	/**
	 * ＳｉｍｐｌｅＳｔｕｂＳｔａｔｅクラスの生成
	 * @param entityStore ＥｎｔｉｔｙＳｔｏｒｅ
	 * @param uStateVertex ＳｔａｔｅＶｅｒｔｅｘ
	 */
	public SimpleStubState(EntityStore entityStore,UStateVertex uStateVertex){
		super(entityStore, uStateVertex);
	}
	
	/**
	 * UElementオブジェクトを設定します。
	 * @param element オブジェクト
	 */
	public void setElement(UElement element){
		// Any other element leaves uStubState unchanged but still reaches the superclass.
		if (TypeChecker.isInstance(element, UStubState.class)) {
		    uStubState = (UStubState)element;
		}
		super.setElement(element);
	}
	
	/**
	 * UStubStateを生成します。
	 * @return UStubState
	 */
	public UStubState createStubState(){
		UStubState uStubState = new UStubStateImp();
		// The state is registered with the entity store before it becomes the wrapped element.
		entityStore.addEntity(uStubState);
		// UModelElementを設定 
		this.setElement(uStubState);
		return uStubState; 
	}
	
	/**
	 * 指定した名前のUStubStateを生成します。
	 * @param name name 
	 * @return UStubState
	 */
	public UStubState createStubState(String name){
		UStubState uStubState = createStubState();
		setName(name);
		return uStubState; 
	}
	
	/**
	 * SubmachineStateを表す親要素を含むStubStateを生成
	 * @param uSubmachineState SubmachineStateを指定
	 * @return UStubState
	 */
	public UStubState createStubState(USubmachineState uSubmachineState){
		// StubStateを生成
		UStubState uStubState = createStubState();
		// 親を設定
		this.setContainer(uSubmachineState);
		// setContainer has already run with the given value, null included; only a non-null parent
		// also lists the stub state as a subvertex, linking both directions.
		if(uSubmachineState != null){
			// ＳｉｍｐｌｅＳｕｂｍａｃｈｉｎｅＳｔａｔｅ
			SimpleSubmachineState simpleSubmachineState =
				new SimpleSubmachineState(this.entityStore,uSubmachineState);
			// 親にStubStateを設定
			simpleSubmachineState.addSubvertex(uStubState);
		}
		return uStubState;
	}

	/**
	 * SubmachineStateを表す親要素と名前を含むStubStateを生成
	 * @param uSubmachineState SubmachineStateを指定
	 * @param name 名前
	 * @return UStubState
	 */
	public UStubState createStubState(USubmachineState uSubmachineState,String name){
		UStubState uStubState = createStubState(uSubmachineState);
		// The name is applied after the parent links, to the newly wrapped stub state.
		setName(name);
		return uStubState;
	}
	
	/**
	 * ＳｔｕｂＳｔａｔｅが参照するＳｔａｔｅの名前を設定する
	 * @param referenceState 参照するＳｔａｔｅの名前
	 */
	public void setReferenceState(UName referenceState){
	    
	    // undo用のデータを保持。
	    EntityStore.recordModifyIfActive(uStubState);
	    
		uStubState.setReferenceState(referenceState);
	}

	public void validate(){
		super.validate();
	}

}
