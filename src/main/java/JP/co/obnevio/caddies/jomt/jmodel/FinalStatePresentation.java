/*
 * Draws a UML final state as a square node: a width or height set on it is applied to both sides,
 * the minimum size is 10 and the default 20. A model is accepted only when it is a UFinalState and
 * the inherited state check also passes. The UFinalState class is looked up by name once and kept
 * in a static field shared by all instances.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UFinalState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.Font;

import unnamed.TypeChecker;

/**
ファイナルステート表現クラスです。
<p>
各メソッドに関するコメントは各インタフェースを参照のこと。
*/

public class FinalStatePresentation
    extends StatePresentation implements IFinalStatePresentation {
    //##########################################################
    //定数
    //##########################################################

    /**
        UIDを表す定数です。
    */
    public static final long serialVersionUID = 7568051249719237742L;


    //##########################################################
    //クラス変数
    //##########################################################

    /**
        UFinalStateクラスです。
    */
    public static Class uFinalStateClass;


    //##########################################################
    //プロパティ設定・取得
    //##########################################################
    public boolean isValidModel( UModelElement model ){
        // The class is looked up only on the first call, and later calls reuse uFinalStateClass.
        // Because of the &&, super.isValidModel runs only after the type test passes.
        if   ( TypeChecker.isInstanceOf( model,
                 uFinalStateClass == null
                 ? uFinalStateClass = classForName(
                     "JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UFinalState" )
                 : uFinalStateClass )
                 && super.isValidModel( model ) ){
           return true;
        }else{
           return false;
        }
     }


     /**
      * このプレゼンテーションに関連付けられたFinalStateを返します。
      *
      * @return このプレゼンテーションに関連付けられたFinalStateを返します。
      */
     public UFinalState getFinalState(){
        // The cast is unchecked, so the model must already have passed isValidModel; any other
        // model type throws ClassCastException.
        return ( UFinalState )getModel();
     }


    /*
     * 大きさ制限
     */
    public void setWidth( double w ){
        // Width and height are kept equal: setWidth(30) sets both sides to 30, and setHeight does
        // the same.
        super.setWidth( w );
        super.setHeight( w );
    }
    public void setHeight( double h ){
        super.setWidth( h );
        super.setHeight( h );
    }
    public double getMinWidth() {
    	return 10;
    }
    public double getMinHeight() {
    	return getMinWidth();
    }
    public double getDefaultWidth() {
    	return 20;
    }
    public double getDefaultHeight() {
    	return getDefaultWidth();
    }

    public Font getFont() {
        return getUsedFont( "FinalStatePresentation" );
    }

    /**
     * A missing class is rethrown as a NoClassDefFoundError carrying the lookup's message, so
     * callers need no checked exception handling.
     */
    public static Class classForName( String clsName ){
        try{
           return Class.forName( clsName );
        }catch( ClassNotFoundException e ){
           throw new NoClassDefFoundError( e.getMessage() );
        }
    }
}
