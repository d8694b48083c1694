/*
 * Base for commands that add an attribute or an operation to a classifier chosen by the subclass.
 * execute asks getTargetClassifier for the owner and runs a ModelUpdateCommand. Then, in a
 * transaction, it calls createFeature and checks the owner. A UMLSemanticsException rolls back and
 * retries, up to 100 attempts. Success stores the result in feature and calls onCreated.
 * createAttribute and createOperation are ready-made bodies for createFeature, and the three
 * get*Classifier methods are ready-made ways to pick the owner.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.SimpleUML.JSimpleParameter;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleOperation;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.DiagramEditor;
import unnamed.ElementUserObject;
import unnamed.EntityStore;
import unnamed.ProjectActions;

/**
 * クラスが持つアトリビュートもしくはオペレーションの生成クラス
 *
 */
public abstract class CreateFeatureCommand extends BaseCommand {

    /**
     * コンストラクタです。
     */
    public CreateFeatureCommand() {
    }


    /** 対象となるフィーチャモデル要素が格納されます。 */
    public UFeature feature;

    /**
     * 再描画フラグ
     */
    private boolean suppressUpdate = false;


    /**
     * フィーチャの作成を行ないます。
     */
    public void execute() {
        EntityStore doc = AppContext.projectManager.getCurrentProject().doc;

        // フィーチャを作成します。
        int tryCount = 100;
        // The post-decrement allows exactly 100 attempts, with the check seeing 100 down to 1.
        // Only a UMLSemanticsException leads to another attempt; every other path returns.
        while (tryCount-- > 0) {
            try {
                // フィーチャの作成対象となるクラスを取得します。
                UClassifier target = getTargetClassifier();
                // A null target and a use case both return before anything is created, even though
                // a use case is a UClassifier here.
                if (target == null ||
                    (target instanceof UUseCase)) {

                    return;
                }

                // A fresh ModelUpdateCommand runs on every attempt, before the transaction opens.
                ModelUpdateCommand cmd = new ModelUpdateCommand();
                executeCommand(cmd);

                try {
                    doc.beginTransaction();
                    feature = createFeature(doc, target);
                    // If this check or createFeature throws UMLSemanticsException, the next
                    // attempt calls createFeature again. The default bodies then draw a new
                    // number, for example "attribute7" after "attribute6".
                    target.ensureWellFormed();

                    /**
                     * 再描画
                     */
                    AppContext.viewHolder.setUpdateSuppressed(
                        suppressUpdate);

                    // The commit runs with redraw suppression taken from suppressUpdate.
                    // Suppression is cleared after the commit, also when it fails.
                    doc.commitTransaction();

                    AppContext.viewHolder.setUpdateSuppressed(false);

                } catch (UMLSemanticsException usee) {
                    doc.rollbackTransaction();
                    // The retry is silent: nothing is logged for a semantic rejection.
                    continue;
                } catch (BadTransactionException bte) {
                    AppLog.logException(bte);
                    doc.rollbackTransaction();
                    AppContext.viewHolder.setUpdateSuppressed(false);
                    return;
                }

                // 拡張ポイントを呼び出します。
                onCreated();
                return;
            } catch (Exception e) {
                // Any other exception, from choosing the owner through the commit, is logged and
                // ends the command without a retry.
                AppLog.logException(e);
                return;
            }
        }
    }

    /**
     * フィーチャの作成後に呼び出されます。
     * 作成されたフィーチャは feature フィールドに設定されています。
     */
    public void onCreated() {}

    /**
     * フィーチャ作成処理です。
     *
     * @param doc エンティティストア
     * @param target フィーチャの作成対象となるクラス
     * @return フィーチャ
     */
    public abstract UFeature createFeature(EntityStore doc, UClassifier target);

    /**
     * クラスにアトリビュートを生成します。
     *
     * @param doc エンティティストア
     * @param target フィーチャの作成対象となるクラス
     * @return アトリビュート
     */
    public UFeature createAttribute(EntityStore doc, UClassifier target) {
        // The new attribute is a private int. Its name comes from the project's attributeNum
        // counter, which is post-incremented.
        SimpleAttribute sa = new SimpleAttribute(doc);
        String attrName = "attribute" + AppContext.projectManager.getCurrentProject().attributeNum++;
        UAttribute attr = sa.createAttribute(target, JUPrimitive.INT, attrName);
        sa.setVisibility(UVisibilityKind.PRIVATE);
        return attr;
    }

    /**
     * クラスにオペレーションを生成します。
     *
     * @param doc エンティティストア
     * @param target フィーチャの作成対象となるクラス
     * @return オペレーション
     */
    public UFeature createOperation(EntityStore doc, UClassifier target) {
        SimpleOperation op = new SimpleOperation(doc);
        UOperation operation = op.createOperation(target);
        String OpName = "operation" + AppContext.projectManager.getCurrentProject().methodNum++;
        op.setName(OpName);

        // Classifiers that carry the "interface" stereotype get abstract operations.
        if (SimpleModelElement.containsSpecifiedStereotype(target, "interface")) {
            op.setAbstract(true);
        }

        JSimpleParameter sp = new JSimpleParameter(doc);
        // Only a void return parameter is created, so the new operation takes no arguments.
        sp.createParameter(operation, JUPrimitive.VOID);
        sp.setDirection(UParameterDirectionKind.RETURN);
        return operation;
    }

    /**
     * フィーチャ作成対象となるクラスを取得します。
     * @return フィーチャ作成対象となるクラス
     */
    public abstract UClassifier getTargetClassifier();

    /**
     * ダイアグラム上選択されているモデル要素を返します。
     * 一つも選択されていなかった場合には null を返します。
     * 選択されている要素がクラスではなかった場合も null を返します。
     * @return 選択されているクラス
     */
    public UClassifier getSelectedClassifier() {
        // Only the first selected object is looked at, and its element is tested rather than its
        // presentation.
        Object on[] = AppContext.mainFrame.getCurrentDiagramEditor().getSelectedObjects();
        if (on == null || on.length  == 0) {
            return null;
        }

        if (!(on[0] instanceof ElementUserObject)) {
            return null;
        }

        UElement me = ((ElementUserObject) (on[0])).getElement();
        if (me instanceof UClassifier) {
            return (UClassifier) me;
        } else {
            return null;
        }
    }

    /**
     * 現在選択されているクラスを返します。
     * 選択されているのがクラスではなかった場合、nullを返します。
     * @return 選択されているクラス
     */
    public UClassifier getCurrentClassifier() {
        UModelElement model
                = ProjectActions.getInstance().getCurrentElement();
        if (model == null) {
            return null;
        }
        if (model instanceof UClassifier) {
            return (UClassifier) model;
        } else {
            return null;
        }
    }

    /**
     * プロパティビュー上選択されている要素を返します。
     * クラスではない場合にはnullを返します。
     * @return 選択されているクラス
     */
    public UClassifier getPropViewClassifier() {
        UModelElement model
                = AppContext.mainFrame
                .getToolController().getPresentation().getTabPanel().getModelElement();

        // A non-classifier returns before the editor is touched. For a classifier, the active
        // editor, if any, is updated before returning.
        if (!(model instanceof UClassifier)) {
            return null;
        }
        DiagramEditor activeEditor
                = AppContext.mainFrame.getCurrentDiagramEditor();
        if (activeEditor != null) {
            activeEditor.onUpdate();
        }
        return (UClassifier) model;
    }

    /**
     * 再描画の有無を設定します。
     * @param bln boolean
     */
    public void setSuppressUpdate(boolean bln) {
        // The value is read by the next execute, which applies it while committing.
        suppressUpdate = bln;
    }
}
