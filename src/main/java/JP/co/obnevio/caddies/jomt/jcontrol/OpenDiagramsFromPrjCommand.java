/*
 * Opens an editor for each diagram among the items selected in the project tree, running one
 * OpenDiagramEditorCommand through executeCommand once per diagram. Items that are not an
 * ElementUserObject, or whose element is not a diagram, are skipped.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.ElementUserObject;
import unnamed.ViewportTransform;

/**
 * Opens an editor for every diagram selected in the project tree.
 */
public class OpenDiagramsFromPrjCommand extends BaseCommand {

    public void execute() {
        try {
            Object[] objects = AppContext.mainFrame.getOverviewWindow().getSelectedObjects();
            if (objects == null) {
                return;
            }
            // One command is reused for every diagram; its view info is replaced before each run.
            OpenDiagramEditorCommand command = new OpenDiagramEditorCommand();
            for (int i = 0; i < objects.length; i++) {
                if (!(objects[i] instanceof ElementUserObject)) {
                    continue;
                }
                UElement element = ((ElementUserObject) objects[i]).getElement();
                if (element instanceof UDiagram) {
                    command.setDiagramViewInfo(
                        new DiagramViewInfo((UDiagram) element, new ViewportTransform()));
                    executeCommand(command);
                }
            }
        } catch (Exception ex) {
            // A failure ends the loop, and the diagrams opened before it stay open.
            AppLog.logException(ex);
        }
    }
}
