/*
 * Property panel that lists a state's internal transitions as Event, Guard and Action rows in a
 * JTable. refreshContents reads the transitions of modelElement into both the table and the
 * transitions list in the same order and observes each one. getItems reads the rows back as one
 * ModelParameters map per transition. The selection methods translate between table rows and
 * transitions through that shared index. buildContents must have run before the others, since they
 * all use table and tableModel.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * 内部遷移設定パネルクラス。
 */
public class InternalTransitionPanel extends AbstractModelElementPanel {

	/**
	 * Both stay null until buildContents creates them.
	 */
	public DefaultTableModel tableModel = null;
	public JTable table = null;

	/**
	 * getSelectedTransitions and selectTransition depend on this list having the same order as the
	 * table rows.
	 */
	public List transitions = new ArrayList();
	/**
	 * One listener instance is shared by the editors of all three columns.
	 */
	private CellEditorAdapter modelUpdateListener =
		new CellEditorAdapter("ModelUpdate");

	/**
	 * コンストラクタ。
	 */
	public InternalTransitionPanel() {
		super();
	}

	/**
	 * コンポーネント生成。
	 */
	public void buildContents() {
		JPanel editPane = new JPanel(new BorderLayout());

		tableModel = new DefaultTableModel();
		tableModel.addColumn(getLocalizedString("Event"));
		tableModel.addColumn(getLocalizedString("Guard"));
		tableModel.addColumn(getLocalizedString("Action"));

		table = new JTable(tableModel);
		table.setShowGrid(false);
		table.setRowHeight(22);

		int columnIndex;

		// Columns are found by their localized header text, the same lookup that getItems and
		// refreshContents use, so all three places must use the same resource keys.
		columnIndex = DrawingUtil.findColumnIndex(table, getLocalizedString("Event"));
		// The table has no rows yet here. getCellEditor picks the editor by column, and that
		// editor then serves every row added later.
		table.getCellEditor(0, columnIndex).addCellEditorListener(modelUpdateListener);

		columnIndex = DrawingUtil.findColumnIndex(table, getLocalizedString("Guard"));
		table.getCellEditor(0, columnIndex).addCellEditorListener(modelUpdateListener);

		columnIndex = DrawingUtil.findColumnIndex(table, getLocalizedString("Action"));
		table.getCellEditor(0, columnIndex).addCellEditorListener(modelUpdateListener);

		JScrollPane scrollPane = new JScrollPane(table);

		JButton addButton = new JButton(getLocalizedString("Add"));
		JButton deleteButton = new JButton(getLocalizedString("Delete"));
		JButton upButton = new JButton(getLocalizedString("Up"));
		JButton downButton = new JButton(getLocalizedString("Down"));

		// Each button only fires a named EventAction. Adding, deleting and reordering are not done
		// in this panel.
		addButton.addActionListener(
			new EventAction("CreateInternalTransitionFromPropView"));
		deleteButton.addActionListener(
			new EventAction("DeleteInternalTransitionFromPropView"));
		upButton.addActionListener(
			new EventAction("UpInternalTransitionFromPropView"));
		downButton.addActionListener(
			new EventAction("DownInternalTransitionFromPropView"));

		// One column of two rows, with Add and Delete on top and Up and Down below.
		JPanel buttonPane = new JPanel(new GridLayout(0, 1));
		JPanel tmpPane;

		tmpPane = new JPanel(new GridLayout(1, 0));
		tmpPane.add(addButton);
		tmpPane.add(deleteButton);
		buttonPane.add(tmpPane);

		tmpPane = new JPanel(new GridLayout(1, 0));
		tmpPane.add(upButton);
		tmpPane.add(downButton);
		buttonPane.add(tmpPane);

		editPane.add("Center", scrollPane);
		editPane.add("South", buttonPane);

		add(editPane);
	}

