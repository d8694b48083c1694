/*
 * Resolves type references written as name segments, such as {"java","util","List"} or {"List"},
 * against a UML model, finding or creating the packages and classifiers they name.
 * resolveQualifiedName maps segments to the path of the enclosing namespace. It tries the
 * settings' items and entries, the classifier index, java.lang, the classpath, the class loader
 * and finally the written form, marking enclosing classes with a trailing "$". resolveNamespace
 * turns that path into a namespace, and findOrCreateClassifier or findOrCreateInterface picks or
 * creates the final element there. initialize runs the subclass hook addRelations and then hands
 * this table to the element's SimpleUml parameters.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleInterface;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;
import JP.co.obnevio.caddies.uml.util.TypeExpression;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 型の参照解決を担うLinker
 */
public class TypeResolver extends Hashtable {

    /**
     * Its items and entries rows serve as imports here, and subclasses read further rows from it.
     */
    public StringRows settings;

	/**
	 * Its namespace chain decides both the enclosing-classifier match and the owning package.
	 */
	private UModelElement element;

    private ClassLoader classLoader;

    /**
     * コンストラクタ
     * @param element 生成されたUClassifier要素
     * @param bean 設定情報
     */
    public TypeResolver(UModelElement element, StringRows bean) {
        this.element = element;
        settings = bean;
        // Used only to test whether a name loads as a Java class; it is the loader of the runtime
        // class, which is a subclass's loader when subclassed.
        classLoader = this.getClass().getClassLoader();
    }

    /**
     * UMLモデルの整形
     */
    public void initialize(JomtEntityStore store, List packageList) {

        // Relations are built before this table reaches SimpleUml, so anything stored during that
        // step goes with it.
        addRelations(store, packageList);

        SimpleUmlUtil.getSimpleUml(element).setParameters(this);
    }

    public UModelElement getElement() {
        return element;
    }

    // 設定に従って依存を生成
    public void addRelations(JomtEntityStore store, List packageList) {

    }

    // 型表現を生成
    public void addTypeExpression(JomtEntityStore store,
            List packageList, String[] types, int array) {

        // プリミティブか
        if (types.length == 1) {
            // Only single-segment names can be primitives, e.g. {"int"}; a null lookup falls
            // through to ordinary classifier resolution.
            UPrimitive primitive = JUPrimitive.getPrimitive(types[0]);
            if (primitive != null) {
                // Every call stores under the same key, so a later expression replaces the earlier
                // one.
                put("t2", new TypeExpression(primitive, array));
                return;
            }
        }

        // パッケージ階層を追加
        String[] qName = resolveQualifiedName(store, types);
        UNamespace namespace = resolveNamespace(store,
                packageList, qName);

        // クラス名を追加
        UClassifier type = findOrCreateClassifier(store,
                namespace, types[types.length - 1]);
        put("t2", new TypeExpression(type, array));
    }

    // 分類子を検索または作成
    public UClassifier findOrCreateClassifier(JomtEntityStore store,
            UNamespace namespace, String name) {

        // Order: an existing classifier of that name in the namespace, then the element's
        // enclosing classifier when its name matches, else a new classifier created in the
        // namespace.
        UClassifier classifier = findClassifier(namespace, name);
        if (classifier != null) {
            return classifier;
        }

        // 外側の分類子を返す
        if (element.getNamespace() instanceof UClassifier &&
                element.getNamespace().getNameString().equals(name)) {
            // Lets a nested element refer to its enclosing classifier by simple name without
            // creating a duplicate.
            return (UClassifier)element.getNamespace();
        }
        return new SimpleClassifier(store).createClassifier(namespace, name);
    }

    // インタフェースを検索または作成
    public UClassifier findOrCreateInterface(JomtEntityStore store,
            UNamespace namespace, String interfaceName) {

        UClassifier interfaze = findClassifier(namespace, interfaceName);
        if (interfaze != null) {
            return interfaze;
        }

        // 外側の分類子を返す
        if (element.getNamespace() instanceof UClassifier &&
                element.getNamespace().getNameString().equals(interfaceName)) {
            return (UClassifier)element.getNamespace();
        }
        // Same search as findOrCreateClassifier, but a missing name becomes an interface.
        return new SimpleInterface(store).createInterface(
                namespace, interfaceName);
    }

    // 分類子を検索
    private UClassifier findClassifier(UNamespace namespace, String name) {

        // A null namespace finds nothing, so the caller goes on to create the element.
        if (namespace == null) {
            return null;
        }
        // The first owned classifier with an equal name wins, and other owned elements are
        // skipped.
        List elements = namespace.getAllOwnedElements();
        for (int i = 0; i < elements.size(); i++) {
            Object element = elements.get(i);
            if (!(element instanceof UClassifier)) {
                continue;
            }
            UClassifier classifier = (UClassifier)element;
            if (classifier.getNameString().equals(name)) {
                return classifier;
            }
        }
        return null;
    }

