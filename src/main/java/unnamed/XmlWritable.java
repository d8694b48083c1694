package unnamed;

import org.xml.sax.SAXException;

/**
 * Splits writing one element into begin, body and end steps, with separate steps for attributes
 * and flushing.
 */
public interface XmlWritable {
	
	/**
	 * 書き出し開始処理。
	 * @throws SAXException SAX例外。
	 */
	public void beginWrite() throws SAXException;
	
	/**
	 * 書き出し本体処理。
	 * @throws SAXException SAX例外。
	 */
	public void writeBody() throws SAXException;

	/**
	 * 書き出し終了処理。
	 * @throws SAXException SAX例外。
	 */
	public void endWrite() throws SAXException;
	
	/**
	 * 出力のフラッシュを行います。
	 * @throws SAXException SAX例外。
	 */
	public void flushOutput() throws SAXException;
	
	/**
	 * 要素の属性の出力を行います。
	 * @throws SAXException SAX例外。
	 */
	public void writeAttributes() throws SAXException;

}
