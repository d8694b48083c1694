/*
 * Draws a UML fork as a thin bar. Its initial size is 50 by 5, while its minimum and default width
 * and height all return 5. Only pseudostates of kind FORK are accepted as its model. It also keeps
 * a per-instance swimlane-independence flag, which it writes to and reads back from the property
 * table under the key "isSwimlaneIndepent", alongside the inherited properties.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind;

import java.util.Hashtable;

import unnamed.TypeChecker;

/**
フォークまたはジョインのプレゼンテーションクラスです。

各メソッドに関するコメントは各インタフェースを参照のこと。
*/
public class ForkPresentation
    extends PseudoStatePresentation implements IForkPresentation {

    //##########################################################
    //定数
    //##########################################################

    public static final long serialVersionUID = 3551279065299698592L;

    //##########################################################
    //クラス変数
    //##########################################################

    /**
        UPseudostateクラスです。
    */
    public static Class uPseudostateClass;
    
    //##########################################################
    //インスタンス変数
    //##########################################################
    
    private boolean isSwimlaneIndepent;
    
    //##########################################################
    //Public メソッド
    //##########################################################

    //----------------------------------------------------------
    //ABSTRUCT
    //----------------------------------------------------------
    /**
        モデルがフォークの場合にtrueを返します。

        @return モデルがフォークの場合にtrueを返します。
    */
    public boolean isValidModel( UModelElement model ){
        // The class is loaded lazily into the shared static field. The order of the && tests
        // matters: the cast to UPseudostate happens only after the instance test passes. The
        // comparison with UPseudostateKind.FORK then rejects every other pseudostate kind before
        // super.isValidModel is consulted.
        if( TypeChecker.isInstanceOf( model,
            uPseudostateClass == null
                ? uPseudostateClass = classForName(
                    "JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate" )
                : uPseudostateClass
                )
            &&
                      ( ( UPseudostate )model ).getKind().equals( UPseudostateKind.FORK )
                      && super.isValidModel( model ) ){
            return true;
        }else{
            return false;
        }
    }

    //----------------------------------------------------------
    //SETTER / GETTER
    //----------------------------------------------------------
    /**
        このプレゼンテーションに関連付けられたForkまたはJoinを返します。
        @return このプレゼンテーションに関連付けられたForkまたはJoinを返します。
    */
    public UPseudostate getFork(){
        // The cast is unchecked, so it is valid only for a model that passed isValidModel.
        return ( UPseudostate )getModel();
    }

    //----------------------------------------------------------
    //SUPER
    //----------------------------------------------------------
    public void setWidth( double w ){
        // Width is passed straight through, so unlike the final state the two sides can differ.
        super.setWidth( w );
    }
    public void setHeight( double h ){
        super.setHeight( h );
    }

    /*
     * 大きさ制限
     */
    private static final double INITIAL_WIDTH = 50;
    /**
     * The initial size is 50 wide and 5 high. The minimum and default getters below all return
     * INITIAL_HEIGHT, which is 5.
     */
    private static final double INITIAL_HEIGHT = 5;
    
    public double getInitialWidth() {
    	return INITIAL_WIDTH;
    }
    public double getInitialHeight() {
    	return INITIAL_HEIGHT;
    }
    
    public double getMinWidth() {
    	return INITIAL_HEIGHT;
    }
    public double getMinHeight() {
    	return INITIAL_HEIGHT;
    }
    public double getDefaultWidth() {
    	return INITIAL_HEIGHT;
    }
    public double getDefaultHeight() {
    	return INITIAL_HEIGHT;
    }

    //##########################################################
    //ADDED OPERATIONS
    //##########################################################
    //----------------------------------------------------------
    //PUBLIC
    //----------------------------------------------------------
    public boolean isSwimlaneIndependent() {
        return isSwimlaneIndepent;
    }
    
    public void setSwimlaneIndepent(boolean isSwimlaneIndepent) {
        this.isSwimlaneIndepent = isSwimlaneIndepent;
    }
    
	/**
	 * 表現情報(プロパティ)を復元します。
	 * @param state 表現情報(プロパティ)
	 */
	public void restoreState(Hashtable state) {
        // The object is marked changed before any state is altered. When the key is absent, the
        // current flag is kept. When the key is present, its value must be a Boolean, or a
        // ClassCastException is thrown. The inherited properties are restored afterwards.
        setChanged();
    	Object isIndepObj = null;
    	if ((isIndepObj = state.get("isSwimlaneIndepent")) != null) {
    		isSwimlaneIndepent = ((Boolean)isIndepObj).booleanValue();
    	}
        super.restoreState(state);
	}

	
	/**
	 * 表現情報(プロパティ)を格納します。
	 * @param state 表現情報(プロパティ)
	 */
	public void storeState(Hashtable state) {
		// Uses the same key that restoreState reads, so the flag survives a store and restore
		// round trip. The inherited properties are added after it.
		state.put("isSwimlaneIndepent", 
				  Boolean.valueOf(isSwimlaneIndepent));
		super.storeState(state);
	}
    
    public static Class classForName( String clsName ){
        try{
           return Class.forName( clsName );
        }catch( ClassNotFoundException e ){
           throw new NoClassDefFoundError( e.getMessage() );
        }
    }
}
