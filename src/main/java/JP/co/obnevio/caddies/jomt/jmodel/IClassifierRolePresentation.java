/*
 * Declares the presentation of a classifier role drawn with a lifeline. It exposes the lifeline's
 * position and length and an optional termination. It also exposes the activations on the
 * lifeline, found by position or by create and destroy messages, and moves that realign
 * activations and messages along the lifeline.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

import java.util.List;

/**
クラスロールのプレゼンテーションのインタフェースです。

<p>

各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/

public interface IClassifierRolePresentation extends IObjectPresentation{
	//==========================================================================
	//  SUPERCLASS IMPLEMENTATION
	//==========================================================================
		double getInitialWidth();
	
		double getInitialHeight();
	
	//==========================================================================
	//  PUBLIC METHODS
	//==========================================================================
    
	/**
	 複数行に渡って名前が表示されているとき、各行に表示される文字列の高さの平
	 均値を返します。特にこの高さは当該インスタンス生成時に受け取ったグラフィッ
	 ク情報から得るnameFontにのみ依存し、表示色は全く影響を与えません。
	 @param        label 識別用ラベル
	 @return        名前文字列の高さの平均値
	 */
	double getMultiLineStringHeight(String label);
	
	/**
	 * Line count of a multi-line label, the other per-label measure next to
	 * getMultiLineStringHeight.
	 */
	int getLineCount(String label);
	
	ITerminationPresentation getTermination();

	/**
	 終端を更新します。<br>
	 <br>
	 ・既に終端が存在している場合は、終端を描き直します。<br>
	 ・終端が存在せず、canHaveTerminationが trueならば、このObjectLifeline
	 の高さの2％の高さにある点に仮終端を置きます。<br>
	 ・canHaveTerminationが falseの場合にはなにもしません。<br>
	 ・この処理を行っても isTerminationAllowedは更新されません。
	 */
	void updateTermination();

	void movePresentationsOnClassifierRole();
	
	IActivationPresentation getCreateActivation();
	
	IActivationPresentation getDestroyActivation();

	IActivationPresentation getTopestNonCreateActivation();
	
	/**
	 * Each activation query here has an overload that also takes an array of message
	 * presentations.
	 */
	IActivationPresentation getTopestNonCreateActivation(IMessagePresentation mPs[]);
	
	IActivationPresentation getTopestActivation();
	
	IActivationPresentation getTopestActivation(IMessagePresentation mps[]);

	List getActivationTopOfY(double minY, List mps);

	IActivationPresentation getLowestMinYActivation();

	IActivationPresentation getLowestMinYActivation(IMessagePresentation mPs[]);

	IActivationPresentation getLowestMaxYActivation();

	IActivationPresentation getLowestMaxYActivation(IMessagePresentation disabledMessages[]);

	IActivationPresentation getLowestMaxYNonDestroyActivation();

	IActivationPresentation getLowestMaxYNonDestroyActivation(IMessagePresentation messages[]);

	void moveNormalMsgBlowCreateAboveDestroy();

	void moveActivationBlowCreateAct();

	void moveActivationAboveDestroyAct();

	double getLifelineLength();

	/**
	 * The length can be set as a double or, through setLifeLength, from a String.
	 */
	void setLifelineLength(double newLength);
	
	void setLifeLength(String newLengthS);
	
	double getLifelineLocX();
	
	double getLifelineLocY();
	
	Pnt2d getLifelineLocation();

	double getLifelineMinLength();

	void alignToTop();

	boolean hasTermination();

	double getLifelineMaxY();

	double getMinLifelineMaxY();

	void updateLifeline();

	/**
	 * Same signature as the chain query on activations, taking and returning a List.
	 */
	List getChainCRpsOfRelatedActivator(List oCfps);
	
	void adjustToOneLine();
}
