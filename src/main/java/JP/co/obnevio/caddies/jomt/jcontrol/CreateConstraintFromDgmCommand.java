/*
 * Supplies the constraint command with its owner: the model element of the tab panel in the
 * current project's tool presentation. A null element there makes execute return without creating
 * anything.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import unnamed.AppContext;

/**
 * 図からの制約オブジェクト作成を行うクラス.
 */
public class CreateConstraintFromDgmCommand extends CreateConstraintCommand {

    /**
     * コンストラクタ.
     */
    public CreateConstraintFromDgmCommand() {
    }

    public UModelElement findOwner() {
    	return getDiagramOwner();
    }

    public UModelElement getDiagramOwner() {
    	return AppContext.currentProject.getToolController().getPresentation().getTabPanel()
    	        .getModelElement();
    }
}