	/**
	 * 内部遷移リスト取得。
	 * @return 内部遷移リスト
	 */
	public List getItems() {
		List list = new ArrayList();
		// Both values are -1 when no cell is being edited. That never equals a row index, so no
		// editor is stopped then.
		int row = table.getEditingRow();
		int col = table.getEditingColumn();

		// 更新対象件数分ループ
		for (int i = 0; i < transitions.size(); i++) {
			UTransition transition = (UTransition) transitions.get(i);
			// The class passed to ModelParameters is loaded on the first call and kept in the
			// static cachedClass for later ones.
			ModelParameters map = new ModelParameters(transition, 1,
				cachedClass == null
					? (cachedClass = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition"))
					: cachedClass);
			int column = DrawingUtil.findColumnIndex(table, getLocalizedString("Event"));
			DefaultCellEditor eventEditor = null;

			// 編集中の場合はセルの編集状態を停止し、新しい値をセット
			if (i == row && column == col) {
				// stopCellEditing commits the open editor's text to the table, so getValueAt below
				// returns the newly typed text instead of the old cell value. For example, an
				// unfinished guard edit in row 2 is stopped only when i is 2 and column is the
				// Guard column.
				eventEditor = (DefaultCellEditor) table.getCellEditor(i, column);
				eventEditor.stopCellEditing();
			}

			// Cells hold strings, either set by refreshContents (empty for a missing trigger,
			// guard or effect) or typed by the user, so toString yields the shown text.
			String eventValue = table.getValueAt(i, column).toString();

			if (eventValue == null) {
				ErrorReporter.reportImpossibleAction();
			}
			map.put("t7", eventValue);
			column = DrawingUtil.findColumnIndex(table, getLocalizedString("Guard"));
			DefaultCellEditor guardEditor = null;

			// 編集中の場合はセルの編集状態を停止し、新しい値をセット
			if (i == row && column == col) {
				guardEditor = (DefaultCellEditor) table.getCellEditor(i, column);
				guardEditor.stopCellEditing();
			}

			String guardValue = table.getValueAt(i, column).toString();

			if (guardValue == null) {
				ErrorReporter.reportImpossibleAction();
			}
			map.put("g1", guardValue);
			column = DrawingUtil.findColumnIndex(table, getLocalizedString("Action"));
			DefaultCellEditor actionEditor = null;

			// 編集中の場合はセルの編集状態を停止し、新しい値をセット
			if (i == row && column == col) {
				actionEditor = (DefaultCellEditor) table.getCellEditor(i, column);
				actionEditor.stopCellEditing();
			}

			String actionValue = table.getValueAt(i, column).toString();

			if (actionValue == null) {
				ErrorReporter.reportImpossibleAction();
			}
			map.put("e11", actionValue);
			// One map per transition in row order, so list.get(i) belongs to transitions.get(i).
			list.add(map);
		}

		return list;
	}

	public String getTitle() {
		return getLocalizedString("InternalEvent");
	}

	/**
	 * コンポーネント値更新。
	 */
	public void refreshContents() {
		ensureInitialized();
		// Editors are switched off while the rows are rewritten and switched back on at the end.
		setEditorsEnabled(false);

		// 内部遷移リスト取得＆テーブルクリア
		List list = ((UState) modelElement).getInternalTransition();

		// Cleared and refilled with the table rows, so row i and transitions.get(i) always name
		// the same transition. Each listed transition is observed, as stopObserving expects, so a
		// change made elsewhere (a line edited on the diagram) refreshes the rows before the next
		// "ModelUpdate" writes them back.
		for (int i = 0; i < transitions.size(); i++) {
			((UModelElement) transitions.get(i)).deleteObserver(observer);
		}
		transitions.clear();
		// Resizes the table to exactly one row per transition. Surplus rows are dropped, and new
		// rows stay empty until the loop fills them.
		tableModel.setNumRows(list.size());

		int eventColumn = DrawingUtil.findColumnIndex(table, getLocalizedString("Event"));
		int guardColumn = DrawingUtil.findColumnIndex(table, getLocalizedString("Guard"));
		int actionColumn = DrawingUtil.findColumnIndex(table, getLocalizedString("Action"));

		// 値設定＆コレクション追加
		for (int i = 0; i < list.size(); i++) {

			// イベント
			UTransition transition = (UTransition) list.get(i);
			
			if (transition.getTrigger() != null) {
				table.setValueAt(transition.getTrigger().getNameString(), i, eventColumn);
			}
			else {
				// An empty string instead of null keeps every cell non-null, which getItems relies
				// on when it calls toString.
				table.setValueAt("", i, eventColumn);
			}

			// 条件
			if (transition.getGuard() != null) {
				table.setValueAt(transition.getGuard().getNameString(), i, guardColumn);
			}
			else {
				table.setValueAt("", i, guardColumn);
			}

			// アクション
			if (transition.getEffect() != null) {
				table.setValueAt(transition.getEffect().getNameString(), i, actionColumn);
			}
			else {
				table.setValueAt("", i, actionColumn);
			}
			// Observed here, and detached again by the next refresh or by stopObserving.
			transition.addObserver(observer);
			transitions.add(transition);
		}
		// Drops an open editor without committing it, so text typed for an old row cannot land on
		// the transition that now sits in that row.
		table.removeEditor();
		// Old selected indices may now point at different transitions, so the selection is
		// cleared.
		table.clearSelection();
		table.repaint();
		setEditorsEnabled(true);
	}

	/**
	 * 選択された内部遷移を取得する。
	 * @return 選択された内部遷移のIterator
	 */
	public Iterator getSelectedTransitions() {
		// Row indices map straight to transitions through the shared index. An empty selection
		// gives an empty iterator.
		int[] selections = table.getSelectedRows();
		List selectedItems = new ArrayList();

		for (int i = 0; i < selections.length; i++) {
			selectedItems.add(transitions.get(selections[i]));
		}
		return selectedItems.iterator();
	}

	/**
	 * 内部遷移を選択する。
	 * @param transition 選択対象の内部遷移
	 */
	public void selectTransition(UTransition transition) {

		for (int i = 0; i < transitions.size(); i++) {

			// Compared by identity. When the transition is not listed, the current selection is
			// left as it is.
			if ((UTransition) transitions.get(i) == transition) {
				table.clearSelection();
				// Replaces any earlier selection with the single matching row.
				table.getSelectionModel().addSelectionInterval(i, i);
				return;
			}
		}
	}

	/**
	 * 内部遷移の監視を解除する。
	 *
	 */
	public void stopObserving() {
		super.stopObserving();

		// The list itself is kept, so a later refreshContents detaches these transitions once more
		// before clearing it.
		for (int i = 0; i < transitions.size(); i++) {
			((UModelElement) transitions.get(i)).deleteObserver(observer);
		}
	}

	public static Class cachedClass;

	public static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			// Turned into NoClassDefFoundError, which is unchecked, so classForName can sit inside
			// the conditional expression in getItems without a throws clause.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
