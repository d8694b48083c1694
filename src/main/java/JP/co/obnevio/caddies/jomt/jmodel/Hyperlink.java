package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.io.Serializable;

import unnamed.AppContext;
import unnamed.ModelTraversal;
import unnamed.TypeChecker;

/**
 * ハイパーリンクセル内の値を表すインスタンスです。
 */
public class Hyperlink implements Serializable{
	
	/**
	 * クラスバージョンIDです。
	 */
	private static final long serialVersionUID =
		7686931783625932084L;

	/**
	 * ハイパーリンクセル値の区切り文字です。
	 */
	public static final String SEPARATOR = ",";

	/**
	 * リンク先がファイルの場合の識別子です。
	 */
	public static final String FILE = "file";

	/**
	 * リンク先がＵＲＬの場合の識別子です。
	 */
	public static final String URL = "url";

	/**
	 * リンク先がモデルの場合の識別子です。
	 */
	public static final String MODEL = "model";

	/**
	 * ハイパーリンクセルの種類です。
	 * ｢file｣、｢url｣、｢model｣のいずれかの値を取ります。
	 */
	private String type = "";

	/**
	 * ハイパーリンクセルの名前表示値です。
	 */
	private String name = "";

	/**
	 * リンク先を表す値です。
	 */
	private String path = "";

	/**
	 * ハイパーリンクセルのコメント値です。
	 */
	private String comment = "";

	/**
	 * ハイパーリンクを定義したモデル要素です。
	 */
	private transient IExObservable owner;

	/**
	 * このハイパーリンク値を「属性＝値」形式の文字列に変換します。
	 *
	 * <p>
	 * 文字列形式は以下のようになります。<br>
	 * ・ファイル<br>
	 * ｢type=file,name=スペース含む名前,path=/usr/local/bin/flush,comment=1945年8月6日実施｣
	 * <br>
	 * ・ＵＲＬ<br>
	 * ｢type=url,name=ＪＯＭＴトップページ,path=http://www.product.example,comment=ウェブ通販のページ｣
	 * <br>
	 * ・モデル<br>
	 * ｢type=model,name=アクター1,path=c175f135-f9ad-11cf-8b83-0080c7e57205,comment=最初の利用者｣
	 *
	 * @jpn
	 * @return このハイパーリンク値を「属性＝値」形式の文字列に変換して返します。
	 */
	public String getTaggedValueString() {
		StringBuffer buffer = new StringBuffer();
		// Values are appended unescaped. For example, type "url", name "Top", path "p" and an
		// empty comment give "type=url,name=Top,path=p,comment=".
		buffer.append("type=" + type);
		buffer.append(SEPARATOR);
		buffer.append("name=" + name);
		buffer.append(SEPARATOR);
		buffer.append("path=" + path);
		buffer.append(SEPARATOR);
		buffer.append("comment=" + comment);
		return buffer.toString();
	}

	/**
	 * このハイパーリンクに関連するオブジェクトを返します。
	 *
	 * @jpn
	 * @return このハイパーリンクに関連するオブジェクトを返します。
	 */
	public IExObservable getExObservable() {
		return ModelTraversal.findEntityOrPresentationById(
				AppContext.projectController.getCurrentProject().doc.getEntityRoot(),
				this.name);
	}

	/**
	 * このハイパーリンク値を文字列に変換します。
	 *
	 * @jpn
	 * @return このハイパーリンク値の属性＝値形式の文字列を返します。
	 */
	public String toString() {
		return getTaggedValueString();
	}

	/**
	 * このハイパーリンクの値をコピーします。
	 *
	 * @jpn
	 * @param value コピー元のハイパーリンク。値のないインスタンスも渡されます。
	 */
	public void setValue(Hyperlink value) {
		type = value.getType();
		// The owner is copied too. Because owner is transient, it is null after deserialization
		// until it is set again.
		owner = value.getOwner();
		name = value.getName();
		path = value.getPath();
		comment = value.getComment();
	}

	/**
	 * このハイパーリンクインスタンスのコメント値を返します。
	 *
	 * @jpn
	 * @return コメント値を返します。
	 */
	public String getComment() {
		return comment;
	}

	/**
	 * このハイパーリンクインスタンスのコメント値を設定します。
	 *
	 * @jpn
	 * @param comment コメント値を指定します。
	 */
	public void setComment(String comment) {
		// The value is normalized, and null becomes "", so after this setter the field is never
		// null. setName and setPath follow the same rule.
		this.comment = TypeChecker.normalize(comment);
		if (this.comment == null) {
			this.comment = "";
		}
	}

	/**
	 * このハイパーリンクインスタンスの名前表示値を取得します。
	 *
	 * @jpn
	 * @return ハイパーリンクセルの名前表示値を返します。
	 */
	public String getName() {
		return name;
	}

	/**
	 * このハイパーリンクインスタンスの名前表示値を設定します。
	 *
	 * @jpn
	 * @param name ハイパーリンクセルの名前表示値を設定します。
	 */
	public void setName(String name) {
		this.name = TypeChecker.normalize(name);
		if (this.name == null) {
			this.name = "";
		}
	}

	/**
	 * このハイパーリンクに関連するユーザオブジェクト、
	 * つまり、ハイパーリンクの設定先のオブジェクトを取得します。
	 *
	 * @jpn
	 * @return このハイパーリンクに関連するユーザオブジェクトを返します。
	 */
	public IExObservable getOwner() {
		return owner;
	}

	/**
	 * このハイパーリンクを設定する、
	 * つまり、このハイパーリンクを関連の値とするユーザオブジェクトを定義します。
	 *
	 * @jpn
	 * @param owner このハイパーリンクに関連をもつユーザオブジェクトを設定します。
	 */
	public void setOwner(IExObservable owner) {
		this.owner = owner;
	}

	/**
	 * このハイパーリンクインスタンスのパス値を取得します。
	 * ハイパーリンクの種類が｢model｣の場合はモデルのＩＤ値です。
	 *
	 * @jpn
	 * @return このハイパーリンクインスタンスのパス値を返します。
	 */
	public String getPath() {
		return path;
	}

	/**
	 * このハイパーリンクインスタンスのパス値を設定します。
	 * 種類が｢model｣の場合はモデルのＩＤ値を指定してください。
	 *
	 * @jpn
	 * @param path パス値を設定します。
	 */
	public void setPath(String path) {
		this.path = TypeChecker.normalize(path);
		if (this.path == null) {
			this.path = "";
		}
	}

	/**
	 * このハイパーリンクの種類ついて取得します。
	 * ｢file｣、｢url｣、｢model｣のいずれかの値を取ります。
	 *
	 * @jpn
	 * @return ハイパーリンク種類を返します。
	 */
	public String getType() {
		return type;
	}

	/**
	 * このハイパーリンクの種類について設定します。
	 * ｢FILE｣、｢URL｣、｢MODEL｣の定数のいずれか指定してください。
	 * @param type 種類値を指定してください。
	 */
	public void setType(String type) {
		// Unlike the other setters, type is not normalized; only null is replaced by "".
		this.type = type;
		if (this.type == null) {
			this.type = "";
		}
	}
}
