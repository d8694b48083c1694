/*
 * Adds the guard, effect and trigger of each transition in the current project's entity store to
 * that store when they are missing from it. correct saves the store in the doc field, which
 * storeElement reads, so storeElement relies on correct having run first.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import unnamed.JomtEntityStore;

/**
 * Transition 補正コマンド。<br>
 * Entity Store に登録されているはずの ModelElement が登録されていない場合に、要素を追加する。
 *
 */
public class CorrectTransitionCommand extends CorrectModelCommand {
	
	private JomtEntityStore doc = null;

	public void correct() throws IllegalModelTypeException {
        if (project == null) {
            return;
        }

        doc = project.doc;
        SimpleUmlUtil.setEntityStore(doc);
        
        for(Object element : doc.getAllElements()) {

            if (element instanceof UTransition) {
                storeElement(((UTransition) element).getGuard());
                storeElement(((UTransition) element).getEffect());
                storeElement(((UTransition) element).getTrigger());
            }
        }
	}
    
	/**
	 * 指定された Element が Entity Store に追加されていなければ追加する。
	 *
	 * @param element ModelElement
	 */
	private void storeElement(UElement element) {
		// Null parts are skipped, and the contains check keeps an element that is already stored
		// from being added twice.
		if (element != null && !doc.contains(element)) {
			doc.addEntity(element);
		}
	}
}
