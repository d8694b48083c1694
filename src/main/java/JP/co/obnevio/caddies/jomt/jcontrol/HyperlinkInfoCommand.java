package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.awt.Frame;
import java.util.MissingResourceException;

import javax.swing.JOptionPane;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.ComponentView;
import unnamed.HyperlinkDialog;
import unnamed.ResourceLoader;

/**
 * Base for commands that open the hyperlink dialog for whatever the subclass's getObservable
 * returns. A null observable shows nothing.
 */
public abstract class HyperlinkInfoCommand extends BaseCommand {

    public void execute() {
        try {
            IExObservable observable = getObservable();
            if (observable != null) {
                // ダイアログを表示する場合は表示. The current view is the main window or, from
                // a diagram's pop-up, the editor's internal frame inside it.
                Frame frame = JOptionPane.getFrameForComponent(((ComponentView) AppContext
                        .currentProject.getCurrentView().getComponentView()).getComponent());
                HyperlinkDialog dialog = new HyperlinkDialog(frame, observable);
                dialog.setSize(500, 400);
                dialog.setLocationRelativeTo(frame);
                // The title is the label (or toString) followed by the localized heading, for
                // example "Class1 : <heading>".
                dialog.setTitle(describeObservable(observable) + " : "
                        + getResourceString("HyperlinkInformation"));
                dialog.setVisible(true);
            }
        } catch (Exception e) {
            // Any failure while finding the frame or building the dialog is logged, not rethrown.
            AppLog.logException(e);
        }
    }

    private String describeObservable(IExObservable observable) {
        if (observable instanceof IMMTopicPresentation) {
            return ((IMMTopicPresentation) observable).getLabel();
        } else {
            return observable.toString();
        }
    }

    public abstract IExObservable getObservable();

    /**
     * A key that is missing from the bundle is returned unchanged as its own text.
     */
    public static String getResourceString(String key) {
        String ret = key;

        try {
            ret = ResourceLoader.getInstance()
                    .diagramEditorBundleName(key);
        } catch (MissingResourceException mre) {
            // fall back to the key itself
        }

        return ret;
    }
}
