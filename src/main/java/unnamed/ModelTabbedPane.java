/*
 * Keeps an ordered list of panels that matches the tabs. setModel resolves a stereotype or
 * constraint to the single element it applies to and gives the result to every panel. Switching
 * tabs first fires a "ModelUpdate" action, then moves observing from the old panel to the new one
 * and initializes and refreshes the new panel. isReadyToClose consults only the selected panel,
 * and localize looks up resource strings with the key as fallback.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;

import javax.swing.JTabbedPane;

/**
 * Tabs of AbstractModelElementPanel panels that all show one model element. Only the selected panel observes
 * changes.
 */
public class ModelTabbedPane extends JTabbedPane {

    public UModelElement model;
    /**
     * This list stays in tab order as long as panels are added only through addPanel.
     */
    public List panels;
    /**
     * This field is null until setSelectedIndex first runs. getCurrentItems dereferences it
     * without a check.
     */
    private AbstractModelElementPanel currentPanel;

    public ModelTabbedPane() {
        panels = new ArrayList();
    }

    public void setModel(UModelElement model) {
        // resolveElement runs before storing, so every panel sees the underlying element rather
        // than a stereotype or constraint that points at exactly one element.
        this.model = resolveElement(model);
        updatePanels();
    }

    public void updatePanels() {
        for (int i = 0; i < panels.size(); i++) {
            AbstractModelElementPanel generalproperties = (AbstractModelElementPanel) panels.get(i);
            generalproperties.setModelElement(model);
        }
    }

    public UModelElement getModelElement() {
        return model;
    }

    public List getCurrentItems() {
        return currentPanel.getItems();
    }

    public AbstractModelElementPanel getCurrentPanel() {
        return currentPanel;
    }

    public void addPanel(AbstractModelElementPanel generalproperties) {
        panels.add(generalproperties);
        addTab(generalproperties.getTitle(), generalproperties);
    }

    public void resetAll() {
        for (int i = 0; i < panels.size(); i++) {
            AbstractModelElementPanel generalproperties = (AbstractModelElementPanel) panels.get(i);
            generalproperties.stopObserving();
        }
    }

    public void setSelectedIndex(int index) {
        // The ModelUpdate action fires while the old panel is still the current one, before any
        // switch happens.
        new EventAction("ModelUpdate").actionPerformed(new ActionEvent(this, 0, null));
        if (currentPanel != null)
            currentPanel.setObserving(false);
        super.setSelectedIndex(index);
        // Every tab component must be an AbstractModelElementPanel, or this cast fails.
        currentPanel = (AbstractModelElementPanel) getComponentAt(index);
        if (currentPanel != null) {
            // The panel is initialized and refreshed before observing is turned on.
            currentPanel.ensureInitialized();
            currentPanel.refreshIfAttached();
            currentPanel.setObserving(true);
        }
    }

    /**
     * This hook does nothing here; subclasses override it to choose a tab.
     */
    public void onElementChanged(UModelElement umodelelement) {
    }

    /**
     * Example: a stereotype extending exactly one element resolves to that element. With zero or
     * two extended elements it returns the stereotype itself. Constraints follow the same rule,
     * and other types pass through unchanged.
     */
    public UModelElement resolveElement(UModelElement umodelelement) {
        if (umodelelement instanceof UStereotype) {
            List list = ((UStereotype) umodelelement).getExtendedElements();
            if (list.size() == 1)
                return (UModelElement) list.get(0);
        } else
        if (umodelelement instanceof UConstraint) {
            List list1 = ((UConstraint) umodelelement).getConstrainedElements();
            if (list1.size() == 1)
                return (UModelElement) list1.get(0);
        }
        return umodelelement;
    }

    public void refreshCurrent() {
        if (currentPanel != null)
            currentPanel.refreshIfAttached();
    }

    public void refreshAll() {
        for (int i = 0; i < panels.size(); i++) {
            AbstractModelElementPanel generalproperties = (AbstractModelElementPanel) panels.get(i);
            generalproperties.refreshIfAttached();
        }

    }

    /**
     * With no model there is nothing to check. If the current panel cannot apply its values, its
     * contents are reloaded and closing is refused.
     */
    public boolean isReadyToClose() {
        if (model == null) return true;
        if (currentPanel != null && !currentPanel.canApply()) {
            currentPanel.refreshContents();
            return false;
        }
        return true;
    }

    /**
     * Only the selected panel changes, which keeps the other panels non-observing.
     */
    public void setActive(boolean flag) {
        if (currentPanel != null)
            currentPanel.setObserving(flag);
    }

    /**
     * A missing resource key returns the key itself.
     */
    public static String localize(String s) {
        try {
            return ResourceLoader.getProjectViewCache().getString(s);
        } catch (MissingResourceException exception) {
            return s;
        }
    }
}
