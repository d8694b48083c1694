package unnamed;

import java.awt.Rectangle;
import java.util.List;

/**
 * Exposes a SearchPanel through ElementDescriptor. The names map loosely, e.g. getName gives the
 * search text.
 */
public class DiagramViewAdapter extends PanelHolder implements
		ElementDescriptor {

	public DiagramViewAdapter(SearchPanel panel) {
		super(panel);
	}

	public void clear() {
		((SearchPanel) panel).removeDeletedRows();
	}

	public void setBounds(Rectangle bounds) {
		((SearchPanel) panel).paintImmediately(bounds);
	}

	public Object getValue() {
		return ((SearchPanel) panel).getSelectedValue();
	}

	public List getChildren() {
		return ((SearchPanel) panel).getResults();
	}

	public Object getOwner() {
		return ((SearchPanel) panel).getSelectedElement();
	}

	public String getName() {
		return ((SearchPanel) panel).getSearchText();
	}

	public String getLabel() {
		return ((SearchPanel) panel).getReplaceText();
	}

	/**
	 * Editable here means the search is case sensitive.
	 */
	public boolean isEditable() {
		return ((SearchPanel) panel).isCaseSensitive();
	}

	public void refresh() {
		((SearchPanel) panel).selectNextRow();
	}
}