    // 識別名を構成する配列に補正
    public String[] resolveQualifiedName(JomtEntityStore store, String[] path) {

        String[] qName = null;

        // パッケージが略記された場合
        if (path.length == 1) {
            // Short name: an item ending in that name gives its package, e.g. item
            // {"java","util","List"} and path {"List"} give {"java","util"}.
            String[][] imports = settings.getItems();
            if (imports != null) {
                qName = findPathByLastSegment(imports, path[0]);
                if (qName != null) {
                    return removeSegment(qName, qName.length - 1);
                }
            }
            imports = settings.getEntries();
            if (imports != null) {
                // Entries act as on-demand package imports: the first whose package holds the
                // name, in the classifier index or by class loading, is returned whole.
                qName = findMatchingPath(store, imports, path, false);
                if (qName != null) {
                    return qName;
                }
            }

            // 同一パッケージのクラスに一致するか
            ClassifierIndex index = ClassifierIndex.getInstance(store);
            // The index only gates the search by simple name. The match itself is a classifier
            // owned by one of the owning package's classifiers, compared by toString, and its
            // enclosing path is returned.
            if (index.getClassifiersByName().get(path[0]) != null) {
                UPackage packages = getOwningPackage();
                if (packages != null) {
                    for (int ii = 0; ii < packages.getAllOwnedElements().size(); ii++) {
                        Object objElement = packages.getAllOwnedElements().get(ii);
                        if (objElement instanceof UClassifier) {
                            List children = ((UClassifier) objElement).getAllOwnedElements();
                            for (int i = 0; i < children.size(); i++) {
                                Object child = children.get(i);
                                if (child instanceof UClassifier && path[0].equals(child.toString())) {
                                    return getEnclosingPath((UClassifier) child);
                                }
                            }
                        }
                    }
                }
            }

            // デフォルトのパッケージ
            try {
                // java.lang is the last guess, e.g. "String" gives {"java","lang"}; if it fails
                // too, qName is still null, which resolveNamespace turns into the project model.
                classLoader.loadClass("java.lang." + path[0]);
                return new String[] {"java", "lang"};
            } catch(ClassNotFoundException e) {
				/* do nothing */
            }
        } else {
            // classpath から配置パスを探索
            File[] paths = getClassPathEntries();

            // When some classpath directory holds directories and a .java file matching every
            // segment, the path is returned whole.
            if (findFileInPaths(paths, path) != null) {
                return path;
            }

            // 一致するパッケージ名を試す
            StringBuffer buf = new StringBuffer();
            buf.append(path[0]);
            for (int i = 1; i < path.length; i++) {
                buf.append(".").append(path[i]);
            }
            try {
                // Loads the dotted name, e.g. {"java","util","List"} as java.util.List, and on
                // success drops the class segment to give {"java","util"}.
                if (classLoader.loadClass(buf.toString()) != null) {
                    return removeSegment(path, path.length - 1);
                }
            } catch(ClassNotFoundException e) {
				/* do nothing */
            }
            String[][] imports = settings.getEntries();
            if (imports != null) {
                // Here the path is read as a nested class: entry {"a","b"} with path
                // {"Outer","Inner"} found in the index as a.b.Outer.Inner gives
                // {"a","b","Outer$"}, while a match only by class loading gives {"a","b"}.
                qName = findMatchingPath(store, imports, path, true);
                if (qName != null) {
                    return qName;
                }
            }
            String[][] items = settings.getItems();
            if (items != null) {
                // An item whose class name equals the first path segment marks it as an enclosing
                // class. Item {"a","b","Outer"} with path {"Outer","Inner"} gives
                // {"a","b","Outer$"}. A copy of the settings row is changed, and the last
                // matching item wins.
                for (int i = 0; i < items.length; i++) {
                    String[] item = items[i].clone();
                    if (item[item.length - 1].equals(path[0])) {
                        buf = new StringBuffer();
                        buf.append(item[item.length - 1]).append("$");
                        item[item.length - 1] = buf.toString();
                        qName = item;
                    }
                }
                if (qName != null) {
                    return qName;
                }
            }

            // 記述に従う
            qName = removeSegment(path, path.length - 1);
            if (Character.isUpperCase(qName[qName.length - 1].charAt(0))) {
                buf = new StringBuffer();
                buf.append(qName[qName.length - 1]).append("$");
                qName[qName.length - 1] = buf.toString();
            }
        }
        return qName;
    }

