/*
 * Forwards each handle call to the wrapped panel by casting the held component, so that component
 * must be a SearchPanel.
 */
package unnamed;

import java.awt.Rectangle;
import java.util.List;

/**
 * Exposes a SearchPanel through SearchPanelHandle. The names map loosely, e.g. getName gives the
 * search text.
 */
public class DiagramViewAdapter extends PanelHolder implements
		SearchPanelHandle {

	public DiagramViewAdapter(SearchPanel panel) {
		super(panel);
	}

	/**
	 * Removes only the rows marked as deleted.
	 */
	public void clear() {
		((SearchPanel) component).removeDeletedRows();
	}

	/**
	 * Repaints the given region at once; the panel does not move.
	 */
	public void setBounds(Rectangle bounds) {
		((SearchPanel) component).paintImmediately(bounds);
	}

	public Object getValue() {
		return ((SearchPanel) component).getSelectedValue();
	}

	public List getChildren() {
		return ((SearchPanel) component).getResults();
	}

	public Object getOwner() {
		return ((SearchPanel) component).getSelectedElement();
	}

	public String getName() {
		return ((SearchPanel) component).getSearchText();
	}

	public String getLabel() {
		return ((SearchPanel) component).getReplaceText();
	}

	/**
	 * Reports case sensitivity.
	 */
	public boolean isEditable() {
		return ((SearchPanel) component).isCaseSensitive();
	}

	/**
	 * Moves the selection to the next row.
	 */
	public void refresh() {
		((SearchPanel) component).selectNextRow();
	}
}
