/*
 * Adds a prepared line presentation to a diagram as one transaction on the project's EntityStore.
 * Callers set the line, the diagram and the selection flag through the setters before calling
 * execute. If the line, the diagram or the document is null, execute does nothing. UML semantic
 * errors are shown to the user, while transaction and model type errors are logged, and each of
 * these rolls the transaction back.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ILinePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.EntityStore;

/**
 * 線を図に貼り付けます。
 *
 *
 */
public class CreateLineCommand extends BaseCommand {

    private ILinePresentation linePresentation;
    private UDiagram diagram;
    /**
     * Passed to refreshSelection after a successful commit; it stays false unless setFlag is
     * called.
     */
    private boolean flag = false;

    /**
     * 線を設定します。
     *
     * @param linePresentation
     *            線
     */
    public void setLinePresentation(ILinePresentation linePresentation) {
        this.linePresentation = linePresentation;
    }

    /**
     * 図を設定します。
     *
     * @param diagram
     *            図
     */
    public void setDiagram(UDiagram diagram) {
        this.diagram = diagram;
    }

    /**
     * 実行フラグを設定します。
     *
     * @param flag
     *            true なら実行
     */
    public void setFlag(boolean flag) {
        this.flag = flag;
    }

	/**
	 * {@inheritDoc}
	 */
    public void execute() {
        try {
            EntityStore doc = AppContext.projectController.getProject().doc;
            if (linePresentation != null && doc != null && diagram != null) {
                try {
                    // トランザクション処理
                    doc.beginTransaction();
                    SimpleDiagram sd = new SimpleDiagram(doc, diagram);
                    // プレゼンテーションをダイアグラムに追加
                    doc.addEntity(linePresentation);
                    sd.addPresentation(linePresentation, null);
                    doc.commitTransaction();
                    // Runs only after commit; any caught error skips it.
                    AppContext.selectionHolder.refreshSelection(flag);
                } catch (UMLSemanticsException e) {
                    AppLog.reportError("uml", e.getMessage()); //$NON-NLS-1$
                    doc.rollbackTransaction();
                } catch (BadTransactionException e) {
                    AppLog.logException(e);
                    doc.rollbackTransaction();
                } catch (IllegalModelTypeException e) {
                    AppLog.logException(e);
                    doc.rollbackTransaction();
                }
            }
        } catch (Exception e) {
            // Exceptions not handled above end up here and are only logged, including any thrown
            // by rollbackTransaction inside the inner handlers.
            AppLog.logException(e);
        }
    }
}
