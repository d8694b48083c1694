package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.util.IExObservable;
import JP.co.obnevio.caddies.uml.util.Searchable;

import java.util.List;

/**
 * UMLモデルエレメントの基底インターフェース。
 * 
 */
public interface UElement extends IExObservable, Searchable {

	/**
	 * Marks the element as changed for its observers.
	 */
	void setChanged();

	/**
	 * @return UElement
	 */
	UElement getXMINamespace();

	/**
	 * XMIにおいて要素の参照部分となる関連を取得する。
	 * 
	 * @return 関連リスト
	 */
	List getXMIReferenceElements();

	/**
	 * XMIにおいて要素の含まれる関連を取得する。
	 * 
	 * @return 関連リスト
	 */
	List getXMISubset();
	
	/**
	 * xmi.idを取得する。
	 * @return xmi.id
	 */
	String getId();
	
	/**
	 * xmi.idを設定する。
	 * @param id xmi.id
	 */
	void setId(String id);
	
	/**
	 * xmi.uidを取得する。
	 * @return xmi.uid
	 */
	String getUid();
	
	/**
	 * xmi.uidを設定する。
	 * @param uid xmi.uid。
	 */
	void setUid(String uid);
	
	/**
	 * IDレファレンス解決（コラボレーション）を必要とするフラグを取得する。
	 * @return IDによる解決を必要とするフラグ
	 */
	boolean isUnsolvedFlag();
	
	/**
	 * IDレファレンス解決（コラボレーション）を必要とするフラグを設定する。
	 * @param unsolvedFlag IDによる解決を必要とするフラグ
	 */
	void setUnsolvedFlag(boolean unsolvedFlag);
	
	/**
	 * バージョンを設定する。
	 * @param version
	 */
	void setVersion(int version);
	
	
	/**
	 * バージョンを取得する。
	 * @return int
	 */
	int getVersion();
	
	
	/**
	 * マージの対象となる要素リストを取得する。
	 * @return List マージの対象となる要素リスト。
	 */
	List getMergeSubset();
	
	/**
	 * 受け取った要素と等価かどうかを判断する。
	 * サブクラスでのオーバーライドを必要とする。
	 */
	boolean equivalent(UElement uElem);

	/**
	 * 受け取った要素と等価かどうかをIDで判断する。
	 * @param uElem 比較要素
	 */
	boolean equivalentByID(UElement uElem);
	
	/**
	 * 受け取った要素と等価かどうかを属性値から判断する。
	 * サブクラスでのオーバーライドを必要とする。
	 */
	boolean attributesEqual(UElement uElem);
	
	/**
	 * 共存する要素リストを取得する。
	 * @param parentFlag 包含要素のフラグ。
	 * false の場合は、包含される要素であることを示す。
	 * true  の場合は、包含する要素であることを示す。
	 * @param surviveElementList 存続させる要素リスト
	 * 新しく解析された要素はつど、このリストに加わる。
	 * @return List 共存する要素リスト。
	 * 重複を許さない。
	 */
	List getSurviveTogetherElements(
		boolean parentFlag, List surviveElementList);

	/**
	 * 受け取った要素の属性値をコピーする。
	 */
	void copyAttributes(UElement uElem);

	/**
	 * ModelElementのオブジェクト実体をそのまま複製する。
	 * @return Object コピーされたオブジェクト
	 */
	public Object clone();
	
	/**
	 * ModelElementのオブジェクト実体を複製する。
	 * @return Object コピーされたオブジェクト
	 */
	public Object clone(boolean targetContains);
}
