/*
 * Lets the user pick Java source files in a chooser dialog and hands them to a JavaParseCommand,
 * which imports them into the current project's entity store. The chooser shows only names ending
 * in ".java", and its title comes from the project view resource cache. Cancelling, or approving
 * with nothing selected, ends the command without importing. When a project overview window
 * exists, its UML and inheritance selections have layer, order and alignment values set before and
 * after the parse command runs. Any exception is logged and ends the command.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import java.util.List;

import javax.swing.JFrame;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.ComponentView;
import unnamed.FileChooserDialog;
import unnamed.FileChooserItem;
import unnamed.JomtEntityStore;
import unnamed.ModelTreeHandle;
import unnamed.MultiResourceBundle;
import unnamed.ProjectViewEditor;
import unnamed.ResourceLoader;

public class ImportJavaFileCommand extends BaseCommand {
    public ImportJavaFileCommand() {
    }

    public void execute() {
        try {
            JFrame frame = (JFrame) ((ComponentView) AppContext.currentProject
                    .getManagementView().getMainFrame()).getComponent();
            FileChooserDialog fileDialog = new FileChooserDialog(frame, "/");
            FileFilter filter = new FileFilter() {
                public String description = "Java files";
                public String[] extensions = { "java" };
                
                {
                    // The instance initializer runs after the field initializers above it, so
                    // description and extensions are already set when they are rewritten here.
                    updateDescription();
                }
                
                // prefixes each extension with '.' and appends the "(*.ext; ...)" list to the description
                public void updateDescription() {
                    for (int i = 0; i < extensions.length; i ++) {
                        this.extensions[i] = "." + this.extensions[i]; 
                    }
                    // With "Java files" and {"java"}, the first loop yields {".java"} and the
                    // description becomes "Java files (*.java)". Two extensions would give "(*.a;
                    // *.b)". The last element is read unconditionally, so extensions must be
                    // non-empty.
                    StringBuffer buffer = new StringBuffer(this.description);
                    buffer.append(" (");
                    for (int i = 0; i < this.extensions.length - 1; i ++) {
                        buffer.append("*");
                        buffer.append(this.extensions[i]);
                        buffer.append("; ");
                    }
                    buffer.append("*");
                    buffer.append(this.extensions[this.extensions.length - 1]);
                    buffer.append(")");
                    this.description = buffer.toString();
                }
                
                public boolean accept(Object object) {
                    FileChooserItem item = (FileChooserItem) object;
                    String fileName = item.getFile().getName();
                    for (int i = 0; i < this.extensions.length; i++) {
                        // Matching uses the dotted suffix and is case-sensitive: "Main.java"
                        // passes, while "Mainjava" and "MAIN.JAVA" do not.
                        if (fileName.endsWith(this.extensions[i])) {
                            return true;
                        }
                    }

                    return false;
                }
                
                public String getDescription() {
                    return this.description;
                }
            };
            fileDialog.setFileFilter(filter);

            MultiResourceBundle resLoader = ResourceLoader.getProjectViewCache();
            String strTitle = resLoader.getString("SelectJavaFileTitle");

            fileDialog.setTitle(strTitle);
            fileDialog.setSize(600, 450);
            fileDialog.setLocationRelativeTo(frame);
            fileDialog.setVisible(true);

            // Returning here leaves the overview selections and the store untouched.
            if (!fileDialog.isApproved()) {
                return;
            }

            List result = fileDialog.getSelectedFiles();
            if (result == null || result.size() == 0) {
                return;
            }

            ProjectViewEditor prjView = AppContext.currentProject
                    .getOverviewWindow();

            // Both handles stay null without an overview window, and the later block checks
            // prjView again, so nothing is adjusted in that case.
            ModelTreeHandle orgUml = null;
            ModelTreeHandle orgSt = null;
            if (prjView != null) {
                orgUml = prjView.getUmlSelection();
                orgSt = prjView.getInheritanceSelection();
                if (orgUml != null) {
                    orgUml.setLayer(orgUml.getOrder());
                }
                if (orgSt != null) {
                    orgSt.setLayer(orgSt.getOrder());
                }
            }

            JomtEntityStore store = AppContext.projectController
                    .getCurrentProject().doc;
            JavaParseCommand importCmd = new JavaParseCommand(store);
            importCmd.setFileList(result);
            // The file list is passed on as the chooser returned it, and the selection updates
            // below come after this call.
            executeCommand(importCmd);

            if (prjView != null) {
                if (orgUml != null) {
                    // Layer is first set to its own value and then to the alignment just set to 0,
                    // so it ends at 0 if getAlignment reads back the stored value.
                    orgUml.setOrder(0);
                    orgUml.setLayer(orgUml.getLayer());
                    orgUml.setAlignment(0);
                    orgUml.setLayer(orgUml.getAlignment());
                }
                if (orgSt != null) {
                    // Unlike the UML handle, the inheritance handle keeps its order and alignment,
                    // and only its layer is taken from the alignment.
                    orgSt.setLayer(orgSt.getAlignment());
                }
            }

        } catch (Exception ex) {
            // Failures are logged, and the import stops there.
            AppLog.logException(ex);
        }
    }
}
