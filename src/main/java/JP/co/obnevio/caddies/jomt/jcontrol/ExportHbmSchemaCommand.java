/*
 * Writes a Hibernate mapping XML document for the classifier selected in the overview window. The
 * document covers that class and, recursively, every subclass reachable through its
 * specializations, each nested inside its parent as a joined subclass. execute opens the output
 * file and stores a HibernateMappingWriter in hbmWriter, which every write helper then uses, so
 * the helpers only work after that assignment. Each attribute becomes a property, collection,
 * enum, component or many-to-one element, chosen by tests on its type's name, full name and
 * operations. Component types are expanded in place, inherited attributes first, under a growing
 * column prefix.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleGeneralization;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.HibernateMappingWriter;
import unnamed.SqlNames;

/**
 * Hibernateマッピングファイルを作成する。
 */
public class ExportHbmSchemaCommand extends BaseCommand {

	/**
	 * Hibernateマッピングファイルを作成する。
	 * 選択した要素のクラスを根としてドキュメントを出力する。
	 * 選択要素がクラスでない場合は、何もしない。
	 */
	@Override
	public void execute() {
		// Anything other than a classifier selection, including no selection, stops here with a
		// feedback message and creates no file.
		UClassifier element = getSelectedClassifier();
		if (element == null) {
			AppLog.requestFeedback("APP", "Select Root Class");
			return;
		}
		try {
			FileWriter fw = null;
			try {
				// The mapping always goes to this fixed path, replacing any file already there.
				fw = new FileWriter("c:\\temp\\generated.hbm.xml");
				// Must be set before writeDocument, since every write helper goes through this
				// field.
				hbmWriter = new HibernateMappingWriter(fw);
				writeDocument(element);
				fw.flush();
				fw.close();
				AppLog.requestFeedback("APP", "Done.");
			} catch (Exception e) {
				// Exceptions from writing are logged here; the finally block still closes the
				// writer, and an IOException from that close is caught and logged by the outer
				// handler.
				AppLog.logException(e);
			} finally {
				if (fw != null) {
					fw.close();
				}
			}
		} catch (Exception ex) {
			AppLog.logException(ex);
		}
	}
	/**
	 * Writer for the current export; it is replaced on each execute and shared by all write
	 * helpers in between.
	 */
	private HibernateMappingWriter hbmWriter = null;

	/**
	 * Emits the header, then the root class one indent level deeper, then the footer; the indent
	 * and outdent calls must stay paired so the footer returns to the header's level.
	 */
	private void writeDocument(UClassifier element) throws IOException {
		beginDocument();
		hbmWriter.indent();
		writeClass(element, true);
		hbmWriter.outdent();
		endDocument();
	}

	/**
	 * クラスとその子クラスのマッピングを出力する。
	 * @param ownerClass 出力するクラス
	 * @param isRoot 根のクラスの場合はtrue
	 */
	 private void writeClass(UClassifier ownerClass, boolean isRoot)
			throws IOException {
		// Only the selected root becomes a class element; every recursive call passes false and
		// yields a joined subclass.
		if (isRoot) {
			startClass(ownerClass);
		} else {
			startSubclass(ownerClass);
		}
		hbmWriter.indent();
		// The identity is written only for the root, right after its opening tag and before any
		// property.
		if (isRoot) {
			// identity
			endClassHeader();
		}
		// Only the class's own structural features are written, with an empty prefix; unlike
		// writeAttributes, this does not walk up to superclasses.
		Iterator attrItr = getAttributes(ownerClass).iterator();
		while(attrItr.hasNext()) {
			UAttribute attribute = (UAttribute) attrItr.next();
			String prefix = "";
			writeAttribute(prefix, attribute);
		}
		// Subclasses are written after the attributes and inside this element's indentation, so
		// the output nests depth-first along the specialization tree.
		Iterator classItr = getChildClassifiers(ownerClass).iterator();
		while(classItr.hasNext()) {
			UClassifier cls = (UClassifier) classItr.next();
			writeClass(cls, false);
		}
		hbmWriter.outdent();
		if (isRoot) {
			endClass(ownerClass);
		} else {
			endSubclass(ownerClass);
		}
	}
	/**
	 * ドキュメントの最後を吐き出す。
	 * @throws IOException
	 */
	private void endDocument() throws IOException {
		hbmWriter.writeFooter();
	}