    /**
     * Collects names from the classifier's namespace upward, stopping before the open project
     * model, adds "$" to classifiers, then reverses; Inner inside Outer inside package p gives
     * {"p","Outer$"}.
     */
    private String[] getEnclosingPath(UClassifier classifier) {
        List namespaces = new ArrayList();
        UNamespace namespace = classifier.getNamespace();
        while (namespace != null && namespace !=
            ModelTraversal.getOpenProjectModel()) {

            String namespaceName = namespace.toString();
            if (namespace instanceof UClassifier) {
                namespaceName = namespaceName + "$";
            }
            namespaces.add(namespaces.size(), namespaceName);
            namespace = namespace.getNamespace();
        }
        String[] packages = new String[namespaces.size()];
        for (int i = 0; i < namespaces.size(); i++) {
            packages[i] = (String)namespaces.get(namespaces.size() - 1 - i);
        }
        return packages;
    }

    // 指定した配列の最後尾に要素を追加して返す
    private static String[] appendSegment(String[] src, String last) {
        // Copies src and puts last at the end, e.g. {"a","b"} plus "C$" gives {"a","b","C$"}.
        String[] dest = new String[src.length + 1];
        for (int i = 0; i < dest.length; i++) {
            if (i < src.length) {
                dest[i] = src[i];
            } else {
                dest[i] = last;
            }
        }
        return dest;
    }

    // 指定した配列に対し指定したインデックスの要素を削除して返す
    private static String[] removeSegment(
            String[] src, int index) {

        // Removing the last index, e.g. index 2 of {"a","b","C"}, copies the earlier elements and
        // gives {"a","b"}.
        String[] dest = new String[src.length -1];
        for (int i = 0; i < dest.length; i++) {
            if (i < index) {
                dest[i] = src[i];
            } else if (i != index) {
                dest[i - 1] = src[i];
            }
        }
        return dest;
    }

    // 設定から参照のパッケージ名を検索
    private String[] findMatchingPath(JomtEntityStore store,
            String[][] imports, String[] path, boolean inner) {

        String[] pair = null;

        for (int i = 0; i < imports.length; i++) {
            String[] package2 = imports[i];
            // Each import row is joined with dots into a package name, e.g. {"a","b"} becomes
            // "a.b".
            String packageName = package2[0];
            for (int j = 1; j < package2.length; j++) {
                packageName = packageName + "." + package2[j];
            }
            String delim = ".";
            if (inner) {
                // Nested lookups join the class segments with "$", so {"Outer","Inner"} becomes
                // "Outer$Inner", the binary-name form the class loader also expects.
                delim = "$";
            }
            String classifierPath = path[0];
            for (int j = 1; j < path.length; j++) {
                classifierPath = classifierPath + delim + path[j];
            }
            UClassifier cls = lookupClassifier(
                    store, packageName, classifierPath);
            // The index is tried before the class loader, and the first row that succeeds either
            // way ends the search.
            if (cls != null) {
                if (inner) {
                    pair = package2;
                    for (int j = 0; j < path.length - 1; j++) {
                        pair = appendSegment(pair, path[j] + "$");
                    }
                } else {
                    pair = package2;
                }
                return pair;
            }
            try {
                classLoader.loadClass(packageName + "." + classifierPath);
				/* 見つかった */
                return package2;
            } catch(ClassNotFoundException e) {
				/* 無視 */
            }
        }
        return null;
    }

    // 識別名に対応する分類子を取得
    private UClassifier lookupClassifier(JomtEntityStore store,
            String packageName, String classifierName) {

        // Every "$" becomes "." so the key takes the dotted form, e.g. "a.b" and "Outer$Inner"
        // give "a.b.Outer.Inner".
        while (classifierName.indexOf('$') != -1) {
            classifierName = classifierName.replace('$', '.');
        }
        String path = classifierName;
        // A null or empty package name leaves the bare class name as the key.
        if (packageName != null && !packageName.equals("")) {
            path = packageName + "." + classifierName;
        }
        ClassifierIndex index = ClassifierIndex.getInstance(store);
        return (UClassifier)index.getClassifiersByPath().get(path);
    }

    // 最後尾の一致するパスを返す
    private static String[] findPathByLastSegment(String[][] source,
            String name) {

        for (int i = 0; i < source.length; i++) {
            String[] package2 = source[i];
            // The first row whose last segment equals the name wins.
            if (package2[package2.length - 1].equals(name)) {
                return package2;
            }
        }
        return null;
    }

