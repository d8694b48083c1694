/*
 * Gives every structural feature in the current project's entity store an instance target scope
 * when it has none. correct registers the store with SimpleUmlUtil and passes each
 * UStructuralFeature to defaultTargetScope. It does nothing when no project is set.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UStructuralFeature;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import unnamed.JomtEntityStore;

/**
 * TargetScope 補正コマンド。<br>
 * インスタンス スコープをデフォルトとして扱う。
 *
 */
public class CorrectTargetScopeCommand extends CorrectModelCommand {

	public void correct() throws IllegalModelTypeException {
        if (project == null) {
            return;
        }

        JomtEntityStore doc = project.doc;
        SimpleUmlUtil.setEntityStore(doc);

        for (Object element : doc.getAllElements()) {
            if (element instanceof UStructuralFeature) {
                defaultTargetScope((UStructuralFeature) element);
            }
        }
	}

	/**
	 * TargetScope のデフォルト値。
	 * @param element UStructuralFeature
	 */
	private void defaultTargetScope(UStructuralFeature element) {
		// Only a null scope is replaced, so a feature that already has a scope keeps it.
		if (element.getTargetScope() == null) {
			element.setTargetScope(UScopeKind.INSTANCE);
		}
	}
}
