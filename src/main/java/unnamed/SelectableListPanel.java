/*
 * Base for list panels with a table. A selection change ticks column C of each selected row, and
 * select-all and deselect-all act on the table before the superclass. A static helper builds
 * qualified names.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public abstract class SelectableListPanel extends BasePanel
        implements ListSelectionListener {

	public SelectableListPanel()
	{
	}

	public SelectableListPanel(boolean readOnly)
	{
		super(readOnly);
	}

	public void deselectAllRows()
	{
		table.clearSelection();
		super.deselectAllRows();
	}

	public void selectAllRows()
	{
		table.selectAll();
		super.selectAllRows();
	}

	public void valueChanged(ListSelectionEvent e)
	{
		int rows[] = table.getSelectedRows();
		int column = getColumnIndex(table, "C");
		// Only selected rows are set to true; rows that lose selection keep their value.
		for(int i = 0; i < rows.length; i++)
			table.setValueAt(new Boolean(true), rows[i], column);

	}

	public static String getQualifiedName(UModelElement me)
	{
		String n = "";
		if (me != null)
		{
			n = me.getNameString();
			// Recurses up the namespaces, joined with "::". For example, element B in A, which is
			// in Root with no namespace, gives Root::A::B.
			if (me.getNamespace() != null)
				n = (new StringBuffer()).append(getQualifiedName(me.getNamespace())).append("::").append(n).toString();
		}
		return n;
	}
}
