package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * プレゼンテーションの操作に失敗したことを示す例外です。
 */
public class PresentationException extends Exception {

	public static final long serialVersionUID = 1L;

	/**
	 * @param message 詳細メッセージ
	 */
	public PresentationException(String message) {
		super(message);
	}
}
