/*
 * Reuses the attribute panel's table, buttons and edit handling for a classifier's operations,
 * changing only the listed features, the type column, command names, parameter class and
 * visibility command.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jcontrol.ModOperationVisibilityCommand;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

import java.util.List;

/**
 * Property tab with the operations of a classifier: one row per behavioral feature with name,
 * return type and visibility.
 */
public class ClassifierOperationPanel extends ClassifierAttributePanel {

    /**
     * refreshContents copies this list into features, so row indices follow its order.
     */
    public List getFeatures() {
        return ((UClassifier) modelElement).getBehavioralFeatures();
    }

    public String getTypeText(UFeature feature) {
        // getItems compares an edited type cell against this same text to decide whether to send
        // it.
        return String.valueOf(UmlTextFormatter.describeOperation((UOperation) feature).get(2));
    }

    public String getTypeHeader() {
        return "ReturnValue";
    }

    public String getCreateCommand() {
        return "CreateMethodFromPropView";
    }

    public Class getFeatureClass() {
        return UOperation.class;
    }

    public String getPropertyCommand() {
        return "OpenMethodPropertyView";
    }

    /**
     * Called from the table model's setValueAt, which then refreshes the panel.
     */
    public void setVisibility(UFeature feature, UVisibilityKind visibility) {
        ModOperationVisibilityCommand command = new ModOperationVisibilityCommand();
        command.operation = (UOperation) feature;
        command.visibility = visibility;
        command.execute();
    }

    public String getTitle() {
        return getLocalizedString("Operation");
    }
}
