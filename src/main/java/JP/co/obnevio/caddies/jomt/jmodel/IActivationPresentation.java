/*
 * Declares what an activation bar on a lifeline offers. This covers access to the classifier-role
 * lifeline it sits on, links to neighbouring activations on the left and right, the message that
 * activates it, and its incoming and outgoing message presentations. It also covers an optional
 * termination, plus the moving, resizing and chain queries that keep these consistent. Most
 * relation sets come as groups of add, remove, remove-all and get-all methods over List values.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;

import java.util.List;

/**
アクティベーションのプレゼンテーションクラスのインタフェースです。

各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface IActivationPresentation extends IRectPresentation{
	//==========================================================================
	//  PUBLIC METHODS
	//==========================================================================
	/**
	 アクティベーションが乗っているオブジェクトライフラインを返します。オ
	 ブジェクトライフラインは、クラスロールのプレゼンテーションである
	 IClassifierRolePresentationです。

	 @return	クラスロールのプレゼンテーションオブジェクトを返します。
	 */
	IClassifierRolePresentation getFather();
	
	//==========================================================================
	void setRelatedTp(ITerminationPresentation rtp);
	
	/**
	 * Returns the termination presentation set through setRelatedTp.
	 */
	ITerminationPresentation getRelatedTp();

	/**
	 * Left activations are kept as a list, changed through the add, remove and remove-all methods
	 * that follow; right activations, incoming messages and outgoing messages work the same way.
	 */
	List getAllLeftActivation();

	void addLeftActivation(IActivationPresentation leftAp);

	void removeLeftActivation(IActivationPresentation leftAp);

	void removeAllLeftActivations();

	List getAllRightActivations();

	void addRightActivation(IActivationPresentation rightAp);

	void removeRightActivation(IActivationPresentation rightAp);

	void removeAllRightActivationPs();

	/**
	 * The activator is stored as a model UMessage, while getActivatorMp returns a message
	 * presentation instead of the model message.
	 */
	void setActivator(UMessage message);

	UMessage getActivator();

	IMessagePresentation getActivatorMp();

	void addIncomeMessage(IMessagePresentation msgp);

	void removeAllIncomeMessages();

	void removeIncomeMessage(IMessagePresentation msgp);

	List getAllIncomeMessages();

	void addOutMessage(IMessagePresentation msgp);

	void removeAllOutMessages();

	void removeOutMessage(IMessagePresentation msgp);

	List getAllOutMessages();

	List getAllMessages();

    double getDefaultWidth();
    double getDefaultHeight();

	/**
	 * Sets the auto-resize property that getAutoResize reports.
	 */
	void setAutoResize(boolean resize);

	/**
	 設定プロパティの、自動拡張プロパティの現在の値を返します。

	 @return	設定プロパティが自動拡張である場合にはtrue、そうでなければ
	 false
	 */
	boolean getAutoResize();
	
	/**
	 * Sets the property that getVisibility reports: true for an activation bar, false for an
	 * activation that only marks a call state.
	 */
	void setVisibility(boolean visible);

	/**
	 設定プロパティの、このプレゼンテーションがアクティベーションバーである
	 かを返します。

	 @return	オブジェクトライフラインで、アクティベーションバーになるなな
	 らばtrue、そうでなければ（呼び出し状態を表すものならば）falseを返します
	 */
	boolean getVisibility();

	/**
	 全アクティベーションのなかで最も左にあるアクティベーションを取得しま
	 す。

	 @return	全アクティベーションのなかで最も左にあるアクティベーション
	 */
	IActivationPresentation getMostLeftActivation();
	
	/**
	 * Both take an x coordinate and return an outgoing message presentation, the top one and the
	 * bottom one respectively.
	 */
	IMessagePresentation getTopOutMessage(double x);

	IMessagePresentation getBottomOutMessage(double x);

	/**
	 * These are bounds on y for resizing; an overload below takes an array of outgoing message
	 * presentations.
	 */
	double getResizeMinY();

	double getResizeMaxY();

	/**
	 指定した移動量だけ自分の右下の子アクティベーションを移動します。
	 dx,dy が0ならば、何も処理を返しずに制御を呼び出し元に返します。この場
	 合は、移動は何も発生しません。

	 @param	delta	移動量をX,Y座標構造体の形で指定します。
	 */
	void moveRightActivationPs(Vec2d delta);
	 
	/**
	 * Move the target activation of a create message or a destroy message respectively.
	 */
	void moveTargetPsOfCreateMsg(IActivationPresentation target);
	
	void moveTargetPsOfDestroyMsg(IActivationPresentation target);

	void moveAll(Vec2d delta, List amFathers);

	/**
	 アクティベーションを自動拡張プロパティに従ってリサイズします。次のよう
	 な処理を行います。<br>
	 ・Visibilityプロパティがtrue = visibleである場合には、すべての子アクティベー
	 ションをリサイズします.つまりChildAps、RightAp と SelfApについて、親に
	 あたるLeftAp、RightAp と RelatedActivationのうち、最も左上に位置する
	 ActivationPresentationの左上座標を求め、その座標に自分の座標をあわ
	 せる処理を行います。そうでない場合は何も処理を行いません。
	 */
	void resize();

	void resizeByMovingReturnMsg(double rms);

	void changeMessageEnd(double mbMinY, double lastMsgY);

	/**
	 指定されたアクティベーションを親とするもの中で、非同期なものを除いたす
	 べてのアクティベーションの集合を返します。このメソッドは再帰的に呼び出
	 されます。以下の処理を行います。
	 「指定されたActivationを@知ることが自分自身である場合には、何もせず自
	 分を集合に追加する。そうでなければ、@知を親とするすべてのアクティベー
	 ションをチェックする。<br>
	 ・自分が既に集合の中にある場合　されば
	 は何もせずnullを返す。<br>
	 ・自分が集合の中になく、かつ、同期メッセージとの関連を持つ場合<br>そうで
	 ないならば
	 は再帰的に自分を親とするものを順次調べる。<br>
	 ・自分が集合の中になく、かつ、非同期メッセージとの関連を持たない場合
	 <br>
	 は 集合に自分を加える。」

	 @param	crps	対象となるクラスロールリスト
	 @return	上記処理結果で返ってきた集合
	 */
	List getChainCRpsOfRelatedActivator(List crps);

	/**
	 一方が非同期メッセージで関連する別のアクティベーションとの関連を再帰的
	 に検索します。その他の処理条件は次の通りです。
	 <br>
	 ・現在のアクティベーションで非同期メッセージで関連するものが見つかっ
	 た場合には、以降の処理を中断して trueを返す。
	 <br>
	 ・直接にも間接にも関連が確認されなかった場合は、falseを返す。

	 @param	ap	対象となるアクティベーション
	 @return	上記処理の実行結果
	 */
	boolean hasChainRelatedAsynActivator(IActivationPresentation ap);

	/**
	 * Companions of the chain queries above, returning source and target activations as lists.
	 */
	List getChainSourceAps();

	List getChainTargetAps();

	/**
	 アクティベーションの親がクラスロールに乗っているかを返します。

	 @return	対象が乗っている時はtrue、そうでない場合はfalse
	 */
	boolean isOnClassifierRole();

	IMessagePresentation getTopestOutMessage();

	boolean isTargetApOfCreateMsg();

	boolean isTargetApOfDestroyMsg();

	/**
	 * Counting queries; the two with a parameter count relative to the given activation.
	 */
	int getNumberOfLeftSelfAp();

	int getNumberOfCallNode(IActivationPresentation relativeAp);

	int getNumberOfSelfCall(IActivationPresentation relativeAp);

	/**
	 * getMinLimitMaxY and getResizeMaxY also have overloads that take an array of outgoing message
	 * presentations. exclude takes an array of message presentations to leave out and reports the
	 * outcome as a boolean.
	 */
	double getMinLimitY();

	double getMinLimitMaxY();

	double getMinLimitMaxY(IMessagePresentation aoutMsgps[]);

	boolean exclude(IMessagePresentation excludedMsgps[]);

	double getResizeMaxY(IMessagePresentation aoutMsgps[]);

    /**
     * A termination presentation is set here too, through a method separate from setRelatedTp;
     * getTermPs reads this one back.
     */
    void setTermPs(ITerminationPresentation termPs);
    
    ITerminationPresentation getTermPs();
    
    IMessagePresentation getDestroyIncomeMessage();
}
