package unnamed;

import org.xml.sax.SAXException;

/**
 * XML 要素ライタに対するインタフェースです。
 * <br>
 * 全体の書き込み手順を定義します。
 */
public interface XmlElementWriter {
    /**
     * 出力を開始します。
     * @throws SAXException XMLデータ出力エラー発生時
     * */
    public void begin() throws SAXException;

    /**本体を出力します。
         * */
    public void writeBody() throws SAXException ;

	/**	終了要素を書き出します。
	 * @throws SAXException XMLデータ出力エラー発生時
	 * */
	public void writeEnd() throws SAXException;
	/**
	 * 出力を終了します。
	 */
	public void flush() throws SAXException;
	
	/**
	 * インデントの有無を設定します。
	 */
	public void setIndent( boolean b );
}
