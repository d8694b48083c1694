/*
 * Creates a new component from a component instance panel in the property view and opens the
 * component's property dialog. Its overrides of CreateComponentFromPrjCommand work in three steps.
 * They find the parent package of the panel's component instance and create the component there
 * through ModelElementFactory. Afterwards they make the panel select the new component and run
 * OpenComponentPropertyViewCommand for it.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UComponentInstance;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleComponentInstance;

import unnamed.AppContext;
import unnamed.ComponentInstancePanel;
import unnamed.EntityStore;
import unnamed.ModelElementFactory;
import unnamed.AbstractModelElementPanel;

public class OpenNewComponentPropertyViewCommand
    extends CreateComponentFromPrjCommand {

    public OpenNewComponentPropertyViewCommand() {
        super();

    }

    /**
     * 親namespaceを取得します。
     * @return 親namespace
     */
    public UNamespace getParentNamespace() {

        // Only a ComponentInstancePanel holding an instance yields a package.
        // SimpleComponentInstance is built only to read that package.
        AbstractModelElementPanel panel = getSelectedClassifierView();
        if (panel != null && panel instanceof ComponentInstancePanel) {
            UComponentInstance component =
                (UComponentInstance) ((ComponentInstancePanel) panel)
                    .getModelElement();
            SimpleComponentInstance simpleComponent;
            if (component != null) {
                simpleComponent = new SimpleComponentInstance(null, component);
                return simpleComponent.getParentPackage();
            } else {
                return null;
            }
        }

        return null;
    }

    /**
     * 現在選択中のコンポーネントインスタンスパネルを取得。
     * @return 選択中のパネル
     */
    public AbstractModelElementPanel getSelectedClassifierView() {
        // Returns null when there is no current panel or it is of another type.
        AbstractModelElementPanel panel = getCurrentView();
        if (panel instanceof ComponentInstancePanel) {
            return panel;
        }
        return null;
    }

    public AbstractModelElementPanel getCurrentView() {
        return AppContext.currentProject.getToolController().getPresentation()
            .getTabPanel().getCurrentPanel();
    }

    public UClassifier createClassifier(EntityStore store, UNamespace ns) {
        return ModelElementFactory.createComponent(store, ns);
    }

    /**
    * 選択中パネルのcomponentプロパティを変更する。
    */
    public void openClassifierProperties() {
        // Stops unless a classifier was created and a component instance panel is current.
        if (createdClassifier == null) {
            return;
        }

        AbstractModelElementPanel panel = getSelectedClassifierView();
        if (panel == null) {
            return;
        }
        if (panel instanceof ComponentInstancePanel) {
            ComponentInstancePanel componentInstancePanel = (ComponentInstancePanel) panel;
            componentInstancePanel.updateClassifiers();
            // The cast needs createdClassifier to be a UComponent. The panel's choices are updated
            // first so that the new component is among them.
            componentInstancePanel.setComponent((UComponent) createdClassifier);
        }

        OpenComponentPropertyViewCommand command =
            new OpenComponentPropertyViewCommand();
        // Presetting the element makes the dialog show the new component.
        command.setElement(createdClassifier);
        executeCommand(command);

    }

}
