/*
 * Turns the settings rows into UML relationships for one classifier. Every row of
 * settings.getValues() yields a generalization between the classifier and a found-or-created
 * general classifier. Every row of settings.getLines() yields a usage from the classifier to a
 * found-or-created interface. Each row is resolved to a package path with resolveQualifiedName and
 * then to a namespace with resolveNamespace, which may create root packages and add them to
 * packageList. addRelations is the hook that TypeResolver.initialize calls.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleGeneralization;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUsage;

import java.util.List;

/**
 * 分類子生成用linker
 */
public class ClassifierLinker extends TypeResolver {

    /**
     * The same object the superclass stores, kept with its UClassifier type so names and
     * relationship ends need no cast.
     */
    private UClassifier classifier;

    /**
     * コンストラクタ
     * @param element 生成されたUClassifier要素
     * @param bean 設定情報
     */
    public ClassifierLinker(UClassifier element, StringRows bean) {
        super(element, bean);
        classifier = element;
    }

    // 設定に従って参照先の依存を生成
    public void addRelations(JomtEntityStore store, List packageList) {

        // A null array skips that relation kind, while an empty one simply makes no relations.
        String[][] generals = settings.getValues();

        // 汎化を追加
        if (generals != null) {
            addGeneralizations(store, packageList, generals);
        }

        String[][] depends = settings.getLines();

        // 使用を追加
        if (depends != null) {
            addUsages(store, packageList, depends);
        }
    }

    /**
     * 汎化を追加する
     *
     * @param generals 汎化情報
     */
    public void addGeneralizations(JomtEntityStore store,
            List packageList, String[][] generals) {

        for (int i = 0; i < generals.length; i++) {
            String[] general = generals[i];
            String[] qName = resolveQualifiedName(store, general);
            String lastSegment = general[general.length - 1];
            // Rows whose last segment equals this classifier's simple name are skipped whatever
            // their package, so {"a","Foo"} is ignored for a classifier named Foo.
            if (classifier.getNameString().equals(lastSegment)) {
                continue;
            }
            UNamespace namespace = resolveNamespace(store,
                    packageList, qName);
            UClassifier generalClassifier = findOrCreateClassifier(store,
                    namespace, general[general.length - 1]);
            new SimpleGeneralization(store).createGeneralization(
                    generalClassifier, classifier);
        }
    }

    /**
     * 使用を追加する
     *
     * @param depends 使用情報
     */
    public void addUsages(JomtEntityStore store,
            List packageList, String[][] depends) {

        // One usage helper serves every row, whereas the generalization loop builds a new helper
        // per row.
        SimpleUsage usage = new SimpleUsage(store);
        for (int i = 0; i < depends.length; i++) {
            String[] dep = depends[i];
            String[] qName = resolveQualifiedName(store, dep);
            String lastSegment = dep[dep.length - 1];
            if (classifier.getNameString().equals(lastSegment)) {
                continue;
            }
            UNamespace namespace = resolveNamespace(store,
                    packageList, qName);
            // Unknown suppliers are created as interfaces, not as plain classifiers.
            UClassifier suplier = findOrCreateInterface(store,
                    namespace, dep[dep.length - 1]);
            usage.createUsage(classifier, suplier);
        }
    }
}