	/**
	 * ドキュメントの先頭を吐き出す。
	 * @throws IOException
	 */
	private void beginDocument() throws IOException {
		hbmWriter.writeHeader();
	}

	/**
	 * 子クラスのタグ（終了タグ）を出力する。
	 *
	 * @param cls 子クラス
	 * @throws IOException 出力時例外
	 */

	private void endSubclass(UClassifier cls) throws IOException {
		hbmWriter.writeJoinedSubclassEnd(cls.getNameString());
	}
	/**
	 * 子クラスのタグを出力する。
	 *
	 * @param cls 子クラス
	 * @throws IOException 出力時例外
	 */

		private void startSubclass(UClassifier cls) throws IOException {
			// The joined subclass names the supertype of cls's first generalization as its parent,
			// as found by getSuperclass.
			UClassifier superClass = getSuperclass(cls);
			hbmWriter.writeJoinedSubclass(cls.getNameString(),
					cls.getFullName(), superClass.getNameString());
	}
	/**
	 * クラス定義の終了（ヘッダ部の終わり）
	 *
	 * @throws IOException 出力時例外
	 */
	private void endClassHeader() throws IOException {
		hbmWriter.writeIdentity();
	}


	/**
	 * 汎化で子となっているクラスの一覧を返す。
	 */
	private List getChildClassifiers(UClassifier element) {
		// Each specialization is wrapped in a SimpleGeneralization only to read its child end; the
		// result keeps the model's specialization order.
		List specializations = element.getSpecializations();
		List children = new ArrayList(specializations.size());
		for (int idx = 0; idx < specializations.size(); idx++) {
			UGeneralization spec = (UGeneralization) specializations.get(idx);
			SimpleGeneralization simple = new SimpleGeneralization(null, spec);
			children.add(simple.getChild());
		}
		return children;
	}

	/**
	 * 属性の型に応じたタグを出力する。
	 * @param prefix 名前の接頭辞
	 * @param attr 属性
	 * @throws IOException 出力時例外
	 */
	private void writeAttribute(String prefix, UAttribute attr)
			throws IOException {
		UClassifier type = attr.getType();
		// Static (classifier-scoped) attributes and any attribute named "uid" produce no element.
		if (! isPersistent(attr)) {
			return;
		}
		// Branch order matters: a String attribute matches isPrimitiveType first and becomes a
		// plain property, although isSimpleValueType would also accept it. Any type that passes
		// none of the first four tests falls through to many-to-one.
		if (isPrimitiveType(type)) {
			// プロパティ
			writeSimpleProperty(prefix, attr);
		} else if (isListType(type)) {
			writeCollectionProperty(prefix, attr );
		} else if (isDataTypeEnum(type)) {
			writeEnumProperty(prefix, attr);
		} else if(isSimpleValueType(type)) {
			writeComponentProperty(prefix, attr);
		} else {
			writeBasicProperty(prefix, attr );
		}
	}

	/**
	 * Maps a reference to another entity as many-to-one, naming its implementation class.
	 */
	private void writeBasicProperty(String prefix, UAttribute attr)
			throws IOException {
		String typename = toImplClassName(attr.getType().getFullName());
		hbmWriter.writeManyToOne(prefix, attr.getNameString(), typename);
	}

	private void writeCollectionProperty(String prefix, UAttribute attr)
			throws IOException {
		UClassifier elemType = findElementType(attr);
		String elemTypeName = "###TODO Type of Element###";
		if (elemType != null) {
			elemTypeName = toImplClassName(elemType.getFullName());
		}
		String ownerClassName = attr.getOwner().getNameString();
		hbmWriter.writeManyToMany(prefix, attr.getNameString(), elemTypeName, 
				ownerClassName);
	}

	/**
	 * umlパッケージのインターフェース名であれば、実装クラス名（末尾にImp）に変換する。
	 */
	private String toImplClassName(String fullname) {
		// For example, a full name like "JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute"
		// contains ".uml." and ".U", so it becomes "...UAttributeImp". A name already ending in
		// "Imp", or lacking either marker such as "java.lang.String", is returned unchanged. A
		// marker found at position 0 does not count.
		String typename;
		if (fullname.indexOf(".uml.") > 0 && fullname.indexOf(".U") > 0
				&& ! fullname.endsWith("Imp")) { 
			typename = fullname + "Imp";
		} else {
			typename = fullname;
		}
		return typename;
	}

