package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;
import JP.co.obnevio.caddies.jomt.jmodel.Hyperlink;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.io.File;
import java.net.URL;

import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.ViewportTransform;
import unnamed.DrawingUtilBase;

/**
 * Opens a hyperlink: a URL or a file in the browser, a model link in its diagram.
 */
public class OpenHyperlinkCommand extends BaseCommand {

    private Hyperlink hyperlink;

    public void setHyperlink(Hyperlink hyperlink) {
        this.hyperlink = hyperlink;
    }

    public void execute() {
        if (hyperlink == null) {
            return;
        }
        try {
            String type = hyperlink.getType();
            if (Hyperlink.URL.equals(type)) {
                DrawingUtilBase.openInBrowser(new URL(hyperlink.getName()));
            } else if (Hyperlink.FILE.equals(type)) {
                // A file link keeps the folder in its path and the file name in its name.
                File file = new File(hyperlink.getPath(), hyperlink.getName());
                DrawingUtilBase.openInBrowser(file.toURI().toURL());
            } else if (Hyperlink.MODEL.equals(type)) {
                openModel(hyperlink.getExObservable());
            }
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
    }

    /**
     * Opens the diagram that is linked, or the diagram of the linked presentation or of the
     * linked element's first presentation.
     */
    private void openModel(IExObservable target) {
        UDiagram diagram = null;
        if (target instanceof UDiagram) {
            diagram = (UDiagram) target;
        } else if (target instanceof IUPresentation) {
            diagram = ((IUPresentation) target).getDiagram();
        } else if (target instanceof UModelElement) {
            UModelElement element = (UModelElement) target;
            if (!element.getPresentations().isEmpty()) {
                diagram = ((IUPresentation) element.getPresentations().get(0)).getDiagram();
            }
        }
        if (target == null) {
            AppLog.reportWarning("app", "NoReference");
            return;
        }
        if (diagram == null) {
            return;
        }
        OpenDiagramEditorCommand command = new OpenDiagramEditorCommand();
        command.setDiagramViewInfo(new DiagramViewInfo(diagram, new ViewportTransform()));
        executeCommand(command);
    }
}
