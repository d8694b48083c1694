/*
 * Creates a new class from the property view and then opens its property dialog, working from a
 * classifier-role or object panel that is current in the project's property view. It overrides
 * hooks of CreateClassifierFromPrjCommand. getParentNamespace finds the package that owns the
 * panel's element, createClassifier makes the class there, and openClassifierProperties points the
 * panel at the new class before opening a dialog for it. The new class is read from the inherited
 * createdClassifier field.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UObject;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifierRole;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleObject;

import unnamed.AppContext;
import unnamed.ClassifierRolePanel;
import unnamed.ObjectPanel;
import unnamed.EntityStore;
import unnamed.ModelElementFactory;
import unnamed.AbstractModelElementPanel;

/**
 * プロパティビューからクラスを作成し、そのプロパティを開くコマンドです。<BR>
 * 
 */

public class OpenNewClassifierPropertyViewCommand
	extends CreateClassifierFromPrjCommand {

    /**
     * コンストラクタ。
     */

    public OpenNewClassifierPropertyViewCommand() {
        super();
    }

    /**
     * 親namespaceを取得します。
     * @return 親namespace
     */
    public UNamespace getParentNamespace() {
        // Returns null when the current panel is neither kind, or when the panel holds no element.
        AbstractModelElementPanel panel = getSelectedClassifierView();
        if (panel != null) {
            if (panel instanceof ClassifierRolePanel) {
                UClassifierRole role =
                    (UClassifierRole) ((ClassifierRolePanel) panel)
                        .getModelElement();
                SimpleClassifierRole simpleRole;
                if (role != null) {
                    // The role is wrapped only to ask for its parent package. The wrapper is built
                    // with a null first argument and then dropped.
                    simpleRole = new SimpleClassifierRole(null, role);
                    return simpleRole.getParentPackage();
                } else {
                    return null;
                }
            } else if (panel instanceof ObjectPanel) {
                UObject object =
                    (UObject) ((ObjectPanel) panel)
                        .getModelElement();
                SimpleObject simpleObject;
                if (object != null) {
                    simpleObject = new SimpleObject(null, object);
                    return simpleObject.getParentPackage();
                } else {
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * 現在選択中のガイドテーブルを取得。
     * @return 選択中のガイドテーブルのコンテンツ
     */
    public AbstractModelElementPanel getSelectedClassifierView() {
        AbstractModelElementPanel panel = getCurrentView();
        // instanceof is false for null, so a missing panel also gives null.
        if (panel instanceof ClassifierRolePanel
            || panel instanceof ObjectPanel) {
            return panel;
        }
        return null;
    }

    /**
     * 選択中のクラシフィアンタブまたはロール図タブの取得。
     * @return テーブルコンテンツ
     */
    public AbstractModelElementPanel getCurrentView() {
        // This chain expects a property view with its tabbed pane to exist.
        return AppContext.currentProject.getToolController()
            .getPresentation().getTabPanel().getCurrentPanel();
    }

    /**
     * クラスの作成。
     * @param store Elementストア
     * @param ns 親ネームスペース
     */
    public UClassifier createClassifier(EntityStore store, UNamespace ns) {
        // Passes the store and the parent namespace, with null as the third factory argument.
        return ModelElementFactory.createClass(store, ns, null);
    }

    /**
     * 選択中クラシフィアンタブまたはロール図タブのbaseClassプロパティを変更する。
     */
    public void openClassifierProperties() {
        // Does nothing unless a classifier was created and a role or object panel is current.
        if (createdClassifier == null) {
            return;
        }
        AbstractModelElementPanel panel = getSelectedClassifierView();
        if (panel == null) {
            return;
        }

        if (panel instanceof ClassifierRolePanel) {
            ClassifierRolePanel classifierRolePanel = (ClassifierRolePanel) panel;
            // The base-class list is refreshed before the selection is set, so the new class is
            // among its entries.
            classifierRolePanel.refreshBaseClassList();
            classifierRolePanel.setSelectedBaseClass(createdClassifier);
        } else if (panel instanceof ObjectPanel) {
            ObjectPanel objectPanel = (ObjectPanel) panel;
            objectPanel.refreshClassifiers();
            objectPanel.setClassifier(createdClassifier);
        }

        // The element is preset, so the dialog shows this class instead of looking one up from the
        // current panel.
        OpenClassifierPropertyViewCommand command =
            new OpenClassifierPropertyViewCommand();
        command.setElement(createdClassifier);
        executeCommand(command);

    }

}
