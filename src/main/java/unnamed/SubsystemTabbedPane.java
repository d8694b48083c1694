/*
 * Builds the subsystem tab pane from seven panels and switches to the common-property tab when a
 * stereotype is edited.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

/**
 * クラス用タブペイン。
 *
 */
public class SubsystemTabbedPane extends ModelTabbedPane {

    public SubsystemTabbedPane() {
        addPanel(new SubsystemPanel());
        addPanel(new CommonPropertyPanel());
        addPanel(new ClassAttributePanel());
        addPanel(new ClassOperationPanel());
        addPanel(new ClassNotePanel());
        addPanel(new SubsystemDependencyTablePanel());
        addPanel(new UsageTablePanel());
    }

    /**
     * 指定された要素に対応するタブを選択する。
     * @param element 要素
     */
    public void onElementChanged(UModelElement element) {
        // By add order, index 1 is the CommonPropertyPanel. Any other element leaves the selection
        // unchanged.
        if (element instanceof UStereotype) {
            setSelectedIndex(1);
        }
    }
}
