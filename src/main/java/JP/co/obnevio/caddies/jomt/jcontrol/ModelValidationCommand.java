package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteraction;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.awt.Component;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.ComponentHolder;
import unnamed.ModelTraversal;
import unnamed.ResourceLoader;
import unnamed.TextEditable;

/**
 * Checks every model element of the current project against its well-formedness rules. The
 * listener gets a first line, one title per broken rule and a last line.
 */
public class ModelValidationCommand extends BaseCommand {

    private TextEditable validationListener;

    public void setValidationListener(TextEditable listener) {
        validationListener = listener;
    }

    public TextEditable getValidationListener() {
        return validationListener;
    }

    /**
     * With no listener set, as from Tool &gt; Check Model, the report is shown in a dialog.
     */
    public void execute() {
        if (validationListener != null) {
            validate();
            return;
        }
        final StringBuffer report = new StringBuffer();
        validationListener = new TextEditable() {
            public void setValue(String line) {
                report.append(line).append('\n');
            }

            public void setTitle(String line) {
                report.append("  ").append(line).append('\n');
            }

            public boolean isEditable() {
                return false;
            }
        };
        boolean valid = validate();
        validationListener = null;
        JTextArea text = new JTextArea(report.toString(), 10, 50);
        text.setEditable(false);
        Component parent = ((ComponentHolder) AppContext.currentProject.getDiagramView().getView())
                .getComponent();
        JOptionPane.showMessageDialog(parent, new JScrollPane(text),
                ResourceLoader.getResourceBundle().getString("ModelValidation.label"),
                valid ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.WARNING_MESSAGE);
    }

    /**
     * @return true when no rule is broken
     */
    public boolean validate() {
        int errors = 0;
        report(false, "Validation started.");
        Project project = AppContext.projectController.getCurrentProject();
        if (project != null) {
            // the hidden top states of state machines and activity graphs, and the interactions
            // sequence and collaboration diagrams make, are no elements of the user's, as the
            // consistency checks and the corrections skip them too
            List tops = ModelTraversal.collectTopStates(project.doc.getEntityRoot());
            for (Iterator it = project.doc.entityIterator(); it.hasNext();) {
                Object entity = it.next();
                if (!(entity instanceof UModelElement) || tops.contains(entity)
                    || entity instanceof UInteraction) {
                    continue;
                }
                UModelElement element = (UModelElement) entity;
                try {
                    element.ensureWellFormed();
                } catch (UMLSemanticsException e) {
                    errors++;
                    report(true, element.getClass().getName() + " \"" + element.getNameString()
                                 + "\": " + AppLog.getMessage("uml", e.getMessage()));
                }
            }
        }
        report(false, "Validation finished: " + errors + " error(s).");
        return errors == 0;
    }

    private void report(boolean error, String message) {
        if (validationListener == null) {
            return;
        }
        if (error) {
            validationListener.setTitle(message);
        } else {
            validationListener.setValue(message);
        }
    }
}
