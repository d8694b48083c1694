package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import unnamed.EntityStore;

/**
 * クラスモデルのsimpleクラス
 * 
 */
public class SimpleClass extends SimpleClassifier {

	/**
	 * クラスの新規作成
	 */
	public SimpleClass() {
	}

	/**
	 * クラスを作成する。
	 * 
	 * @param ent
	 *            モデルストア
	 */
	public SimpleClass(EntityStore ent) {
		super(ent);
	}

	/**
	 * クラスを作成する。
	 * 
	 * @param ent 
	 *            モデルストア
	 * @param uclass
	 *            親要素
	 */
	public SimpleClass(EntityStore ent, UClassifier uclass) {
		super(ent, uclass);
	}

	/**
	 * クラスモデルを作成する。
	 * 
	 * @param uns
	 *            親要素を指定
	 * @return UClassifier (UClassImp)
	 */
	public UClassifier createClass(UNamespace uns) {
		// createClassifier fills the inherited uClass field, and that field is what gets returned.
		createClassifier(uns);
		return uClass;
	}

	/**
	 * クラスを作成する。
	 * 
	 * @param uns
	 *            親要素
	 * @param name
	 *            名前
	 * @return UClassifier(UClassImp)
	 */
	public UClassifier createClass(UNamespace uns, String name) {
		 createClass(uns);
		 // The name is applied after creation because setName acts on the element that createClass
		 // installed.
		 this.setName(name);
		 return uClass;
	}

	/**
	 * モデルの要素が正しい関係を持っているかチェック
	 * 
	 * @see JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement
	 */
	public void validate() {
		super.validate();
	}
}
