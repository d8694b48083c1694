/*
 * Supplies the constraint command with the model element of the tab panel's current property panel
 * as owner. Once the constraint is committed, it is added to that panel when the panel is a
 * ConstraintPanel.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import unnamed.AbstractModelElementPanel;
import unnamed.ConstraintPanel;
import unnamed.AppContext;

/**
 * プロパティビューからの制約オブジェクト作成を行うクラス.
 */
public class CreateConstraintFromPropViewCommand
        extends CreateConstraintCommand {

    /**
     * コンストラクタ.
     */
    public CreateConstraintFromPropViewCommand() {
    }

    public UModelElement findOwner() {
    	return getPropertyOwner();
    }

    public UModelElement getPropertyOwner() {
    	return getOwnerHolder().getModelElement();
    }

    /**
     * Looked up afresh on every call, so onConstraintCreated sees whichever panel is current at
     * that moment.
     */
    private AbstractModelElementPanel getOwnerHolder() {
    	return AppContext.currentProject.getToolController().getPresentation()
    	        .getTabPanel().getCurrentPanel();
    }

    public void onConstraintCreated(UConstraint created) {
        AbstractModelElementPanel owner = getOwnerHolder();
        // Other panel types get nothing added.
        if (!(owner instanceof ConstraintPanel)) {
            return;
        }
        ConstraintPanel holder = (ConstraintPanel) owner;
        holder.addConstraint(created);
    }
}
