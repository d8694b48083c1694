/*
 * Manages an interaction diagram together with the collaboration that holds its contents. It
 * creates both, moves them under a package, classifier or operation, removes them, exchanges
 * display settings through a parameter map and checks their mutual links. The typed interactionDgm
 * field, filled by setElement, is read by nearly every method. The kind of parent decides where
 * the diagram hangs: a package becomes the diagram's namespace, while a classifier or operation
 * becomes what the collaboration represents. Each parent-type check loads its Class object by name
 * once and keeps it in a static field shared by all instances.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaboration;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionDiagramImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.util.Iterator;
import java.util.Map;

import unnamed.EntityStore;
import unnamed.TypeChecker;

/**
 * 相互作用図を取り扱うクラスです。
 */
public class SimpleInteractionDiagram extends SimpleDiagram {

    /**
     * <code>SimpleInteractionDiagram</code> のインスタンスを生成します。
     */
    public SimpleInteractionDiagram() {
    }

    /**
     * <code>SimpleInteractionDiagram</code> のインスタンスを生成します。
     * 
     * @param entityStore
     *            エンティティストア
     */
    public SimpleInteractionDiagram(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * <code>SimpleInteractionDiagram</code> のインスタンスを生成します。
     * 
     * @param entityStore
     *            エンティティストア
     * @param diagram
     *            相互作用図
     */
    public SimpleInteractionDiagram(EntityStore entityStore, UDiagram diagram) {
        super(entityStore, diagram);
        // Calls setElement so that the typed interactionDgm field, which the methods below read,
        // is filled as well.
        setElement(diagram);
    }

    /**
     * オブジェクトモデルを設定します。
     * 
     * @param element
     *            オブジェクトモデル
     */
    public void setElement(UElement element) {

        // Only an interaction diagram or null replaces interactionDgm. Any other element keeps the
        // previous value but is still passed to the superclass.
        if (TypeChecker.isInstance(element, uInteractionDiagramClass //
                == null ? uInteractionDiagramClass = loadClass("JP.co."
                + "obnevio.caddies.uml.BehavioralElements.Collaborations."
                + "UInteractionDiagram") : uInteractionDiagramClass)
                || element == null) {
            interactionDgm = (UInteractionDiagram) element;
        }
        super.setElement(element);
    }

    public UDiagram createDiagram(UModelElement parent) {

        // The diagram is added to the entity store and made the wrapped element before its
        // collaboration is built, and then the two are linked in both directions. If parent is not
        // a package, classifier or operation, createCollaboration returns null and the setDiagram
        // call throws NullPointerException.
        UInteractionDiagram diagram = //
        new UInteractionDiagramImp();
        entityStore.addEntity(diagram);
        setElement(diagram);

        // コラボレーションを生成して、相互作用と関連付けます。
        UCollaboration colla = //
        		createCollaboration(parent);
        colla.setDiagram(diagram);
        diagram.setCollaboration(colla);
        return diagram;
    }

    /**
     * コラボレーションを生成します。 引数で渡される <code>UModelElement</code> の実装クラスによって、 様々なコラボレーションを返します。
     * 
     * 
     * @param parent
     *            親要素
     * @return 生成した <code>UCollaboration</code>
     */
    public UCollaboration createCollaboration(UModelElement parent) {

        // The parent is tested as a package, then as a classifier, then as an operation, and the
        // first match picks the matching SimpleCollaboration overload. Any other parent yields
        // null.
        SimpleCollaboration collabUtil = //
        new SimpleCollaboration(entityStore);
        UCollaboration colla = null;
        if (TypeChecker.isInstance(parent, upackageClass //
                == null ? upackageClass = loadClass("JP.co.obnevio"
                + ".caddies.uml.ModelManagement.UPackage") : upackageClass)) {
            colla = collabUtil.createCollaboration((UPackage) parent);
        } else if (TypeChecker.isInstance(parent,//
                uClassifierClass == null ? uClassifierClass = loadClass("JP.co"
                        + ".obnevio.caddies.uml.Foundation.Core.UClassifier")
                        : uClassifierClass)) {
            colla = collabUtil.createCollaboration((UClassifier) parent);
        } else if (TypeChecker.isInstance(parent,//
                uOperationClass == null ? uOperationClass = loadClass("JP.co"
                        + ".obnevio.caddies.uml.Foundation.Core.UOperation")
                        : uOperationClass)) {
            colla = collabUtil.createCollaboration((UOperation) parent);
        }
        return colla;
    }

    public void setParent(UModelElement parent) {
        // Comment parents are updated first, and the diagram is recorded as modified before the
        // wrappers below change it.
        changeCommentParent(parent);
        EntityStore.recordModifyIfActive(interactionDgm);
        SimpleCollaboration simpleCollaboration = //
        new SimpleCollaboration(entityStore, interactionDgm.getCollaboration());
        SimpleDiagram simpleDiagram = //
        new SimpleDiagram(entityStore, interactionDgm);

        // For example, a package parent makes that package the diagram's namespace and clears
        // whatever the collaboration represented. A classifier or operation parent becomes the
        // collaboration's represented element, and the namespace is set to null. Any other parent
        // leaves both unchanged, after only changeCommentParent has run.
        if (TypeChecker.isInstance(parent, upackageClass //
                == null ? upackageClass = loadClass("JP.co.obnevio"
                + ".caddies.uml.ModelManagement.UPackage") : upackageClass)) {
            simpleDiagram.setNamespace((UPackage) parent, interactionDgm);
            simpleCollaboration.clearRepresented();

        } else if (TypeChecker.isInstance(parent,//
                uClassifierClass == null ? uClassifierClass = loadClass("JP.co"
                        + ".obnevio.caddies.uml.Foundation.Core.UClassifier")
                        : uClassifierClass)) {
            simpleCollaboration.setRepresentedClassifier((UClassifier) parent);
            simpleDiagram.setNamespace(null, interactionDgm);

        } else if (TypeChecker.isInstance(parent, //
                uOperationClass == null ? uOperationClass = loadClass("JP.co"
                        + ".obnevio.caddies.uml.Foundation.Core.UOperation")
                        : uOperationClass)) {
            simpleCollaboration.setRepresentedOperation((UOperation) parent);
            simpleDiagram.setNamespace(null, interactionDgm);

        }
    }

    public UModelElement getParent() {

        // The lookup order is represented classifier, then represented operation, then namespace,
        // matching the three branches of setParent; with no diagram or collaboration the result is
        // null. For example, a diagram whose collaboration represents operation op returns op even
        // if a namespace is also set.
        if (interactionDgm == null || interactionDgm.getCollaboration() == null)
            return null;

        if (interactionDgm.getCollaboration().getRepresentedClassifier() != null) {

            return interactionDgm.getCollaboration().getRepresentedClassifier();
        } else if (interactionDgm.getCollaboration().getRepresentedOperation() != null) {

            return interactionDgm.getCollaboration().getRepresentedOperation();
        } else if (interactionDgm.getNamespace() != null) {

            return interactionDgm.getNamespace();
        } else {
            return null;
        }

    }

    public UNamespace getNamespace() {

        // Returns the collaboration as the namespace, not the owning package. It throws
        // NullPointerException if no diagram is wrapped.
        return interactionDgm.getCollaboration();

    }

    public void remove() {

        // With no wrapped diagram or no collaboration, nothing is removed, not even through the
        // superclass. Otherwise the link is cut on the diagram side first, the collaboration is
        // removed through its own wrapper, and only then does the superclass remove the diagram.
        if (interactionDgm == null) {
            return;
        }
        UCollaboration colla = interactionDgm.getCollaboration();
        if (colla == null) {
            return;
        } else {
            EntityStore.recordModifyIfActive(interactionDgm);
            interactionDgm.setCollaboration(null);
            EntityStore.recordModifyIfActive(colla);
            SimpleCollaboration sc = new SimpleCollaboration(entityStore, colla);
            sc.remove();
        }
        super.remove();
    }

    /**
     * 属性を再設定します。
     */
    public void notifyObserverModels() {

        // Walks every entity in the store, not only this diagram's messages, and calls notify on
        // each UMessage, so the cost grows with the size of the whole model.
        Iterator entityItr = entityStore.entityIterator();
        while (entityItr.hasNext()) {
            Object uml = entityItr.next();
            if (TypeChecker.isInstance(uml, uMessageClass //
                    == null ? uMessageClass = loadClass("JP.co.obnevio."
                    + "caddies.uml.BehavioralElements.Collaborations."
                    + "UMessage") : uMessageClass)) {
                notify((UMessage) uml);
            }
        }
    }

    public void setParameters(java.util.Map params) {
        // 名称
        String newName = (String) params.get("s16");
        UCollaboration model = interactionDgm.getCollaboration();
        if (newName != null && ("".equals(model)))
            return;
        // The rename runs before the flags are applied; the rename and the final
        // notifyObserverModels call each refresh every message in the store.
        setParamStatemachineName(newName);
        // メッセージ番号を表示します
        EntityStore.recordModifyIfActive(interactionDgm);

        Boolean visible = (Boolean) params.get("d13");
        if (visible != null) {
            interactionDgm.setMessageIndexVisible(visible);
        }

        // メッセージ番号をフラット形式で表示します
        EntityStore.recordModifyIfActive(interactionDgm);

        Boolean flatMessageIndex = (Boolean) params.get("d15");
        if (flatMessageIndex != null) {
            interactionDgm.setFlatMessageIndex(flatMessageIndex);
        }

        EntityStore.recordModifyIfActive(interactionDgm);

        Boolean visible1 = (Boolean) params.get("d14");

        if (visible1 != null) {

            interactionDgm.setMessageParamVisible(visible1);
        }

        // 属性を再設定
        notifyObserverModels();
        // The superclass then applies the general diagram parameters from the same map.
        super.setParameters(params);
    }

    private void setParamStatemachineName(String newName) {
        // A null name changes nothing. Otherwise the collaboration is renamed and every message in
        // the store is notified.
        UCollaboration model = interactionDgm.getCollaboration();
        if (newName != null) {
            if (model != null && !(model.equals(""))) {
                model.setNameString(newName);
                // 属性を再設定
                notifyObserverModels();
            }
        }

    }

    /**
     * Starts from the superclass's map and adds the three flag keys that setParameters reads. The
     * name key "s16" is not added here.
     */
    public Map getParameters() {

        // Diagram parameters
        Map params = super.getParameters();
        // メッセージ番号を表示します
        params.put("d13", interactionDgm.isMessageIndexVisible());
        params.put("d15", interactionDgm.isFlatMessageIndex());

        // Message parameters
        params.put("d14", interactionDgm.isMessageParamVisible());
        return params;
    }

    public void changeMergeParent(UElement newElement) {

        // A package target goes to the superclass. Any other target is handed to the
        // collaboration's wrapper, found through SimpleUmlUtil, so the collaboration rather than
        // the diagram is moved.
        if (TypeChecker.isInstance(newElement, upackageClass //
                == null ? upackageClass = loadClass("JP.co.obnevio"
                + ".caddies.uml.ModelManagement.UPackage") : upackageClass)) {
            super.changeMergeParent(newElement);
            return;
        }
        SimpleCollaboration simpleCollaboration = //

        (SimpleCollaboration) SimpleUmlUtil.getSimpleUml(//
                interactionDgm.getCollaboration());
        simpleCollaboration.changeMergeParent(newElement);

    }

    /**
     * 要素の整合性をチェックします。
     */
    public void validate() {
        validateCollaboration();
        super.validate();
    }

    /**
     * コラボレーションを整合性チェックします。
     */
    private void validateCollaboration() {
        // With no collaboration, an error is printed and the remaining checks are skipped.
        // Otherwise the collaboration must be in the entity store, and its diagram must be this
        // same diagram, compared by identity.
        UCollaboration collab = interactionDgm.getCollaboration();

        // nullチェック
        if (collab == null) {
            System.out.println("ERROR : collaboration is null.");
            return;
        }

        // EntityStoreに内包されているかチェック。
        if (!entityStore.contains(collab)) {
            entityStoreErrorMsg(collab, "collaboration");
        }

        // 逆参照
        UDiagram diagram = collab.getDiagram();
        if (interactionDgm != diagram) {
            inverseErrorMsg(collab, "collaboration");
        }
    }

    /**
     * 相互作用図を表す <code>UInteractionDiagram</code> 型の <code>Class</code>
     * オブジェクトを 保持します。
     */
    public static Class uInteractionDiagramClass;

    /**
     * パッケージを表す <code>UPackage</code> 型の <code>Class</code> オブジェクトを
     * 保持します。
     */
    public static Class upackageClass;

    /**
     * 分類子を表す <code>UClassifier</code> 型の <code>Class</code> オブジェク トを保持します。
     */
    public static Class uClassifierClass;

    /**
     * 操作を表す <code>UOperation</code> 型の <code>Class</code> オブジェクトを保持
     * します。
     */
    public static Class uOperationClass;

    /**
     * メッセージを表す <code>UMessage</code> 型の <code>Class</code> オブジェクトを
     * 保持します。
     */
    public static Class uMessageClass;

    /**
     * 指定した名前のクラスをロードします。
     * 
     * @param className
     *            クラス名
     * @return ロードした <code>Class</code>オブジェクト
     */
    public static Class loadClass(String className) {
        // Turns a missing class into the unchecked NoClassDefFoundError, so the inline
        // lazy-loading expressions need no try block.
        Class classObj = null;
        try {
            classObj = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return classObj;
    }

    // /////////////////////////////////////////////////////////////////////
    // フィールド
    /** 相互作用図 */
    private UInteractionDiagram interactionDgm = null;

}
