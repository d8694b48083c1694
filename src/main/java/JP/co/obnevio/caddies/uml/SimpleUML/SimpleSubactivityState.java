package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityGraph;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.USubactivityState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.USubactivityStateImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.List;
import java.util.Map;

import unnamed.TypeChecker;
import unnamed.EntityStore;

/**
 * ActivityGraph(アクティビティ図)におけるSubactivityState(サブアクティビティ状態)を抽象化。
 */
public class SimpleSubactivityState extends SimpleSubmachineState {

	/**
	 * USubacticityStateオブジェクト。 
	 */
	private USubactivityState uSubacticityState;

	/**
	 * SimpleSubactivityStateオブジェクトを生成する。
	 */
	public SimpleSubactivityState() {
		super();
	}

	/**
	 * SimpleSubactivityStateオブジェクトを生成する。
	 * @param entityStore EntityStore
	 */
	public SimpleSubactivityState(EntityStore entityStore) {
		super(entityStore);
	}
	
	/**
	 * SimpleSubactivityStateオブジェクトを生成する。
	 * @param entityStore EntityStore
	 * @param uSubactivityState オブジェクト
	 */
	public SimpleSubactivityState(EntityStore entityStore,USubactivityState uSubactivityState){
		// setElement is called after super, so the overridden chain sets this class's field and
		// the parent classes' fields.
		super(entityStore);
		this.setElement(uSubactivityState);
	}
	
    /**
     * 指定したＵＳｕｂａｃｔｉｖｉｔｙＳｔａｔｅを生成します。
     * @param uCompositeState 自分を包含するUCompositeState 
     * @param uActivityGraph 参照するＵＡｃｔｉｖｉｔｙＧｒａｐｈ
     * @return   USubactivityState
     */
	public USubactivityState createSubactivityState(UCompositeState uCompositeState,UActivityGraph uActivityGraph){
	    //1 Elementの生成
	    USubactivityState uSubactivityState = new USubactivityStateImp();
	    entityStore.addEntity(uSubactivityState);
	    //自分をセット
	    this.setElement(uSubactivityState);
	    // setSubmachine acts on the wrapped element, so it must follow setElement. It also adds
	    // this state to the activity graph's submachine back-references.
	    this.setSubmachine(uActivityGraph);
	    //2 自分を包含するStateVertexを設定
	    if(uCompositeState != null){
	        SimpleCompositeState simpleCompositeState =
	            new SimpleCompositeState(entityStore,uCompositeState);
	        simpleCompositeState.addSubvertex(uSubactivityState);
	    }
	    return uSubactivityState;
	}
	
    /**
     * 指定したＵＳｕｂａｃｔｉｖｉｔｙＳｔａｔｅを生成します。
     * @param uCompositeState 自分を包含するUCompositeState 
     * @param name Element名
     * @param uActivityGraph 参照するＵＡｃｔｉｖｉｔｙＧｒａｐｈ
     * @return   USubactivityState
     */
	public USubactivityState createSubmachineState(UCompositeState uCompositeState,
			String name,UActivityGraph uActivityGraph){
		USubactivityState uSubactivityState = createSubactivityState(uCompositeState,uActivityGraph);
		// setName acts on the state just created.
		setName(name);
		return uSubactivityState;
	}

	/**
	 * UElementオブジェクトを設定します。
	 * @param value オブジェクト
	 */
	public void setElement(UElement value){
		if (TypeChecker.isInstance(value, USubactivityState.class)) {
			uSubacticityState = (USubactivityState) value;
		}
		super.setElement(value);
	}
	
	/**
	 * モデルに伝播の必要がある場合、オーバーライドし、処理を実装すること。
	 */
	public void notifyObserverModels(){
	    // Every element that references the same submachine is notified, including this one. A
	    // state without a submachine has none to notify.
	    if (uSubacticityState.getSubmachine() == null) {
	        return;
	    }
	    List list = uSubacticityState.getSubmachine().getSubmahinceInvs();
	    for (int j = 0; j < list.size(); j++) {
	        notify((UModelElement) list.get(j));
	    }
	}

	// //////////////////////////////////////////////////
	// SubacticityState　独自処理
	// //////////////////////////////////////////////////
	/**
	 * パラメータ情報から、内部のメンバ変数へ値を設定。
	 * @param parameterMap パラメータ情報を持つMap。（Key、Valueのセット）
	 */
	public void setParameters(Map parameterMap){
		super.setParameters(parameterMap);
	}

	/**
	 * このクラスが保持する情報を返す。
	 * @return 保持しているデータのMap
	 */
	public Map getParameters(){
		return super.getParameters();
	}

	/**
	 * ＳｉｍｐｌｅＳｕｂａｃｔｉｖｉｔｙＳｔａｔｅを削除する。
	 */
	public void remove(){

		super.remove();
	}
}
