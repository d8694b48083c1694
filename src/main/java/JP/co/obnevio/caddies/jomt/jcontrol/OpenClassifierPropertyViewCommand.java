/*
 * Returns the model element shown by the current panel: the selected base class for a classifier
 * role panel, the panel's model element for an object panel, and `null` for any other panel.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import unnamed.ClassifierRolePanel;
import unnamed.ObjectPanel;
import unnamed.AbstractModelElementPanel;

public class OpenClassifierPropertyViewCommand
	extends OpenNewPropertyViewCommand {

	/**
	 * 表示すべきモデルを取得する
	 */
	public UModelElement getModelElement() {
		AbstractModelElementPanel view = getCurrentView();
		if (view instanceof ClassifierRolePanel) {
			return ((ClassifierRolePanel)view).getSelectedBaseClass();
		} else if (view instanceof ObjectPanel) {
			return ((ObjectPanel)view).getModelElement();
		}
		return null;
	}
}