	/**
	 * 所有クラスのaddメソッドの2番目の引数の型を要素の型として返す。
	 */
	private UClassifier findElementType(UAttribute attr) throws IOException {
  // The first owner operation whose name matches either candidate is taken, whatever its parameter
  // list.
  String singularAdderName = toSingularAdderName(attr);
		String adderName = toAdderName(attr);
		
		UOperation adder = null;
		List ops = attr.getOwner().getBehavioralFeatures();
		for (Iterator itr = ops.iterator(); itr.hasNext();) {
			UOperation op = (UOperation) itr.next();
			if (op.getNameString().equals(singularAdderName) 
					|| op.getNameString().equals(adderName)
				) {
				adder = op;
				break;
			}
		}
		// If no adder is found, or it has fewer than two parameters, the result is null; otherwise
		// the type of its second parameter is the element type.
		if (adder != null && adder.getParameters().size() > 1) {
			return ((UParameter)adder.getParameters().get(1)).getType();
		}
		return null;
	}

	private String toSingularAdderName(UAttribute attr)
			throws IOException {
		// add Xｘｘxx + s
		// ->
		// add Xｘｘｘｘ
		// 
		String name = attr.getNameString();
		// For an attribute named "items", big is 'I', singular is "item" and the result is
		// "addItem". A one-character name throws StringIndexOutOfBoundsException at substring(1),
		// and an empty one throws at charAt(0).
		char big = Character.toUpperCase(name.charAt(0));
		String singular = name.substring(0, name.length()-1);
		StringBuffer sb = new StringBuffer();
		sb.append("add");
		sb.append(big);
		sb.append(singular.substring(1));
		return sb.toString();
	}

	private String toAdderName(UAttribute attr)
			throws IOException {
		String name = attr.getNameString();
		// For "items" this gives "addItems": the full name with only its first letter capitalized.
		char big = Character.toUpperCase(name.charAt(0));
		StringBuffer sb = new StringBuffer();
		sb.append("add");
		sb.append(big);
		sb.append(name.substring(1));
		return sb.toString();
	}

	private void writeEnumProperty(String prefix, UAttribute attr)
			throws IOException {
		// Written through writeSubclass with the type's full name plus "Enum" as the class, so
		// "...DataTypes.UScopeKind" becomes "...DataTypes.UScopeKindEnum".
		hbmWriter.writeSubclass(prefix, attr.getNameString(), 
				attr.getType().getFullName() + "Enum");
	}

	/**
	 * コンポーネントのプロパティを出力する。
	 */
	private void writeComponentProperty(String prefix, UAttribute attr)
			throws IOException {
		hbmWriter.writeComponent(attr.getNameString(), attr.getType().getFullName());
		hbmWriter.indent();
		UClassifier type = attr.getType();
		// Nested attributes get the outer prefix plus this attribute's SQL name and an underscore,
		// so components inside components accumulate prefixes.
		writeAttributes(prefix + SqlNames.toSqlName(attr.getNameString()) + "_",
				type);
		hbmWriter.outdent();
		hbmWriter.writeComponentEnd();
	}

	/**
	 * 親クラスの属性を含めて、型の属性を出力する。
	 */
	private void writeAttributes(String prefix, UClassifier type) throws IOException {
		// Superclass attributes are written first, recursing to the top of the
		// first-generalization chain, so inherited fields come before the type's own.
		UClassifier superClass = getSuperclass(type);
		if (superClass != null) {
			writeAttributes(prefix, superClass);
		}
		Iterator attrItr = getAttributes(type).iterator();
		while (attrItr.hasNext()) {
			UAttribute attr = (UAttribute) attrItr.next();
			writeAttribute(prefix, attr);
		}
	}

	/**
	 * 最初の汎化の親クラスを返す。なければnull。
	 */
	private UClassifier getSuperclass(UClassifier type) {
		// Only the first generalization counts; further supertypes are ignored, and a type with
		// none gives null.
		UClassifier superClass= null;
		List specs = type.getGeneralizations();
		if (specs.size() > 0) {
			UGeneralization spec =  (UGeneralization) specs.get(0);
			superClass = (UClassifier) spec.getSupertype();
		}
		return superClass;
	}

