package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.ElementUserObject;

/**
 * Writes a list of model elements to a CSV file: one line for each element with its name, its
 * namespace (for a feature, its classifier) and its definition. Subclasses choose the header and
 * the elements.
 */
public abstract class ExportElementListInCSVCommand extends BaseCommand {

    /**
     * @return the header line, ending in a line break
     */
    public abstract StringBuffer getCsvHeader();

    /**
     * @param packages the packages to search
     * @return the elements to list
     */
    public abstract List collectElements(List packages);

    /**
     * @return true when the listed elements are features, whose second column is the classifier
     */
    public boolean supportsBehavioralFeatures() {
        return false;
    }

    public void execute() {
        try {
            Project project = AppContext.projectController.getCurrentProject();
            if (project == null) {
                return;
            }
            List elements = collectElements(getPackages(project));
            JFileChooser chooser = new JFileChooser(AppContext.getWorkingDirectory());
            if (chooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) {
                return;
            }
            String path = chooser.getSelectedFile().getAbsolutePath();
            if (!path.toLowerCase().endsWith(".csv")) {
                path += ".csv";
            }
            File file = new File(path);
            if (file.exists() && AppLog.reportInfo("app", "askOverwriteFile") != JOptionPane.YES_OPTION) {
                return;
            }
            AppContext.setWorkingDirectory(file.getParent());
            Writer writer = new FileWriter(file);
            try {
                writer.write(getCsvHeader().toString());
                for (int i = 0; i < elements.size(); i++) {
                    writer.write(toCsvLine((UModelElement) elements.get(i)));
                }
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            AppLog.reportWarning("app", "tellSaveFail");
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * @return the packages selected in the project view, or else the project model
     */
    private List getPackages(Project project) {
        List packages = new ArrayList();
        Object[] selected = AppContext.mainFrame.getOverviewWindow().getSelectedObjects();
        for (int i = 0; selected != null && i < selected.length; i++) {
            if (selected[i] instanceof ElementUserObject) {
                UElement element = ((ElementUserObject) selected[i]).getElement();
                if (element instanceof UPackage) {
                    packages.add(element);
                }
            }
        }
        if (packages.isEmpty()) {
            packages.addAll(project.doc.getPackages());
        }
        return packages;
    }

    private String toCsvLine(UModelElement element) {
        UModelElement owner;
        if (supportsBehavioralFeatures() && element instanceof UFeature) {
            owner = ((UFeature) element).getOwner();
        } else {
            owner = element.getNamespace();
        }
        String definition = element.getDefinition() == null ? "" : element.getDefinition().getBody();
        return quote(element.getNameString()) + "," + quote(owner == null ? "" : owner.getFullName())
               + "," + quote(definition) + "\n";
    }

    /**
     * Quotes a value that holds a comma, a quote or a line break; quotes inside are doubled.
     */
    private static String quote(String value) {
        if (value == null) {
            return "";
        }
        if (value.indexOf(',') < 0 && value.indexOf('"') < 0 && value.indexOf('\n') < 0) {
            return value;
        }
        StringBuffer sb = new StringBuffer("\"");
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '"') {
                sb.append('"');
            }
            sb.append(c);
        }
        return sb.append('"').toString();
    }
}
