/*
 * Shows an association in a tabbed pane: a panel for the association, one for common properties,
 * one for constraints, then an end panel and a role-constraint panel for each of the two ends.
 * updatePanels pushes the current model into every panel, and onElementChanged picks the tab that
 * matches an edited stereotype, association, constraint or end. resolveElement maps an end to its
 * association, so the whole association stays the subject.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

import java.util.List;

/**
 * 関連用タブペイン。
 *
 */
public class AssociationTabPane extends ModelTabbedPane {

    public AssociationPanel generalPanel = null;

    public AssociationEndPanel[] endPanels =
        new AssociationEndPanel[2];

    public RoleConstraintPanel[] endDetailPanels =
        new RoleConstraintPanel[2];

    public CommonPropertyPanel commonPanel;
    public ConstraintPanel otherPanel;

    public AssociationTabPane() {

        generalPanel = new AssociationPanel();
        addPanel(generalPanel);

        commonPanel = new CommonPropertyPanel();
        addPanel(commonPanel);

        otherPanel = new ConstraintPanel();
        addPanel(otherPanel);
        // The add order fixes the tab indexes that onElementChanged uses: 0 general, 1 common, 2
        // constraints, 3 and 4 for end 0, and 5 and 6 for end 1.
        for (int i = 0; i < 2; i++) {
            // 各関連端のパネル
            endPanels[i] = new AssociationEndPanel();
            endPanels[i].setRole(i);
            addPanel(endPanels[i]);

            endDetailPanels[i] = new RoleConstraintPanel();
            endDetailPanels[i].setRoleIndex(i);
            addPanel(endDetailPanels[i]);
        }
    }

    /**
     * 指定された要素を解決する。
     *
     * @param element 要素
     * @return 解決された要素
     */
    public UModelElement resolveElement(UModelElement element) {
        UModelElement returnElement = super.resolveElement(element);
        // An association end resolves to its owning association, so selecting an end edits the
        // association that holds it.
        if (returnElement instanceof UAssociationEnd) {
            return ((UAssociationEnd) returnElement).getAssociation();
        }
        return returnElement;
    }

    /**
     * パネルを更新する。
     */
    public void updatePanels() {

        generalPanel.setModelElement(model);
        commonPanel.setModelElement(model);
        otherPanel.setModelElement(model);

        // The cast throws ClassCastException unless model is a UAssociation. Connection i feeds
        // both panels for end i.
        java.util.List connectionList =
            ((UAssociation) model).getConnections();
        for (int i = 0; i < connectionList.size(); i++) {
            endPanels[i].setModelElement((UAssociationEnd) connectionList.get(i));
            endDetailPanels[i].setModelElement((UAssociationEnd) connectionList.get(i));
        }
    }

    /**
     * 指定された要素に対応するタブを選択する。
     *
     * @param element 要素
     */
    public void onElementChanged(UModelElement element) {
        if (element instanceof UStereotype) {
            setSelectedIndex(1);
        } else if (element instanceof UAssociation) {
            setSelectedIndex(0);
        } else if (element instanceof UConstraint) {
            UAssociation assoc = (UAssociation) this.model;
            List elementList = ((UConstraint) element).getConstrainedElements();
            // A null or empty constrained-element list leaves the selection unchanged. Otherwise
            // the first constrained element picks the end-0 role tab, the end-1 role tab, or the
            // association's own constraint tab.
            if (elementList != null && elementList.size() > 0) {
                if (elementList.get(0) == assoc.getConnection(0)) {
                    setSelectedIndex(4);
                } else if (elementList.get(0) == assoc.getConnection(1)) {
                    setSelectedIndex(6);
                } else {
                    setSelectedIndex(2);
                }
            }
        } else if (element instanceof UAssociationEnd) {
            UAssociation assoc =
                ((UAssociationEnd) element).getAssociation();
            // An end that is neither connection 0 nor connection 1 of its association leaves the
            // selection unchanged.
            if (assoc.getConnection(0) == element) {
                setSelectedIndex(3);
            } else if (assoc.getConnection(1) == element) {
                setSelectedIndex(5);
            }
        }
    }
}
