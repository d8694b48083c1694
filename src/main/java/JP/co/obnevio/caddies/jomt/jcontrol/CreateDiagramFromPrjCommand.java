/*
 * Template for commands that create a diagram from the current selection in the project. execute
 * creates a project if none is open and runs the "ModelUpdate" command. Then, in one transaction,
 * it picks the owner and builds and names the diagram. The owner is the current element, or the
 * subclass default when isAcceptable rejects it. It then opens an editor on the diagram and calls
 * afterOpen. Subclasses supply buildDiagram, generateName, getDefaultElement and afterOpen. A
 * UMLSemanticsException is reported under "uml" and rolls the whole diagram back.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.EntityStore;
import unnamed.ProjectActions;
import unnamed.ViewportTransform;

/**
 * プロジェクトからダイアグラムを作成するコマンドクラスの抽象クラスです。
 * ダイアグラムの種類によって処理が異なる部分を抽象メソッドにしています。
 */
public abstract class CreateDiagramFromPrjCommand extends BaseCommand {

    /**
     * コンストラクタです。
     */
    public CreateDiagramFromPrjCommand() {
    }

    /**
     * ダイアグラム名です。
     */
    private String diagramName;

    /**
     * ダイアグラム名を返します。
     * @return ダイアグラム名
     */
    public String getDiagramName() {
        return diagramName;
    }


    /**
     *
     * @param target Object
     * @return boolean
     */
    public boolean isAcceptable(Object target) {
        // By default every element is accepted, null included. Subclasses narrow this so that
        // getDefaultElement takes over.
        return true;
    }


    /**
     *
     * @param doc EntityStore
     * @param parent UModelElement
     * @return UDiagram
     */
    public abstract UDiagram buildDiagram(EntityStore doc,
                                          UModelElement parent);

    /**
     * 新しいダイアグラムの名前を決めて返します。
     * @return String
     */
    public abstract String generateName();

    /**
     *
     * @param doc EntityStore
     * @param diagram UDiagram
     */
    public void nameDiagram(EntityStore doc, UDiagram diagram) {
        // Each call asks generateName again, so a retry in createDiagram sets whatever name that
        // new call returns.
        SimpleDiagram sd = new SimpleDiagram(doc,
                                             diagram);
        sd.setName(generateName());
    }

    /**
     * 選択されているモデル要素がダイアグラムの作成に不適当な場合に
     * 代わりに用いるモデル要素を返します。
     * @return UModelElement
     * @see #isAcceptable
     */
    public abstract UModelElement getDefaultElement();

    /**
     *
     * @throws IllegalModelTypeException
     */
    public abstract void afterOpen() throws IllegalModelTypeException;

    /**
     * The owner element chosen by the latest execute.
     */
    private UModelElement target;


    /**
     *
     * @param doc EntityStore
     * @param element UModelElement
     * @return UDiagram
     */
    public UDiagram createDiagram(EntityStore doc,
                                  UModelElement element) {
        UDiagram diagram = buildDiagram(doc, element);

        /**
         * モデルのなかでの名称が一意になるようにする。
         */
        while (true) {
            try {
                nameDiagram(doc, diagram);
                diagram.ensureWellFormed();
                element.ensureWellFormed();
                return diagram;
            } catch (UMLSemanticsException umlse) {
            }
        }
    }

    public void execute() {
        try {
            Project p = AppContext.projectManager.getCurrentProject();
            EntityStore doc = null;
            if (p == null) {
                // With no current project a new one is created and then fetched, so doc comes from
                // it.
                CreateNewPrjCommand cmd = new CreateNewPrjCommand();
                executeCommand(cmd);
                p = AppContext.projectManager.getCurrentProject();
            }
            doc = p.doc;

            String editAction = "ModelUpdate";
            // This runs by name before the transaction opens, so it is not part of the rollback.
            executeCommandByName(editAction);

            try {
                doc.beginTransaction();
                target = ProjectActions.getInstance().getCurrentElement();
                // A rejected selection is replaced by the subclass default, such as the project
                // model for a deployment diagram.
                if (!isAcceptable(target)) {
                    target = getDefaultElement();
                }
                UDiagram diagram = createDiagram(doc, target);

                AppContext.viewHolder.setUpdateSuppressed(true);

                AppContext.viewHolder.setUpdateSuppressed(false);

                OpenDiagramEditorCommand odec
                        = new OpenDiagramEditorCommand();
                odec.setDiagramViewInfo(new DiagramViewInfo(diagram,
                        new ViewportTransform()));
                // The editor opens inside the transaction and afterOpen runs after it, so whatever
                // afterOpen changes is committed together with the new diagram.
                executeCommand(odec);
                afterOpen();
                doc.commitTransaction();
            } catch (UMLSemanticsException usee) {
                AppLog.reportError("uml", usee.getMessage());
                doc.rollbackTransaction();
            } catch (BadTransactionException bte) {
                AppLog.logException(bte);
                doc.rollbackTransaction();
            }

        } catch (Exception e) {
            // Failures outside the inner catches, for example from project creation or
            // ModelUpdate, are only logged.
            AppLog.logException(e);
        }
    }
}