    // classpathを分解して返す
    public static File[] getClassPathEntries() {
        List paths = new ArrayList();
        String classPath = System.getProperty("java.class.path");
        // Entries are split on the platform path separator.
        StringTokenizer tokenizer = new StringTokenizer(classPath, File.pathSeparator);
        while (tokenizer.hasMoreTokens()) {
            Object path = tokenizer.nextElement();
            paths.add(new File((String)path));
        }
        return (File[]) paths.toArray(new File[paths.size()]);
    }

    // ファイルを指定して分類子を検索
    private static File findFileInPaths(File[] paths, String[] path) {
        for (int i = 0; i < paths.length; i++) {
            File classifier = findFileByPath(paths[i], path);
            if (classifier != null) {
                return classifier;
            }
        }
        return null;
    }

    // 指定したディレクトリを起点にパスをたどって取得
    private static File findFileByPath(File parent, String[] path) {
        File file = null;
        File directory = parent;
        for (int i = 0; i < path.length; i++) {
            // Each segment must name a child of the directory reached so far; the first miss
            // yields null, and a full match yields the file for the last segment.
            file = findChildFile(directory, path[i]);
            if (file == null) {
                break;
            } else {
                directory = file;
            }
        }
        return file;
    }

    // 指定したファイル直下の子でファイル名の一致するものを返す
    private static File findChildFile(File parent, String filename) {
        // A classpath entry that is not a directory, such as an archive, yields no match.
        if (parent.isDirectory()) {
            File[] children = parent.listFiles();
            for (int i = 0; i < children.length; i++) {
                File file = children[i];
                if (matchesFile(file, filename)) {
                    return file;
                }
            }
        }
        return null;
    }

    // 指定したファイル名が一致するか
    private static boolean matchesFile(File file, String name) {
        String filename = file.getName();
        // Files match only as the name plus ".java" and directories only by exact name, so "Foo"
        // matches Foo.java or a directory Foo.
        if (file.isFile()) {
            if (filename.endsWith(".java")) {
                return filename.equals(name + "." + "java");
            } else {
                return false;
            }
        }
        return filename.equals(name);
    }

    // 指定した名前配列が識別するネームスペースを返す
    public UNamespace resolveNamespace(JomtEntityStore store,
            List packageList, String[] path) {

        UModel model = ModelTraversal.getProjectModel(store);
        // A null path, as from an unresolved short name, maps to the project model.
        if (path == null) {
            return model;
        }

        // インナークラス
        if (path.length == 1) {
            // A single "Outer$" segment is looked up as a classifier of that name among the
            // model's owned elements; without a match, the same segment goes on to the package
            // search below.
            if (path[0].endsWith("$")) {
                String name = path[0].substring(0, path[0].length() - 1);
                List is = model.getAllOwnedElements();
                for (Iterator i = is.iterator(); i.hasNext();) {
                    Object object = i.next();
                    if (object instanceof UClassifier) {
                        UClassifier classifier = (UClassifier) object;
                        if (classifier.getNameString().equals(name)) {
                            return classifier;
                        }
                    }
                }
            }
        }

        UPackage rootPackage = null;
        // packageList holds the root packages; the first with a matching name is used, and a newly
        // created root package is appended to the caller's list.
        for (int i = 0; i < packageList.size(); i++) {
            UPackage pack = (UPackage)packageList.get(i);
            if (pack.getNameString().equals(path[0])) {
                rootPackage = pack;
                break;
            }
        }

        if (rootPackage == null) {
            // パッケージ作成
            SimplePackage spkg = new SimplePackage(store);
            rootPackage = spkg.createRootPackage();
            spkg.setName(path[0]);
            packageList.add(rootPackage);
        }

        UNamespace ns = rootPackage;
        // Each further segment is found or created beneath the last. Walking stops at the first
        // classifier, which then serves as the namespace, and any remaining segments are ignored.
        for (int i = 1; i < path.length; i++) {
            ns = getNamespaceChild(store, ns, path[i]);
            if (ns instanceof UClassifier) {
                // クラス配下の場合はクラスを返す
                break;
            }
        }

        return ns;
    }

    /**
     * Walks up from the element's namespace to the nearest package, giving null when no ancestor
     * is one.
     */
    private UPackage getOwningPackage() {
        UModelElement parent = element;
        UNamespace ns = parent.getNamespace();
        while (ns != null) {
            if (ns instanceof UPackage) {
                break;
            }
            ns = ns.getNamespace();
        }
        return (UPackage) ns;
    }

    // 指定したネームスペースの子で、指定した名前に一致するものを返す
    public UNamespace getNamespaceChild(JomtEntityStore store,
            UNamespace ns, String name) {
        return NamespaceResolver.findOrCreateChild(store, ns, name);
    }
}
