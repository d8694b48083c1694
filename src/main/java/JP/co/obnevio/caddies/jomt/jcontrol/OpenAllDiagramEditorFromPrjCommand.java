/*
 * Opens an editor for every diagram under the package selected in the overview window. The first
 * selected tree object must wrap a `UPackage`; otherwise nothing happens. The diagrams come from
 * the package's `SimpleUml` view, and each is opened through one reused `OpenDiagramEditorCommand`
 * with a fresh view transform.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.util.Iterator;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.ElementUserObject;
import unnamed.ViewportTransform;

/**
 * プロジェクトブラウザからツリーの下にあるダイアグラムをすべて開いてしまうコマンドクラス.
 */
public class OpenAllDiagramEditorFromPrjCommand extends BaseCommand {

    /**
     * 選択されたモデルエレメントを取得する
     * @return UPackage
     */
    private UPackage getSelectedPackage() {
        // Only the first selected object is examined; further selections are ignored.
        Object[] objects = AppContext.mainFrame.getOverviewWindow().getSelectedObjects();
        if (objects == null || objects.length == 0) {
            return null;
        }
        if (objects[0] instanceof ElementUserObject) {
            UElement uElement =
                ((ElementUserObject) objects[0]).getElement();
            if (uElement instanceof UPackage) {
                return (UPackage) uElement;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * ダイアグラムを開く。
     * @see unnamed.BaseCommand#execute()
     */
    public void execute() {
        try {
            UPackage pkg = getSelectedPackage();
            if (pkg == null) {
                return;
            }
            // The entity store is set from the current project before the package's diagrams are
            // requested.
            SimpleUmlUtil.setEntityStore(AppContext.projectAccessor.getCurrentProject().doc);
            List diagramList = SimpleUmlUtil.getSimpleUml(pkg).getDiagrams(true);
            // The same open command is reused; each iteration sets new view info before it is
            // executed again.
            OpenDiagramEditorCommand odec = new OpenDiagramEditorCommand();
            for (Iterator it = diagramList.iterator(); it.hasNext();) {
                UDiagram diagram = (UDiagram) it.next();
                DiagramViewInfo diagramViewInfo =
                    new DiagramViewInfo(diagram,
                                           new ViewportTransform());
                odec.setDiagramViewInfo(diagramViewInfo);
                executeCommand(odec);
            }
        } catch (Exception ex) {
            // Exceptions are logged, so one failing diagram stops the remaining ones from opening
            // without reaching the caller.
            AppLog.logException(ex);
        }
    }

}
