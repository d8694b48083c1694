/*
 * Generates Java source files from the classifiers of a UML model held in an entity store.
 * collectClassifiers picks package-level classifiers that can be offered for export, and
 * writeSourceFiles turns each selected one into a file under a root folder. For each file,
 * buildClassSource recursively emits the class header, nested classifiers, fields from attributes
 * and association ends, and method stubs. While it does so it fills a shared import list, which is
 * turned into import statements only after the body is complete. Package names, import lines and
 * the @see links in generated Javadoc are all resolved by walking namespace owners up to the
 * project model returned by ModelTraversal.getProjectModel.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UArtifact;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UBehavioralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UStructuralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UCallConcurrencyKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.java.JUParameter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class JavaSourceExporter {

	/**
	 * Supplies every entity through entityIterator and serves as the key for finding the project
	 * model, which is the root namespace that never appears in package names or imports.
	 */
	public EntityStore model = null;

	/**
	 * Ends every generated line, and is the delimiter set appendIndented splits on, so generated
	 * text must use it rather than a bare newline to be re-indented correctly.
	 */
	private static final String lineSeparator = System
			.getProperty("line.separator");

	public JavaSourceExporter(JomtEntityStore model) {
		this.model = model;
	}

	/**
	 * 書き出すクラスの一覧を取得する
	 */
	public List collectClassifiers() {
		// Keeps only classifiers whose direct namespace is a package, so nested classifiers never
		// appear here; they are emitted inside their owner's file by buildClassSource.
		List list = new ArrayList();
		Iterator it = model.entityIterator();
		while (it.hasNext()) {
			Object o = it.next();
			if (o instanceof UClassifier) {
				UNamespace ns = ((UClassifier) o).getNamespace();
				if (ns instanceof UPackage) {
					// Artifacts, components, nodes and use cases are classifiers too but have no
					// Java class counterpart, so they are skipped.
					if (!(o instanceof UArtifact) && !(o instanceof UComponent)
							&& !(o instanceof UNode)
							&& !(o instanceof UUseCase)) {
						UStereotype st = ((UClassifier) o).getStereotype();
						// A classifier stereotyped "actor" is also left out; a classifier with no
						// stereotype passes this check.
						if (st != null && st.getNameString().equals("actor")) {
							continue;
						}
						list.add(o);
					}
				}
			}
		}
		return list;
	}

	/**
	 * 渡されたクラスのソースを、指定されたパスのフォルダに書き出す
	 * 
	 * @param path
	 *            クラスファイルを書き出すフォルダのフルパス
	 * @param selectedClassifiers
	 *            書き出すクラスのリスト
	 */
	public void exportClassifiers(String path, List selectedClassifiers)
			throws IOException {
		// path is the output root folder; writeSourceFiles adds a trailing "/" when it is missing.
		writeSourceFiles(path, selectedClassifiers);
	}

	/**
	 * Replaces each of \ / : , ; * ? " < > | with an underscore so a model name can be used as a
	 * path segment or identifier, e.g. "a/b?c" becomes "a_b_c". The result has the same length as
	 * the input.
	 */
	public static String sanitizeFileName(String s) {
		String r = s;
		int index = 0;
		// Backslash, "*", "?" and "|" are regex metacharacters, so they are replaced by an indexOf
		// loop that rebuilds the string around each hit instead of by replaceAll, which would read
		// them as patterns.
		index = r.indexOf("\\");
		while (index != -1) {
			r = new StringBuffer().append(r.substring(0, index)).append("_")
					.append(r.substring(index + 1, r.length())).toString();
			index = r.indexOf("\\");
		}
		// These characters have no special regex meaning, so replaceAll can match them literally.
		r = r.replaceAll("/", "_").replaceAll(":", "_").replaceAll(",", "_")
				.replaceAll(";", "_");
		index = r.indexOf("*");
		while (index != -1) {
			r = new StringBuffer().append(r.substring(0, index)).append("_")
					.append(r.substring(index + 1, r.length())).toString();
			index = r.indexOf("*");
		}
		index = r.indexOf("?");
		while (index != -1) {
			r = new StringBuffer().append(r.substring(0, index)).append("_")
					.append(r.substring(index + 1, r.length())).toString();
			index = r.indexOf("?");
		}
		r = r.replaceAll("\"", "_").replaceAll("<", "_").replaceAll(">", "_");
		index = r.indexOf("|");
		while (index != -1) {
			r = new StringBuffer().append(r.substring(0, index)).append("_")
					.append(r.substring(index + 1, r.length())).toString();
			index = r.indexOf("|");
		}
		return r;
	}

	public String getSourceFilePath(String root, UClassifier cls) {
		// Expects the classifier to sit directly in a package; getPackageName returns an empty
		// string for the project model itself.
		String packageName = getPackageName((UPackage) cls.getNamespace());
		packageName = sanitizeFileName(packageName);
		String pathWithoutName = new StringBuffer().append(root).append(
				packageName.replace('.', '/')).toString();
		File destFile = new File(pathWithoutName);
		// Creates any missing package folders before the caller opens the file for writing.
		destFile.mkdirs();
		// E.g. root "/out/" and package "com.acme" give "/out/com/acme/Foo.java" for top-level
		// class Foo.
		return new StringBuffer().append(pathWithoutName).append("/").append(
				getQualifiedClassName(cls)).append(".java").toString();
	}

	/**
	 * クラスリストを元に Javaソースファイルをエクスポートする
	 */
	public void writeSourceFiles(String path, List selectedClassifiers)
			throws IOException {
		// The full list is needed, not only the selected one, because buildClassSource searches it
		// for classifiers nested in the one being written.
		List allClassifiers = collectAllClassifiers();
		String root = path;
		// getSourceFilePath concatenates root and package folders directly, so root must end with
		// "/".
		if (!root.endsWith("/")) {
			root = new StringBuffer().append(root).append("/").toString();
		}
		Iterator it = allClassifiers.iterator();
		while (it.hasNext()) {
			UClassifier cls = (UClassifier) it.next();
			UNamespace clsPackage = cls.getNamespace();
			// Iteration follows the model's order; selected entries that are not classifiers of
			// this model are never written.
			if (selectedClassifiers.contains(cls)) {
				List importList = new ArrayList();
				StringBuffer javaFile = new StringBuffer();

				// The class body is built first because building it fills importList, including
				// imports needed by nested classifiers.
				javaFile.append(buildClassSource(cls, allClassifiers,
						importList));
				String importSection = buildImportStatements(importList);
				// Both inserts go at position 0, so the package declaration added next ends up
				// above the imports.
				javaFile.insert(0, importSection);
				String packageDecl = buildPackageDeclaration((UPackage) clsPackage);
				javaFile.insert(0, packageDecl);

				String content = javaFile.toString();
				LineNumberReader reader = null;
				BufferedReader bReader = null;
				BufferedWriter writer = null;
				try {
					String realJavaFilePath;
					// The content is read back line by line so that each line is written with
					// lineSeparator, whatever line break it had in the buffer.
					reader = new LineNumberReader(new StringReader(content));
					bReader = new BufferedReader(reader);
					realJavaFilePath = getSourceFilePath(root, cls);
					// charsetが選択されていなければ、ファイルパスからFileOutputSteamつくる
					String selectedCharset = AppContext.toolHolder
							.getStringWithDefault("file.ExportJavaCharset.selected");
					if (selectedCharset != null) {
						// 選択された状態であれば<Default>か否かで条件分岐させつつ後続処理
						if (selectedCharset.equals("<Default>")) {
							writer = new BufferedWriter(
									new OutputStreamWriter(
											new FileOutputStream(
													realJavaFilePath)));
						} else {
							// The stream is opened first so it can be closed if the writer cannot
							// be built, e.g. when the charset name is not supported, which
							// OutputStreamWriter reports as an IOException.
							FileOutputStream out = new FileOutputStream(
									realJavaFilePath);
							try {
								writer = new BufferedWriter(
										new OutputStreamWriter(out,
												selectedCharset));
							} catch (IOException e) {
								out.close();
								throw e;
							}
						}
					} else {
						writer = new BufferedWriter(new OutputStreamWriter(
								new FileOutputStream(realJavaFilePath)));
					}

					// readLine strips the break from each line, and the loop adds lineSeparator
					// back, so the file ends with a line separator.
					String tmp = bReader.readLine();
					while (tmp != null) {
						writer.write(new StringBuffer().append(tmp).append(
								lineSeparator).toString());
						tmp = bReader.readLine();
					}
				} catch (EOFException eofe) {
					DrawingUtil.logIf(AppContext.reloadFlag,
							"JudeToJava:convert -- EOFException");
				} finally {
					// Closing the buffered writer flushes its output to the file, so it has to
					// happen even when writing fails part way.
					if (writer != null) {
						writer.close();
					}
					if (bReader != null) {
						bReader.close();
					}
					if (reader != null) {
						reader.close();
					}
				}
			}
		}
	}

	/**
	 * Unlike collectClassifiers, this keeps every classifier, including nested ones and the kinds
	 * filtered out for selection.
	 */
	private List collectAllClassifiers() {
		List list = new ArrayList();
		Iterator it = model.entityIterator();
		while (it.hasNext()) {
			Object o = it.next();
			if (o instanceof UClassifier) {
				list.add(o);
			}
		}
		return list;
	}

	/**
	 * Adds to importList the top-level type that must be imported for clazz to refer to typeName.
	 * Nothing is added when either is null, when they are the same classifier, when typeName has
	 * no namespace, when its package is java.lang or when both share an owning package.
	 */
	public void addImportIfNeeded(List importList, UClassifier clazz,
			UClassifier typeName) {
		if (clazz == null || typeName == null || clazz == typeName) {
			return;
		}

		if (typeName.getNamespace() == null) {
			return;
		}

		UNamespace clazzPackage = getOwningPackage(clazz);
		UNamespace typeNamePackage = getOwningPackage(typeName);

		// getPackageName maps a null owning package and the project model to an empty string, so
		// only a real java.lang package ends here.
		if (getPackageName((UPackage) typeNamePackage).equals("java.lang")) {
			return;
		}

		// Types in the same owning package need no import; the comparison is by identity of the
		// package object.
		if (clazzPackage == typeNamePackage) {
			return;
		}

		// For a nested type such as Outer.Inner only Outer is imported, since fields and
		// parameters name the type as Outer.Inner.
		UNamespace importType = findTypeUnderPackage(typeName);
		if (importType == null) {
			return;
		}

		// The list doubles as a set, so a type used many times is imported once.
		if (!importList.contains(importType)) {
			importList.add(importType);
		}
	}

	/**
	 * Walks up from cls to the namespace just below its owning package, e.g. Inner in Outer in
	 * package p returns Outer, while a top-level class returns itself.
	 */
	private UNamespace findTypeUnderPackage(UClassifier cls) {
		UNamespace owningPackage = getOwningPackage(cls);
		UNamespace current = cls;
		while (true) {
			UNamespace ns = current.getNamespace();
			if (ns == owningPackage) {
				break;
			}
			current = ns;
		}
		return current;
	}

	/**
	 * Returns the nearest enclosing package, or null when no ancestor is a package.
	 */
	private UNamespace getOwningPackage(UClassifier cls) {
		UNamespace ns = cls.getNamespace();
		while (ns != null && !(ns instanceof UPackage)) {
			ns = ns.getNamespace();
		}
		return ns;
	}

	/**
	 * Prefixes the names of enclosing classifiers, stopping at the first namespace that is not a
	 * classifier, e.g. Inner in Outer gives "Outer.Inner", then replaces file-name characters with
	 * underscores.
	 */
	public String getQualifiedClassName(UClassifier cls) {
		StringBuffer qualifiedName = new StringBuffer(cls.getNameString());
		UNamespace ns = cls.getNamespace();
		while (ns instanceof UClassifier) {
			qualifiedName.insert(0, ".");
			qualifiedName.insert(0, ns.getNameString());
			ns = ns.getNamespace();
		}
		String r = qualifiedName.toString();
		r = sanitizeFileName(r);
		return r;
	}

	/**
	 * Lowers only the first character, e.g. "OrderItem" gives "orderItem"; a null or empty name
	 * gives "".
	 */
	public String getDecapitalizedName(UClassifier cls) {
		String name = cls.getNameString();
		if (name == null || name.equals("")) {
			return "";
		}
		StringBuffer buf = new StringBuffer();
		char c = name.charAt(0);
		buf.append(Character.toString(Character.toLowerCase(c)));
		buf.append(name.substring(1));
		return buf.toString();
	}

	/**
	 * Interfaces are recognised only by an "interface" stereotype, not by the classifier's model
	 * type.
	 */
	public boolean isInterface(UClassifier cls) {
		return SimpleModelElement.containsSpecifiedStereotype(cls, "interface");
	}

	/**
	 * Builds the full declaration of cls, including nested classifiers found in list, whose text
	 * is indented one tab per nesting level. importList is shared across the recursion so the
	 * caller can emit one import section for the whole file.
	 */
	public String buildClassSource(UClassifier cls, List list,
			List importList) {
		StringBuffer source = new StringBuffer();

		source.append(buildJavadoc(cls));

		// add class modifiers. (visibility, abstract, final)
		String classModifiers = getClassModifiers(cls);
		source.append(classModifiers);

		// if this class is nested, add the modifier "static" into source code.
		if (isNestedClassifier(cls)) {
			if (hasBlankStaticAttribute(cls) || hasStaticOperation(cls)
					|| hasStaticNestedMember(cls) || isNestedInInterface(cls)) {
				source.append("static ");
			}
		}

		// if the class is an interface, add reserved word "interface" into
		// source code.
		if (isInterface(cls)) {

			source.append("interface ");

		} else {

			source.append("class ");

		}

		// The simple name is used here; getQualifiedClassName is used only where the type is
		// referred to from elsewhere.
		source.append(sanitizeFileName(cls.getName().getName()));

		StringBuffer implementsSection = buildImplementsClause(cls, importList);
		StringBuffer extendsBuffer = buildExtendsClause(cls, importList);

		// An interface lists every supertype after a single " extends": non-interface
		// generalizations first, then interface generalizations and used interfaces, separated by
		// a comma.
		if (isInterface(cls)) {

			// The keyword is added only when at least one of the two clauses produced text.
			if (!(extendsBuffer == null && implementsSection == null)) {
				source.append(" extends");
			}

			if (extendsBuffer != null) {
				source.append(extendsBuffer);
			}

			if (implementsSection != null) {
				if (extendsBuffer != null) {
					source.append(",");
				}
				source.append(implementsSection.toString());
			}

		} else {

			if (extendsBuffer != null) {
				source.append(" extends");
				source.append(extendsBuffer.toString());
			}

			if (implementsSection != null) {
				source.append(" implements");
				source.append(implementsSection.toString());
			}

		}
		// The line holding a single space survives appendIndented, whose tokenizer drops empty
		// lines, so it keeps a visible gap in nested output.
		source.append(new StringBuffer().append(" {").append(lineSeparator)
				.append(" ").append(lineSeparator).toString());

		// Classifiers whose direct namespace is cls are emitted before its fields and methods,
		// each through a recursive call.
		Iterator it1 = list.iterator();
		while (it1.hasNext()) {
			UClassifier clazz = (UClassifier) it1.next();
			if (cls == clazz.getNamespace()) {
				appendIndented(source, buildClassSource(clazz, list,
						importList));
			}
		}

		appendIndented(source, buildFieldsSource(cls, importList));
		appendIndented(source, buildMethodsSource(cls, importList));
		source.append(new StringBuffer().append("}").append(lineSeparator)
				.append(" ").append(lineSeparator).toString());
		return source.toString();
	}

	/**
	 * True only for a classifier whose direct owner is a classifier stereotyped "interface".
	 */
	private boolean isNestedInInterface(UClassifier cls) {
		if (isNestedClassifier(cls)) {
			if (cls.getNamespace() instanceof UClassifier
					&& isInterface((UClassifier) cls.getNamespace())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Searches owned classifiers at any depth; a nested interface, or a nested classifier with a
	 * static operation or a static attribute that has no initial value, makes the owner count as
	 * needing static.
	 */
	private boolean hasStaticNestedMember(UClassifier cls) {
		Iterator allFeature = cls.getAllOwnedElements().iterator();
		while (allFeature.hasNext()) {
			Object feature = allFeature.next();
			if (feature instanceof UClassifier) {
				if (isInterface((UClassifier) feature)) {
					return true;
				}
				if (hasStaticOperation((UClassifier) feature)) {
					return true;
				}
				if (hasBlankStaticAttribute((UClassifier) feature)) {
					return true;
				}
				if (hasStaticNestedMember((UClassifier) feature)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Any namespace that is not a package counts as nested, including a null namespace.
	 */
	private boolean isNestedClassifier(UClassifier cls) {
		if (!(cls.getNamespace() instanceof UPackage)) {
			return true;
		}
		return false;
	}

	/**
	 * Owner scope CLASSIFIER is how the model marks a static operation.
	 */
	private boolean hasStaticOperation(UClassifier cls) {
		List bValues = cls.getBehavioralFeatures();

		Iterator it = bValues.iterator();
		while (it.hasNext()) {
			UBehavioralFeature bFeature = (UBehavioralFeature) it.next();
			if (bFeature.getOwnerScope().equals(UScopeKind.CLASSIFIER)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Finds a static attribute whose initial value body is empty. Each classifier-scope structural
	 * feature is cast to UAttribute, and its initial value and body must be non-null.
	 */
	private boolean hasBlankStaticAttribute(UClassifier cls) {
		List sValues = cls.getStructuralFeatures();
		Iterator it = sValues.iterator();
		while (it.hasNext()) {
			UStructuralFeature sFeature = (UStructuralFeature) it.next();
			if (sFeature.getOwnerScope().equals(UScopeKind.CLASSIFIER)) {
				if ("".equals(((UAttribute) sFeature).getInitialValue()
						.getBody().toString())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Builds the text after " extends" from generalizations whose supertype is not an interface,
	 * e.g. " Base" or " A, B". It returns null when there are none. Imports are recorded for every
	 * supertype, interface or not.
	 */
	private StringBuffer buildExtendsClause(UClassifier cls, List importList) {
		StringBuffer extendsBuffer = null;
		Iterator it = cls.getGeneralizations().iterator();
		while (it.hasNext()) {
			UGeneralization generalization = (UGeneralization) it.next();
			UGeneralizableElement gT = generalization.getSupertype();
			if (gT instanceof UClassifier) {
				UClassifier superCls = (UClassifier) gT;
				addImportIfNeeded(importList, cls, superCls);
				if (isInterface(superCls)) {
					continue;
				}
				if (extendsBuffer == null) {
					extendsBuffer = new StringBuffer(" ");
				} else {
					extendsBuffer.append(", ");
				}
				extendsBuffer.append(getQualifiedClassName(superCls));
			}
		}
		return extendsBuffer;
	}

	/**
	 * Combines interface generalizations with interfaces reached through usage dependencies into
	 * one buffer that starts with a space, or returns null when there are none.
	 */
	private StringBuffer buildImplementsClause(UClassifier cls, List importList) {
		StringBuffer implementsBuffer = buildInterfaceExtendsClause(cls,
				importList);

		implementsBuffer = appendDependencyInterfaces(cls, importList,
				implementsBuffer);

		return implementsBuffer;
	}

	/**
	 * Appends each used interface to the given buffer, creating it when it is null, and records an
	 * import for each.
	 */
	private StringBuffer appendDependencyInterfaces(UClassifier cls,
			List importList, StringBuffer implementsBuffer) {
		Iterator dI = getUsedInterfaces(cls).iterator();
		while (dI.hasNext()) {
			UClassifier interfaceType = (UClassifier) dI.next();
			addImportIfNeeded(importList, cls, interfaceType);
			if (implementsBuffer == null) {
				implementsBuffer = new StringBuffer(" ");
			} else {
				implementsBuffer.append(", ");
			}
			implementsBuffer.append(getQualifiedClassName(interfaceType));
		}
		return implementsBuffer;
	}

	/**
	 * Collects interfaces that cls depends on through usage dependencies. Only the first supplier
	 * of each dependency is looked at, only classifiers stereotyped "interface" are kept, and each
	 * appears once in first-seen order.
	 */
	private List getUsedInterfaces(UClassifier cls) {
		List usedInterfaces = new ArrayList();
		List dependencies = cls.getClientDependencys();
		Iterator it = dependencies.iterator();
		while (it.hasNext()) {
			UDependency dep = (UDependency) it.next();
			List suppliers = dep.getSupplier();
			if (suppliers == null || suppliers.size() == 0) {
				continue;
			}
			UModelElement supplier = (UModelElement) suppliers.get(0);
			if (dep instanceof UUsage && supplier instanceof UClassifier) {
				if (!usedInterfaces.contains(supplier)) {
					UClassifier supplierClsfr = (UClassifier) supplier;
					if (isInterface(supplierClsfr)) {
						usedInterfaces.add(supplier);
					}
				}
			}
		}
		return usedInterfaces;
	}

	/**
	 * Same walk as buildExtendsClause, but it keeps only supertypes stereotyped "interface".
	 */
	private StringBuffer buildInterfaceExtendsClause(UClassifier cls,
			List importList) {
		StringBuffer implementsBuffer = null;
		Iterator it = cls.getGeneralizations().iterator();
		while (it.hasNext()) {
			UGeneralization generalization = (UGeneralization) it.next();
			UGeneralizableElement general = generalization.getSupertype();
			if (general instanceof UClassifier) {
				UClassifier superCls = (UClassifier) general;
				addImportIfNeeded(importList, cls, superCls);
				if (isInterface(superCls)) {
					if (implementsBuffer == null) {
						implementsBuffer = new StringBuffer(" ");
					} else {
						implementsBuffer.append(", ");
					}
					implementsBuffer.append(getQualifiedClassName(superCls));
				}
			}
		}
		return implementsBuffer;
	}

	/**
	 * Member types of an interface are implicitly public, so "public" replaces the model's own
	 * visibility there. isLeaf maps to final.
	 */
	public String getClassModifiers(UClassifier cls) {
		StringBuffer buf = new StringBuffer();
		if (isNestedClassifier(cls)
				&& cls.getNamespace() instanceof UClassifier
				&& isInterface((UClassifier) cls.getNamespace())) {
			buf.append("public ");
		} else {
			buf.append(getVisibilityModifier(cls));
		}
		if (cls.isAbstract()) {
			buf.append("abstract ");
		}
		if (cls.isLeaf()) {
			buf.append("final ");
		}
		return buf.toString();
	}

	/**
	 * Field modifiers for an association end: classifier target scope maps to static and frozen
	 * changeability to final. Null values add nothing.
	 */
	public String getAssociationEndModifiers(UAssociationEnd ae) {
		StringBuffer buf = new StringBuffer();
		buf.append(getVisibilityModifier(ae));
		UScopeKind targetScope = ae.getTargetScope();
		if (targetScope != null) {
			if (targetScope.equals(UScopeKind.CLASSIFIER)) {
				buf.append("static ");
			}
		}
		if (ae.getChangeable() != null) {
			if (ae.getChangeable().equals(UChangeableKind.FROZEN)) {
				buf.append("final ");
			}
		}
		return buf.toString();
	}

	/**
	 * Package visibility, an unknown visibility or a null one all yield no keyword, which Java
	 * reads as package-private.
	 */
	private String getVisibilityModifier(Object obj) {
		String visibilityModifier = "";
		UVisibilityKind visibility = getVisibility(obj);
		if (visibility != null) {
			if (visibility.equals(UVisibilityKind.PUBLIC)) {
				visibilityModifier = "public ";
			} else if (visibility.equals(UVisibilityKind.PROTECTED)) {
				visibilityModifier = "protected ";
			} else if (visibility.equals(UVisibilityKind.PRIVATE)) {
				visibilityModifier = "private ";
			} else if (visibility.equals(UVisibilityKind.PACKAGE)) {
				visibilityModifier = "";
			}
		}
		return visibilityModifier;
	}

	/**
	 * A classifier's visibility comes from its namespace ownership; an object that is not a
	 * classifier, feature or association end gives null.
	 */
	private UVisibilityKind getVisibility(Object obj) {
		UVisibilityKind visibility = null;
		if (obj instanceof UClassifier) {
			UClassifier cls = (UClassifier) obj;

			visibility = cls.getNamespaceOwnership().getVisibility();
		} else if (obj instanceof UFeature) {
			UFeature f = (UFeature) obj;
			visibility = f.getVisibility();
		} else if (obj instanceof UAssociationEnd) {
			UAssociationEnd ae = (UAssociationEnd) obj;
			visibility = ae.getVisibility();
		}
		return visibility;
	}

	/**
	 * Owner scope must be non-null here; CLASSIFIER scope becomes static.
	 */
	public String getFeatureModifiers(UFeature feature) {
		StringBuffer buf = new StringBuffer();
		buf.append(getVisibilityModifier(feature));
		if (feature.getOwnerScope().equals(UScopeKind.CLASSIFIER)) {
			buf.append("static ");
		}
		return buf.toString();
	}

	/**
	 * Any concurrency other than SEQUENTIAL becomes synchronized; getConcurrency must not return
	 * null.
	 */
	public String getOperationModifiers(UOperation op) {
		StringBuffer buf = new StringBuffer(getFeatureModifiers(op));
		if (op.isAbstract()) {
			buf.append("abstract ");
		}
		UCallConcurrencyKind concurrency = op.getConcurrency();
		if (!concurrency.equals(UCallConcurrencyKind.SEQUENTIAL)) {
			buf.append("synchronized ");
		}
		if (op.isLeaf()) {
			buf.append("final ");
		}
		return buf.toString();
	}

	/**
	 * Frozen changeability becomes final; getChangeable must not return null.
	 */
	public String getAttributeModifiers(UAttribute attr) {
		StringBuffer buf = new StringBuffer(getFeatureModifiers(attr));
		if (attr.getChangeable().equals(UChangeableKind.FROZEN)) {
			buf.append("final ");
		}
		return buf.toString();
	}

	/**
	 * Attribute fields come first, then fields for navigable association ends, all in one buffer.
	 */
	public String buildFieldsSource(UClassifier cls, List importList) {
		StringBuffer aSource = new StringBuffer();
		aSource = appendAttributeFields(cls, importList);
		appendAssociationEndFields(cls, importList, aSource);
		return aSource.toString();
	}

	/**
	 * For each association end attached to cls, a field is added for the opposite end when that
	 * end is navigable and not derived. Both connections 0 and 1 are read, so each association is
	 * treated as binary.
	 */
	private void appendAssociationEndFields(UClassifier cls, List importList,
			StringBuffer aSource) {
		Iterator it = cls.getAssociationEnds().iterator();
		while (it.hasNext()) {
			UAssociationEnd ae = (UAssociationEnd) it.next();
			UAssociation asso = ae.getAssociation();
			UAssociationEnd[] endPoints = new UAssociationEnd[2];
			endPoints[0] = asso.getConnection(0);
			endPoints[1] = asso.getConnection(1);
			UAssociationEnd thisEnd = null;
			UAssociationEnd otherEnd = null;
			UClassifier type = null;
			// ae is the end attached to cls; the other end supplies the field's type,
			// multiplicity, name, modifiers and initial value.
			if (endPoints[0].equals(ae)) {
				thisEnd = endPoints[0];
				otherEnd = endPoints[1];
				type = endPoints[1].getType();
			} else {
				thisEnd = endPoints[1];
				otherEnd = endPoints[0];
				type = endPoints[0].getType();
			}
			if (SimpleModelElement.isDerivedElement(otherEnd)) {
				continue;
			}
			if (otherEnd.isNavigable()) {
				String modifier = getAssociationEndModifiers(otherEnd);
				String name;
				String typeName;
				// For an association class the field is typed by the association class itself
				// rather than by the opposite participant.
				if (asso instanceof UAssociationClass) {
					typeName = getQualifiedClassName((UClassifier) asso);
					addImportIfNeeded(importList, cls, (UClassifier) asso);
				} else {
					typeName = getQualifiedClassName(type);
				}
				String elementName;
				// A qualifier on this end always yields a one-dimensional array; otherwise
				// dimensions follow the opposite end's multiplicity, e.g. 0..* gives "[]".
				if (!thisEnd.getQualifiers().isEmpty()) {
					elementName = new StringBuffer().append(typeName)
							.append("[]").toString();
				} else {
					elementName = new StringBuffer().append(typeName).append(
							getArrayDimensions(otherEnd.getMultiplicity()))
							.toString();
				}
				String variableName = "";
				if (asso instanceof UAssociationClass) {
					name = getDecapitalizedName((UClassifier) asso);
					name = sanitizeFileName(name);
				} else {
					name = otherEnd.getName().getName();
					name = sanitizeFileName(name);
					// Without a role name the field is named after the type, e.g. type Order gives
					// "order".
					if (name == null || name.equals("")) {
						name = getDecapitalizedName(type);
						name = sanitizeFileName(name);
					}
				}
				addImportIfNeeded(importList, cls, type);
				aSource.append(buildJavadoc(otherEnd));

				aSource
						.append(new StringBuffer().append(modifier).append(
								elementName).append(' ').append(name).toString());
				// Only a non-null body whose string form is non-empty produces an initializer.
				UExpression init = otherEnd.getInitialValue();
				if (init != null) {
					Object value = init.getBody().getBody();
					if (value != null && value.toString().length() > 0) {
						aSource.append(new StringBuffer().append(" = ").append(
								value).toString());
					}
				}

				// The trailing space line keeps a blank-looking line after each field once
				// appendIndented re-splits the text.
				aSource.append(new StringBuffer().append(";")
						.append(lineSeparator).append(" ")
						.append(lineSeparator).toString());
			}
		}
	}

	/**
	 * Writes one field per non-derived attribute, using its type, multiplicity, modifiers and
	 * initial value; the attribute name is written as stored, without sanitizing.
	 */
	private StringBuffer appendAttributeFields(UClassifier cls, List importList) {
		StringBuffer aSource;
		aSource = new StringBuffer();
		List vals = cls.getStructuralFeatures();
		Iterator it = vals.iterator();
		while (it.hasNext()) {
			Object ovj = it.next();
			if (ovj instanceof UAttribute) {
				UAttribute attr = (UAttribute) ovj;
				if (SimpleModelElement.isDerivedElement(attr)) {
					continue;
				}

				aSource.append(buildJavadoc(attr));

				String typeName = getQualifiedClassName(attr.getType());
				addImportIfNeeded(importList, cls, attr.getType());
				String elementName = new StringBuffer().append(typeName)
						.append(getArrayDimensions(attr.getMultiplicity()))
						.toString();
				aSource.append(getAttributeModifiers(attr));

				aSource.append(elementName);
				aSource.append(" ");
				aSource.append(attr.getName().getName());

				UExpression init = attr.getInitialValue();
				if (init != null) {
					Object value = init.getBody().getBody();
					if (value != null && value.toString().length() > 0) {
						aSource.append(new StringBuffer().append(" = ").append(
								value).toString());
					}
				}

				aSource.append(new StringBuffer().append(";")
						.append(lineSeparator).append(" ")
						.append(lineSeparator).toString());
			}
		}
		// For an association class, each connection adds a field typed by the opposite
		// participant, so a navigable pair of ends yields fields for both sides.
		if (cls instanceof UAssociationClass) {
			Iterator roles = ((UAssociationClass) cls).getConnections()
					.iterator();
			while (roles.hasNext()) {
				UAssociationEnd ae = (UAssociationEnd) roles.next();
				UAssociation asso = ae.getAssociation();
				UAssociationEnd[] endPoints = new UAssociationEnd[2];
				endPoints[0] = asso.getConnection(0);
				endPoints[1] = asso.getConnection(1);
				UAssociationEnd thisEnd = null;
				UAssociationEnd otherEnd = null;
				UClassifier type = null;
				if (endPoints[0].equals(ae)) {
					thisEnd = endPoints[0];
					otherEnd = endPoints[1];
					type = endPoints[1].getType();
				} else {
					thisEnd = endPoints[1];
					otherEnd = endPoints[0];
					type = endPoints[0].getType();
				}
				if (SimpleModelElement.isDerivedElement(otherEnd)) {
					continue;
				}
				if (otherEnd.isNavigable()) {
					String modifier = getAssociationEndModifiers(otherEnd);
					String typeName = getQualifiedClassName(type);
					String nm = otherEnd.getName().getName();
					nm = sanitizeFileName(nm);
					if (nm == null || nm.equals("")) {
						nm = getDecapitalizedName(type);
						nm = sanitizeFileName(nm);
					}
					addImportIfNeeded(importList, cls, type);
					aSource.append(buildJavadoc(otherEnd));
					aSource.append(new StringBuffer().append(modifier).append(
							typeName).append(' ').append(nm).toString());
					UExpression init = otherEnd.getInitialValue();
					if (init != null) {
						Object value = init.getBody().getBody();
						if (value != null && value.toString().length() > 0) {
							aSource
									.append(new StringBuffer().append(" = ")
											.append(value).toString());
						}
					}
					aSource.append(new StringBuffer().append(";").append(
							lineSeparator).append(" ").append(lineSeparator)
							.toString());
				}
			}
		}
		return aSource;
	}

	/**
	 * nullチェックを含む。(多重度指定がないときは空文字列を返す)
	 * 
	 * @param multiplicity
	 */
	public String getArrayDimensions(UMultiplicity multiplicity) {
		// Maps multiplicity to array brackets: a single range within 0..1 or an unknown range
		// gives none, any other single range one pair, and n ranges n pairs, e.g. four ranges give
		// "[][][][]". A null multiplicity or null range list gives "".
		String result = "";
		if (multiplicity == null) {
			return result;
		}
		if (multiplicity.getMultiplicityRanges() == null) {
			return result;
		}
		int size = multiplicity.getMultiplicityRanges().size();
		if (size == 0) {
			result = "";
		} else if (size == 1) {
			UMultiplicityRange mr = multiplicity.getMultiplicityRange(0);
			int lower = mr.getLower();
			int upper = mr.getUpper();
			if ((lower == 0 || lower == 1) && (upper == 0 || upper == 1)) {
				result = "";
			} else if (mr.isUnknown()) {
				result = "";
			} else {
				result = "[]";
			}
		} else if (size == 2) {
			result = "[][]";
		} else if (size == 3) {
			result = "[][][]";
		} else {
			StringBuffer arrayDimensions = new StringBuffer("[][][]");
			for (int i = 3; i < size; i++) {
				arrayDimensions.append("[]");
			}
			result = arrayDimensions.toString();
		}
		return result;
	}

	public String buildMethodsSource(UClassifier cls, List importList) {
		StringBuffer source = new StringBuffer();
		List allMethodsFromInterface = new ArrayList();
		// The classifier's own features go in first, so an interface operation with the same name
		// and parameters is skipped and the own declaration wins.
		allMethodsFromInterface.addAll(cls.getBehavioralFeatures());
		Iterator iter = getUsedInterfaces(cls).iterator();

		while (iter.hasNext()) {
			Object o = iter.next();
			if (o instanceof UClassifier
					&& isInterface((UClassifier) o)) {
				List methods = ((UClassifier) o).getBehavioralFeatures();
				for (int i = 0; i < methods.size(); i++) {
					Object behavioralFeature = methods.get(i);
					if (behavioralFeature instanceof UOperation) {
						UOperation bf = (UOperation) behavioralFeature;
						if (!containsMatchingOperation(
								allMethodsFromInterface, bf)) {
							allMethodsFromInterface.add(bf);
						}
					}
				}
			}
		}

		Iterator it = allMethodsFromInterface.iterator();
		while (it.hasNext()) {
			Object o = it.next();
			if (!(o instanceof UOperation)) {
				continue;
			}
			UOperation op = (UOperation) o;
			// Own operations use their own definition as Javadoc; operations taken from interfaces
			// get a Javadoc with an @see link back to the interface.
			if (cls.getBehavioralFeatures().contains(op)) {
				source.append(buildJavadoc(op));
			} else {
				source.append(buildOperationJavadoc(op));
			}
			String returnType = null;
			StringBuffer parameters = null;
			Iterator it2 = op.getParameters().iterator();
			while (it2.hasNext()) {
				UParameter param = (UParameter) it2.next();
				String typeName = getQualifiedClassName(param.getType());
				addImportIfNeeded(importList, cls, param.getType());
				// Only JUParameter carries a multiplicity, so array brackets are added for it
				// alone.
				if (param instanceof JUParameter) {
					JUParameter pa = (JUParameter) param;
					UMultiplicity multiplicity = pa.getMultiplicity();
					String arrayDimensions = getArrayDimensions(multiplicity);
					typeName = new StringBuffer().append(typeName).append(
							arrayDimensions).toString();
				}
				// The RETURN-kind parameter supplies the return type; without one none is printed,
				// which suits a constructor-like declaration.
				if (param.getKind().equals(UParameterDirectionKind.RETURN)) {
					returnType = typeName;
				} else {
					String paramName = param.getName().getName();
					// A parameter name starting with "this$" is synthetic and is left out of the
					// parameter list.
					if (paramName.startsWith("this$")) {
						continue;
					}
					if (parameters == null) {
						parameters = new StringBuffer();
					} else {
						parameters.append(", ");
					}
					parameters.append(typeName);
					parameters.append(" ");
					parameters.append(paramName);
				}
			}

			source.append(getOperationModifiers(op));
			if (returnType != null) {
				source.append(returnType);
				source.append(" ");
			}

			source.append(op.getName().getName());
			if (parameters == null) {
				source.append("()");
			} else {
				source.append("(");
				source.append(parameters);
				source.append(")");
			}
			// Abstract operations and all operations of an interface end with ";"; others get a
			// body holding a default return.
			if (op.isAbstract()) {
				source.append(new StringBuffer().append(";").append(
						lineSeparator).toString());
				continue;
			} else if (isInterface(cls)) {
				source.append(new StringBuffer().append(";").append(
						lineSeparator).toString());
				continue;
			} else {
				source.append(" {");
				source.append(getDefaultReturnStatement(returnType));
				source.append(new StringBuffer().append(lineSeparator)
						.append("}").append(lineSeparator).append(" ").append(
								lineSeparator).toString());
			}
		}
		return source.toString();
	}

	/**
	 * Matches by name and parameters through isSameSignature; entries that are not operations are
	 * skipped.
	 */
	private boolean containsMatchingOperation(List methods, UOperation method) {
		for (int i = 0; i < methods.size(); i++) {
			Object o = methods.get(i);
			if (o instanceof UOperation) {
				if (isSameSignature((UOperation) o, method)) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean isSameSignature(UOperation op1, UOperation op2) {
		// operation name, parameter names and their types have to match.
		// the return type is not compared.
		if (!op1.getName().getName().equals(op2.getName().getName())) {
			return false;
		}
		List parameters1 = op1.getParameters();
		List parameters2 = op2.getParameters();
		if (parameters1.size() != parameters2.size()) {
			return false;
		}

		// k indexes op2's parameters and skips its RETURN entries, so in(a:int), return:void
		// matches return:void, in(a:int). Running out of op2 parameters before op1's inputs end
		// gives false.
		int k = -1;
		for (int j = 0; j < parameters1.size(); j++) {
			// parameter1 : a parameter1 in operation1
			UParameter parameter1 = (UParameter) parameters1.get(j);
			if (parameter1.getKind().equals(UParameterDirectionKind.RETURN)) {
				continue;
			}
			String param1Name = parameter1.getName().getName();
			String param1Type = getQualifiedClassName(parameter1.getType());
			// parameter1 is compared with the parameter of operation2 in the same place, return
			// parameters left aside.
			do {
				if (++k == parameters2.size()) {
					return false;
				}
			} while (((UParameter) parameters2.get(k)).getKind().equals(
					UParameterDirectionKind.RETURN));
			{
				UParameter parameter2 = (UParameter) parameters2.get(k);
				String param2Name = parameter2.getName().getName();
				String param2Type = getQualifiedClassName(parameter2.getType());
				// if parameter name not matched each other, break this method
				// and return false;
				if (!param1Name.equals(param2Name)) {
					return false;
				}
				// is same thing with above.
				if (!param1Type.equals(param2Type)) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Builds a placeholder return so a stub compiles: numeric primitives and char get 0, boolean
	 * false and any other type null, e.g. "int" gives a new line with a tab and "return 0;". No
	 * return type or "void" gives "".
	 */
	private String getDefaultReturnStatement(String returnType) {
		String source = "";
		if (returnType == null) {
			return source;
		}
		if (returnType.equals("void")) {
			return source;
		}
		StringBuffer returntyped = new StringBuffer();
		returntyped.append(source);
		returntyped.append(lineSeparator);
		returntyped.append("\treturn ");

		if ("double".equals(returnType)) {
			returntyped.append("0");
		} else if ("char".equals(returnType)) {
			returntyped.append("0");
		} else if ("byte".equals(returnType)) {
			returntyped.append("0");
		} else if ("short".equals(returnType)) {
			returntyped.append("0");
		} else if ("long".equals(returnType)) {
			returntyped.append("0");
		} else if ("int".equals(returnType)) {
			returntyped.append("0");
		} else if ("float".equals(returnType)) {
			returntyped.append("0");
		} else if ("boolean".equals(returnType)) {
			returntyped.append("false");
		} else {
			returntyped.append("null");
		}
		returntyped.append(";");
		return returntyped.toString();
	}

	/**
	 * StringTokenizer treats each character of lineSeparator as a delimiter and merges runs of
	 * them, so empty lines disappear and every remaining line gets one leading tab.
	 */
	public void appendIndented(StringBuffer sb, String s) {
		StringTokenizer st = new StringTokenizer(s, lineSeparator);
		while (st.hasMoreTokens()) {
			String line = st.nextToken();
			sb.append("\t");
			sb.append(line);
			sb.append(lineSeparator);
		}
	}

	/**
	 * Writes one import per entry, e.g. "import com.acme.Foo;", followed by one blank line, or ""
	 * when nothing is written. Entries whose namespace is the project model are skipped.
	 */
	public String buildImportStatements(List iList) {
		StringBuffer buf = new StringBuffer();
		Iterator it = iList.iterator();
		while (it.hasNext()) {
			UClassifier cls = (UClassifier) it.next();
			if (cls.getNamespace() != ModelTraversal.getProjectModel(model)) {
				// Entries come from findTypeUnderPackage, so each one's namespace is its owning
				// package and the cast holds.
				String pkgName = getPackageName((UPackage) cls.getNamespace());
				buf.append(new StringBuffer().append("import ").append(pkgName)
						.append(".").append(sanitizeFileName(cls.getName().toString())).append(";").append(
						lineSeparator).toString());
			}
		}
		if (buf.length() == 0) {
			return "";
		}
		buf.append(lineSeparator);
		return buf.toString();
	}

	/**
	 * The default package, or the project model, gets an empty package name, so no declaration is
	 * written.
	 */
	public String buildPackageDeclaration(UPackage pkg) {
		String packageName = getPackageName(pkg);
		packageName = sanitizeFileName(packageName);
		if (packageName.length() == 0) {
			return packageName;
		}
		return new StringBuffer().append("package ").append(packageName)
				.append(";").append(lineSeparator).append(lineSeparator)
				.toString();
	}

	/**
	 * Joins sanitized package names from the outermost package below the project model down to
	 * pkg, e.g. model > com > acme gives "com.acme". null or the project model give "".
	 */
	public String getPackageName(UPackage pkg) {
		String result = "";
		if (pkg == null) {
			return result;
		}
		if (pkg == ModelTraversal.getProjectModel(model)) {
			return result;
		}
		StringBuffer pkgName = new StringBuffer(sanitizeFileName(pkg.getName().getName()));
		// The walk casts each owner to UPackage and stops at the project model or at a null
		// namespace.
		while ((pkg = (UPackage) pkg.getNamespace()) != null) {
			if (pkg == ModelTraversal.getProjectModel(model)) {
				break;
			}
			pkgName.insert(0, '.');
			pkgName.insert(0, sanitizeFileName(pkg.getName().getName()));
		}
		return pkgName.toString();
	}

	/**
	 * Builds a Javadoc block from the element's definition and tagged values. It returns "" when
	 * both are empty, so no block is emitted.
	 */
	public String buildJavadoc(UModelElement element) {
		StringBuffer javadoc = new StringBuffer();

		String definition = element.getDefinition().getBody();
		String tva = getTaggedValuesText(element);

		// The newline separating definition from tags is added only when both are present, so
		// there is no blank comment line in other cases.
		if (definition.length() > 0 && tva.length() > 0) {
			definition = new StringBuffer().append(definition).append("\n")
					.toString();
		}

		appendCommentLines(javadoc, definition);
		appendCommentLines(javadoc, tva);

		if (javadoc.length() == 0) {
			return "";
		}

		javadoc
				.insert(
						0,
						new StringBuffer().append(lineSeparator).append("/**")
								.append(lineSeparator).toString());

		javadoc.append(new StringBuffer().append(" */").append(lineSeparator)
				.toString());

		return javadoc.toString();
	}

	private String buildOperationJavadoc(UOperation op) {
		StringBuffer javadoc = new StringBuffer();

		UClassifier declarer = op.getOwner();
		// The @see text is never empty, so the block always exists and the tagged values follow it
		// on a new line when present.
		String see = new StringBuffer().append("@see ").append(
				getQualifiedName(declarer)).append("#").append(
				getOperationSignature(op)).toString();
		String tva = getTaggedValuesText(op);

		if (see.length() > 0 && tva.length() > 0) {
			see = new StringBuffer().append(see).append("\n").toString();
		}

		appendCommentLines(javadoc, see);
		appendCommentLines(javadoc, tva);

		if (javadoc.length() == 0) {
			return "";
		}

		javadoc
				.insert(
						0,
						new StringBuffer().append(lineSeparator).append("/**")
								.append(lineSeparator).toString());

		javadoc.append(new StringBuffer().append(" */").append(lineSeparator)
				.toString());

		return javadoc.toString();
	}

	/**
	 * Package name plus the classifier's own name, e.g. "com.acme.Foo"; names of enclosing
	 * classifiers are not included. A null classifier gives "".
	 */
	private String getQualifiedName(UClassifier cls) {
		StringBuffer qualifiedName = new StringBuffer("");
		if (cls != null) {
			String packageName = getPackageName((UPackage) getOwningPackage(cls));
			qualifiedName.append(packageName);
			if (!packageName.equals("")) {
				qualifiedName.append(".");
			}
			qualifiedName.append(cls.getNameString());
		}
		return qualifiedName.toString();
	}

	private String getOperationSignature(UOperation op) {
		StringBuffer signature = new StringBuffer("");
		if (op != null) {
			signature.append(op.getNameString());
			signature.append("(");
			boolean isAppended = false;
			for (int i = 0; i < op.getParameters().size(); i++) {
				// Every parameter of op is cast to JUParameter; RETURN parameters are left out, so
				// a signature reads like "run(com.acme.Task, int[])".
				JUParameter param = (JUParameter) op.getParameters().get(i);
				if (!param.getKind().equals(UParameterDirectionKind.RETURN)) {
					if (isAppended) {
						signature.append(", ");
					}
					signature.append(getQualifiedName(param.getType()));
					signature.append(getArrayDimensions(param.getMultiplicity()));
					isAppended = true;
				}
			}
			signature.append(")");
		}
		return signature.toString();
	}

	/**
	 * Prefixes every "\n"-separated line with " *" and no space, e.g. "a\nb" becomes " *a" and "
	 * *b". An empty input adds nothing.
	 */
	public void appendCommentLines(StringBuffer sb, String multiLinesString) {
		if (multiLinesString.length() == 0) {
			return;
		}
		int start = 0;
		do {
			int lineEnd = multiLinesString.indexOf('\n', start);
			String line = null;
			if (lineEnd < 0) {
				line = multiLinesString.substring(start);
			} else {
				line = multiLinesString.substring(start, lineEnd);
			}
			sb.append(" *");
			sb.append(line).append(lineSeparator);
			if (lineEnd < 0) {
				break;
			}
			start = lineEnd + 1;
		} while (true);
	}

	/**
	 * Renders each tagged value as "tag value" on its own line, joined by "\n"; no tagged values
	 * give "".
	 */
	public String getTaggedValuesText(UModelElement element) {
		StringBuffer tva = new StringBuffer();

		List tagList = element.getTaggedValue();
		Iterator it = tagList.iterator();
		while (it.hasNext()) {
			UTaggedValue tv = (UTaggedValue) it.next();
			tva.append(new StringBuffer().append(tv.getTag().getName()).append(
					" ").append(tv.getValue().getBody()).append("\n")
					.toString());
		}
		if (tva.length() == 0) {
			return "";
		}
		String s = tva.toString();
		// Drops the final "\n" so appendCommentLines does not emit an empty trailing comment line.
		return s.substring(0, s.length() - 1);
	}
}
