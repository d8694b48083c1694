/*
 * Reverse engineers Java source files into the given document, within one transaction and with a
 * progress dialog. execute parses each file in fileList with NamespaceResolver, resolves
 * references across the parsed model elements, and makes the operations of interface-stereotyped
 * classifiers public and abstract. It then shows a chooser on the Swing thread and collects the
 * picked items into a list. Each picked UAttribute is replaced by an association. Progress runs
 * from 0 to 35 for parsing, 35 to 45 for resolving and 45 to 50 for conversion, then 95 and 100;
 * failures are written to the progress console.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.util.CancelException;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UBehavioralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleOperation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.ClassifierIndex;
import unnamed.ComponentView;
import unnamed.EmptyNotifier;
import unnamed.JavaParseChooserDialog;
import unnamed.JavaParseError;
import unnamed.JomtEntityStore;
import unnamed.MultiResourceBundle;
import unnamed.NamespaceResolver;
import unnamed.ParseException;
import unnamed.ProgressCommand;
import unnamed.ProgressTracker;
import unnamed.ResourceLoader;
import unnamed.SelectionDialog;

public class JavaParseCommand extends ProgressCommand {
    /**
     * Files to parse; set through setFileList before execute, and each entry is used as a path
     * through toString.
     */
    private List fileList;

    private JomtEntityStore document;

    /**
     * An open project is needed here, because the dialog's parent frame comes from its management
     * view.
     */
    public JavaParseCommand(JomtEntityStore doc) {
        document = doc;
        useProgressDialog = true;

        parentFrame = (Frame) ( (ComponentView) AppContext.
                     currentProject.getManagementView().
                     getMainFrame()).getComponent();

        setDialogTitle(getLocalizedString("JavaParseDialog"));
    }

    public void setFileList(List fileList) {
        this.fileList = fileList;
    }

    public SelectionDialog createChooser(JFrame parent) {
        SelectionDialog popup = new JavaParseChooserDialog(parent);
        String title = getLocalizedString("JavaParseChooser");
        popup.setTitle(title);
        return popup;
    }

    /**
     * A missing key falls back to the key itself, so the dialog title shows "JavaParseDialog" or
     * "JavaParseChooser" untranslated.
     */
    public String getLocalizedString(String key) {
        try {
            MultiResourceBundle r = ResourceLoader.getProjectViewCache();
            return r.getString(key);
        } catch (MissingResourceException ex) {
        }
        return key;
    }


    public void execute() {
        try {
            EmptyNotifier.notifyInfo("JavaParseCommand");

            //SimpleUMLの処理で用いるEntityStoreの初期化
            SimpleUmlUtil.setEntityStore(document);

            // トランザクションの開始
            document.beginTransaction();
            // インポートの初期化
            NamespaceResolver.initialize(document);

            progressTracker.setProgress(0);

            // Parse
            final int fileNum = fileList.size();
            System.out.println("import fileNum = " + fileNum);

            EmptyNotifier.clearInfo();

            for (int i = 0; i < fileNum; i++) {
                StringBuffer buffer = new StringBuffer();
                buffer.append("Parsing: ");
                buffer.append(fileList.get(i).toString());
                buffer.append("\n");
                String str = buffer.toString();

                // コンソールにメッセージを表示する。
                progressTracker.appendMessage(str);

                NamespaceResolver.parseFile(fileList.get(i).toString());
                // Integer math spreads parsing over 0 to 35: with 10 files, file 3 reports 3*35/10
                // = 10. With an empty list the loop does not run, so nothing is divided by zero.
                progressTracker.setProgress(i * 35 / fileNum);
            }

            progressTracker.setProgress(35);

            EmptyNotifier.notifyError("parse");
            progressTracker.appendMessage("Resolving reference...\n");

            // Resolve reference
            final int modelSize = NamespaceResolver.getModelCount();

            System.out.println("resovle reference model size = " + modelSize);

            for (int i = 0; i < modelSize; i++) {
                NamespaceResolver.resolveReference(i);
                // Resolving fills 35 to 45: with 20 models, model 5 reports 35 + 5*10/20 = 37.
                progressTracker.setProgress(35 + i * 10 / modelSize);
            }
            progressTracker.setProgress(45);

            EmptyNotifier.notifyError("resolve reference");

            // Adjust visibility
            ClassifierIndex.reset();

            // Starts empty and receives the items the user picks in the chooser.
            final List attributes = new ArrayList();
            List models = new ArrayList();
            for (int i = 0; i < modelSize; i++) {
                models.add(NamespaceResolver.getModel(i));
            }

            checkInterfaceOperations();
            EmptyNotifier.notifyError("adjust visibility");

            // Java Parse Dialogの表示
            SwingUtilities.invokeAndWait(new Runnable() {
                // The chooser runs on the event thread, and invokeAndWait blocks this worker until
                // it closes. run() cannot throw the checked CancelException, so the exception is
                // turned into the canceled flag here.
                public void run() {
                    try {
                        showChooserFor(JavaParseCommand.this, modelSize, attributes);
                    } catch (CancelException e) {
                        JavaParseCommand.getHelper(JavaParseCommand.this).appendMessage("Canceled.\n");
                        JavaParseCommand.setCanceled(JavaParseCommand.this, true);
                    }
                }
            });
            EmptyNotifier.notifyError("ui choose");

            // A cancelled chooser ends execute at this point, and the finally block still runs.
            if (canceled) {
                return;
            }

            // Attributeの情報をAssociationに変換
            for (int i = 0; i < attributes.size(); i++) {
                UModelElement elem = (UModelElement) attributes.get(i);
                if (elem instanceof UAttribute) {
                    UAttribute attr = (UAttribute) elem;
                    convertAttributeToAssociation(attr);
                }
                // Conversion fills 45 to 50: with 10 items, item 4 reports 45 + 4*5/10 = 47. Items
                // that are not UAttributes are passed over but still move the progress.
                progressTracker.setProgress(45 + i * 5 / attributes.size());
            }
            progressTracker.setProgress(50);
            EmptyNotifier.notifyError("attributeToAssociation");

            progressTracker.setProgress(95);
            progressTracker.appendMessage("Updating View...\n");

            // トランザクションの終了
            document.commitTransaction();

            EmptyNotifier.clearErrors();
            progressTracker.setProgress(100);
            progressTracker.appendMessage("Done.\n");
        } catch (OutOfMemoryError error) {
            // After running out of memory, the resolver's collected state is cleared and the
            // failure goes only to the console.
            NamespaceResolver.clear();
            progressTracker.appendMessage("OutOfMemoryError occurs.\nFailed to parse.\n");
        } catch (JavaParseError ex) {
            progressTracker.appendMessage("Failed to parse." + ex + "\n");
            AppLog.reportError("app", "tellNotImported");
            AppLog.printLine(ex);

            progressTracker.appendMessage("Failed.\n");
        } catch (ParseException ex) {
            progressTracker.appendMessage("Failed to parse." + ex + "\n");
            AppLog.reportError("app", "tellNotImported");
            AppLog.printLine(ex);

            progressTracker.appendMessage("Failed.\n");

        } catch (BadTransactionException ex) {
            progressTracker.appendMessage("Failed.\n");

        } catch (CancelException ex) {
            progressTracker.appendMessage("Canceled.\n");
            canceled = true;

        } catch (Exception ex) {
            AppLog.logException(ex);

            progressTracker.appendMessage("Failed.\n");

        } finally {
                try {
                    // Setting the final progress can itself throw CancelException, which is
                    // handled the same way as a cancel.
                    progressTracker.setProgress(100);
                } catch (CancelException ex) {
                    progressTracker.appendMessage("Canceled.\n");
                    canceled = true;

                }
                document.rollbackTransaction();
                EmptyNotifier.notifyWarning("JavaParseCommand");
            }
    }

    /**
     * Shows a 600 by 500 chooser centred on the main frame, but only when isAccepted is true;
     * otherwise the list comes back unchanged. Confirming adds the selected items, if any, to
     * importItems, and any other close throws CancelException.
     */
    private List showChooser(final int library, List importItems) throws
            CancelException {
        JFrame main = (JFrame) ( (ComponentView) AppContext.currentProject.getManagementView().
                                getMainFrame()).getComponent();
        SelectionDialog popup = createChooser(main);
        popup.setSize(600, 500);
        popup.setLocationRelativeTo(main);
        JavaParseChooserDialog choosePane = (JavaParseChooserDialog) popup;

        if (choosePane.isAccepted()) {
            popup.setVisible(true);
            if (popup.isConfirmed()) {
                List candidates = popup.getSelectedItems();
                if (candidates != null) {
                    importItems.addAll(candidates);
                }
            } else {
                throw new CancelException();
            }
        }
        return importItems;
    }

    private void checkInterfaceOperations() {
        for (int i = 0; i < NamespaceResolver.getModelCount(); i++) {
            UModelElement elem = NamespaceResolver.getModel(i);
            // Only return parameters lead to an operation; the operation is changed when its owner
            // carries the "interface" stereotype.
            if (elem instanceof UParameter &&
                ( (UParameter) elem).getKind().
                equals(UParameterDirectionKind.RETURN)) {
                UBehavioralFeature behaviralFeature = ( (UParameter) elem).
                        getBehavioralFeature();
                if (behaviralFeature != null) {
                    UClassifier clazz = behaviralFeature.getOwner();
                    if (SimpleModelElement.
                        containsSpecifiedStereotype(clazz, "interface")) {
                        SimpleOperation operation = (SimpleOperation) SimpleUmlUtil.
                                getSimpleUml(behaviralFeature);
                        operation.setVisibility(UVisibilityKind.PUBLIC);
                        operation.setAbstract(true);
                    }
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Builds an association from the attribute's owner to its type. The type end, connection 1,
     * takes the attribute's name, multiplicity, changeability, initial value and visibility, is
     * made navigable, and gets the owner scope as its target scope. The attribute itself is then
     * removed through SimpleAttribute.
     */
    private void convertAttributeToAssociation(UAttribute attr) {
        UAssociation assoc;
        UClassifier type = attr.getType();
        UClassifier owner = attr.getOwner();
        assoc = (new SimpleAssociation(document)).createAssociation(new
                UClassifier[] {owner, type});
        assoc.getConnection(1).setNameString(attr.getNameString());
        assoc.getConnection(1).setMultiplicity(attr.
                                               getMultiplicity());
        assoc.getConnection(1).setChangeable(attr.getChangeable());
        assoc.getConnection(1).setNavigable(true);
        assoc.getConnection(1).setTargetScope(attr.getOwnerScope());
        assoc.getConnection(1).setInitialValue(attr.getInitialValue());
        assoc.getConnection(1).setVisibility(attr.getVisibility());

        SimpleAttribute simpleAttr = new SimpleAttribute(document, attr);
        simpleAttr.remove();
    }

    /**
     * These static helpers let the anonymous Runnable in execute reach the private showChooser and
     * the progress tracker and canceled flag of the given command.
     */
    public static List showChooserFor(JavaParseCommand _father, int _library,
                                      List _impNames) throws
            CancelException {
        return _father.showChooser(_library, _impNames);
    }

    public static ProgressTracker getHelper(JavaParseCommand _father) {
        return _father.progressTracker;
    }

    public static boolean setCanceled(JavaParseCommand _father, boolean _c) {
        _father.canceled = _c;
        return _c;
    }

}