	private boolean isPersistent(UAttribute attr) {
		if (isClassifierScoped(attr)) {
			return false;
		}
		// The match is exact and case-sensitive.
		if (attr.getNameString().equals("uid")) {
			return false;
		}
		return true;
	}

	private boolean isClassifierScoped(UAttribute attr) {
		if (attr.getOwnerScope().equals(UScopeKind.CLASSIFIER)) {
			return true;
		} else {
			return false;
		}
	}

	private boolean isPrimitiveType(UClassifier type) {
		// Matching is by exact simple name, so only these five names count; "long" or "Integer",
		// for example, do not.
		if (type.getNameString().equals("boolean")) {
			return true;
		}
		if (type.getNameString().equals("int")) {
			return true;
		}
		if (type.getNameString().equals("double")) {
			return true;
		}
		if (type.getNameString().equals("String")) {
			return true;
		}
		if (type.getNameString().equals("Long")) {
			return true;
		}
		return false;
	}

	private boolean isSimpleValueType(UClassifier type) {
		if (type.getNameString().equals("Pnt2d")) {
			return true;
		}
		if (type.getNameString().equals("String")) {
			return true;
		}
		if (type.getNameString().equals("Color")) {
			return true;
		}
		if (type.getNameString().equals("Vec2d")) {
			return true;
		}
		// Any type with no setUid operation anywhere in its first-generalization chain counts as a
		// value type and is embedded as a component; only types with setUid reach many-to-one.
		if (! hasSetUidInHierarchy(type)) {
			return true;
		}
		return false;
	}

	/**
	 * 型または親クラスにsetUidの操作がある場合はtrueを返す。
	 */
	private boolean hasSetUidInHierarchy(UClassifier type) {
		// Ancestors are checked before the type itself; the recursion follows only first
		// generalizations and stops at a type without one.
		UClassifier superClass = getSuperclass(type);
		if (superClass != null) {
			if (hasSetUidInHierarchy(superClass)) {
				return true;
			}
		}
		String operName = "setUid";
		Iterator itr = type.getBehavioralFeatures().iterator();
		while (itr.hasNext()) {
			UOperation oper = (UOperation) itr.next();
			if (oper.getNameString().equals(operName)) {
				return true;
			}
		} 
		return false;
	}
	/**
	 * 完全名にDataTypeを含み、Kindで終わる型の場合はtrue、そうでなければfalseを返す。
	 * @param type 型
	 * @return 列挙型として扱う場合はtrue
	 */
	private boolean isDataTypeEnum(UClassifier type) {
		String fullName = type.getFullName();
		// "DataType" must appear after the first character, so "...DataTypes.UScopeKind" gives
		// true while "...DataTypes.UMultiplicity" gives false.
		if (fullName.indexOf("DataType") > 0) {
			if (fullName.endsWith("Kind")) {
				return true;
			}
		}
		return false;
	}


	private boolean isListType(UClassifier type) {
		// Only the simple name "List" counts; other collection type names fall through to the
		// later tests.
		if (type.getNameString().equals("List")) {
			return true;
		}
		return false;
	}

	/**
	 * 単純なプロパティのタグを出力する。
	 * @param prefix 名前の接頭辞
	 * @param attr 属性
	 * @throws IOException 出力時例外
	 */
	private void writeSimpleProperty(String prefix, UAttribute attr) 
			throws IOException {
			hbmWriter.writeProperty(prefix, attr.getNameString(), 
					attr.getType().getFullName());
	}

	private List getAttributes(UClassifier element) {
		// Every structural feature is treated as an attribute; writeClass and writeAttributes cast
		// each one to UAttribute.
		return element.getStructuralFeatures();
	}

	private void endClass(UClassifier element) throws IOException {
		hbmWriter.writeClassEnd();
	}

	private void startClass(UClassifier element) throws IOException {
		hbmWriter.writeClass(element.getNameString(), element.getFullName() );
	}

	/**
	 * 選択されているクラスを取得する。
	 * @return 選択されているクラス or null
	 */
	private UClassifier getSelectedClassifier() {
		UModelElement selected = 
			AppContext.currentProject.getOverviewWindow().getSelectedModelElement();
		// A null result is what execute treats as "no root selected".
		if (selected == null) return null;
		if (!(selected instanceof UClassifier)) return null;
		return (UClassifier)selected;
	}
}
