/*
 * Resolves the attribute to show from the selected row of the classifier attribute panel. The row
 * index is used directly as an index into the classifier's structural features. `null` is returned
 * when the panel is another kind, no row is selected, or that feature is not a `UAttribute`.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import unnamed.AbstractModelElementPanel;
import unnamed.ClassifierAttributePanel;

/**
 * 属性のプロパティを表示・編集するためのアクションクラス.
 */
public class OpenAttributePropertyViewCommand
	extends OpenNewPropertyViewCommand {

	/**
	 * 表示すべきモデルを取得する。
	 */
	public UModelElement getModelElement() {
		AbstractModelElementPanel view = getCurrentView();
		if (!(view instanceof ClassifierAttributePanel)) {
			return null;
		}
		ClassifierAttributePanel table = (ClassifierAttributePanel) view;
		int index = table.getTable().getSelectedRow();
		UClassifier classifier = (UClassifier)table.getTarget();
		// `getSelectedRow` gives a negative index when no row is selected.
		if (index < 0) {
			return null;
		}
		UModelElement me = (UModelElement) classifier.getStructuralFeatures().get(index);
		if (!(me instanceof UAttribute)) {
			return null;
		}
		return me;
	}
}
