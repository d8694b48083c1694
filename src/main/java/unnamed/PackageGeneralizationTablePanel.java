/*
 * Shows a package's generalization relationships in a three-column table and turns edited names
 * back into model parameters. refreshContents rebuilds the rows from the package: first its
 * generalizations, each paired with the parent element, then its specializations, each paired with
 * the child element. It also moves the panel's observer onto each relationship and end element
 * shown. generalizations keeps the relationships in row order, so getItems and getSelectedItems
 * map a row index straight to a relationship. refreshContents must therefore run before either of
 * them reads rows.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleGeneralization;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class PackageGeneralizationTablePanel extends AbstractModelElementPanel {
	public JTable table = null;
	public DefaultTableModel tableModel = null;
	private List observedElements = new ArrayList();
	private List generalizations = new ArrayList();
	private CellEditorAdapter modelUpdateListener = new CellEditorAdapter(
			"ModelUpdate");

	public void buildContents() {
		JPanel contents = new JPanel(new BorderLayout());

		tableModel = new DefaultTableModel() {
			// Only the Name column is editable. It is found by its localized header text, so it
			// relies on getLocalizedString returning the same text as when the column was added.
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				if (getColumnName(columnIndex).equals(
						getLocalizedString("Name"))) {
					return true;
				}
				return false;
			}
		};

		tableModel.addColumn(getLocalizedString("Name"));
		tableModel.addColumn(getLocalizedString("ToEndClass"));
		tableModel.addColumn(getLocalizedString("ClassType"));
		table = new JTable(tableModel);

		table.setShowGrid(false);
		table.setRowHeight(22);

		int nameColumn = DrawingUtil.findColumnIndex(table,
				getLocalizedString("Name"));
		// JTable picks a cell editor by column, not by row, so row 0 only serves to reach the name
		// column's editor, and the listener covers edits in every row.
		table.getCellEditor(0, nameColumn).addCellEditorListener(
				modelUpdateListener);

		JScrollPane scrollPane = new JScrollPane(table);

		// Buttonは一個しかないけど、Layoutのために使う。
		JPanel buttons = new JPanel();
		JButton deleteButton = new JButton(getLocalizedString("Delete"));
		deleteButton
				.addActionListener(new EventAction("DeleteGeneralizationFromPropView"));
		buttons.add(deleteButton);

		contents.add("Center", scrollPane);
		contents.add("South", buttons);
		add(contents);

	}

	public void stopObserving() {
		super.stopObserving();
		for (int i = 0; i < observedElements.size(); i++) {
			((UModelElement) observedElements.get(i)).deleteObserver(observer);
		}
	}

	public void refreshContents() {

		ensureInitialized();

		if (!(modelElement instanceof UPackage)) {
			return;
		}

		// Editors stay off while the rows are rewritten and come back on only after the pending
		// edit is removed and the selection cleared.
		setEditorsEnabled(false);

		UPackage pkg = (UPackage) modelElement;

		// collect infomation
		List gene = pkg.getGeneralizations();
		int numGene = gene.size();
		List spec = pkg.getSpecializations();
		int numSpec = spec.size();

		// cleanup
		for (int i = 0; i < observedElements.size(); i++) {
			((UModelElement) observedElements.get(i)).deleteObserver(observer);
		}
		// Observers are detached before the list is cleared; clearing first would leave the old
		// elements still notifying this panel.
		observedElements.clear();

		generalizations.clear();

		// Look up the column indices.
		int nameColumn = DrawingUtil
				.findColumnIndex(table, getLocalizedString("Name"));
		int endClassColumn = DrawingUtil.findColumnIndex(table,
				getLocalizedString("ToEndClass"));
		int classTypeColumn = DrawingUtil.findColumnIndex(table,
				getLocalizedString("ClassType"));

		// Two generalizations and one specialization give three rows; the specialization at index
		// 0 lands in row 0 + 2 = 2.
		tableModel.setNumRows(numGene + numSpec);
		// Generalization
		for (int i = 0; i < numGene; i++) {
			UGeneralization gen = (UGeneralization) gene.get(i);
			SimpleGeneralization simple = new SimpleGeneralization(null, gen);
			UModelElement parent = simple.getParent();
			// The name cell holds the relationship object itself; getItems reads it back through
			// toString, which after an edit is the typed text.
			table.setValueAt(gen, i, nameColumn);
			table.setValueAt(parent, i, endClassColumn);
			table.setValueAt("SubClass", i, classTypeColumn);

			// Observe.
			gen.addObserver(observer);
			parent.addObserver(observer);
			observedElements.add(gen);
			observedElements.add(parent);

			// Remember.
			generalizations.add(gen);
		}

		// Specialization

		for (int i = 0; i < spec.size(); i++) {
			UGeneralization gen = (UGeneralization) spec.get(i);
			SimpleGeneralization simple = new SimpleGeneralization(null, gen);
			UModelElement child = simple.getChild();
			table.setValueAt(gen, i + numGene, nameColumn);
			table.setValueAt(child, i + numGene, endClassColumn);
			table.setValueAt("SuperClass", i + numGene, classTypeColumn);

			// Observe.
			gen.addObserver(observer);
			child.addObserver(observer);
			observedElements.add(gen);
			observedElements.add(child);

			// Remember.
			generalizations.add(gen);
		}
		// Dropping the editor discards a half-finished edit so its text is not written onto the
		// rebuilt rows.
		table.removeEditor();
		table.clearSelection();
		table.repaint();
		setEditorsEnabled(true);

	}

	public String getTitle() {
		return getLocalizedString("Generalization");
	}

	public List getItems() {
		List allParameters = new ArrayList();
		UGeneralization gen;

		int editRow = table.getEditingRow();
		int editColumn = table.getEditingColumn();
		for (int i = 0; i < generalizations.size(); i++) {
			gen = (UGeneralization) generalizations.get(i);
			// The class object is loaded once by name and cached in the static field for later
			// calls.
			ModelParameters params = new ModelParameters(gen,
					1,
					(generalizationClass == null) ? (generalizationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization"))
							: (generalizationClass));

			int nameColumn = DrawingUtil.findColumnIndex(table,
					getLocalizedString("Name"));
			// An edit still open in this row's name cell is committed first, so the value read
			// below includes the typed text.
			if ((i == editRow) && (nameColumn == editColumn)) {
				((DefaultCellEditor) table.getCellEditor(i, nameColumn))
						.stopCellEditing();
			}
			params.put("n0", table.getValueAt(i, nameColumn).toString());

			allParameters.add(params);
		}
		return allParameters;
	}

	public Iterator getSelectedItems() {
		int selectedRows[] = table.getSelectedRows();
		List items = new ArrayList();
		for (int i = 0; i < selectedRows.length; i++) {
			// Selected row indices index generalizations directly, which holds because rows and
			// list entries are added in the same order.
			items.add(generalizations.get(selectedRows[i]));
		}
		return items.iterator();
	}

	public static Class loadClass(String class_name) {
		try {
			return Class.forName(class_name);
		} catch (ClassNotFoundException cnfe) {
			// The checked lookup failure becomes an unchecked error, so callers can load inside an
			// expression without a try block.
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

	public static Class generalizationClass;
}
