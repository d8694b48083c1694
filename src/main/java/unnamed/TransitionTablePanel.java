/*
 * Shows the internal transitions of a state as a three-column table of event, guard and action
 * names, with Add and Delete buttons, and turns the rows back into parameter objects.
 * buildContents must run first, because the other methods use the table and tableModel it creates.
 * refreshContents fills one row per internal transition and keeps the transitions list in row
 * order, so getItems and selectedTransitions can map row i straight to transitions.get(i). The
 * panel's observer is registered on each listed transition and removed again on refresh and in
 * stopObserving.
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
 * 内部遷移のプロパティビュー。
 */
public class TransitionTablePanel extends AbstractModelElementPanel {
    
    public DefaultTableModel tableModel = null;
    
    public JTable table = null;
    
    /**
     * Holds the transitions in table row order; refreshContents rebuilds this list together with
     * the rows, and it is the only link from a row index back to its model element.
     */
    public List transitions = new ArrayList();
    
    /**
     * プロパティビューを構築する。
     */
    public void buildContents() {
        JPanel transitionPanel = new JPanel(new BorderLayout());
        tableModel = new DefaultTableModel();
        tableModel.addColumn(getLocalizedString("Event"));
        tableModel.addColumn(getLocalizedString("Guard"));
        tableModel.addColumn(getLocalizedString("Action"));
        table = new JTable(tableModel);
        table.setShowGrid(false);
        table.setRowHeight(22);
        
        JScrollPane scroll = new JScrollPane(table);
        
        JPanel p = new JPanel(new GridLayout(1, 0));
        JButton createButton = new JButton(getLocalizedString("Add"));
        JButton deleteButton = new JButton(getLocalizedString("Delete"));
        // Each button is wired to an EventAction carrying a command name; this panel does not add
        // or delete rows itself.
        createButton.addActionListener(
                        new EventAction("CreateInternalTransitionFromPropView"));
        deleteButton.addActionListener(
                        new EventAction("DeleteInternalTransitionFromPropView"));
        p.add(createButton);
        p.add(deleteButton);
        
        transitionPanel.add("Center", scroll);
        transitionPanel.add("South", p);
        
        add(transitionPanel);
    }
    
    /**
     * テーブルの各行から遷移ごとのパラメータを生成する。
     * @return 遷移ごとのパラメータ
     */
    public List getItems() {
        List items = new ArrayList();
        // These are read once before the loop, because stopping an edit below ends it, and the
        // table then reports no editing cell.
        int editingRow = table.getEditingRow();
        int editingColumn = table.getEditingColumn();
        for (int i = 0; i < transitions.size(); i++) {
            UTransition trans = (UTransition) transitions.get(i);
            // The class object is looked up once through classForName and cached in the static
            // transitionClass for later calls.
            ModelParameters param = new ModelParameters(trans,
                1, ((transitionClass == null)
                ? (transitionClass = classForName(
                    "JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition"))
                : transitionClass));
            String value = null;
            
            // Each column is found from its localized header text rather than from a fixed index.
            int eventno = DrawingUtil.findColumnIndex(table, getLocalizedString("Event"));
            // If this cell is the one being edited, its editor is stopped so that the typed text
            // is committed to the model; otherwise getValueAt would return the value from before
            // the edit. The cast assumes a DefaultCellEditor.
            if ((i == editingRow) && (eventno == editingColumn)) {
                DefaultCellEditor celleditor =
                    (DefaultCellEditor) table.getCellEditor(i, eventno);
                celleditor.stopCellEditing();
            }
            value = table.getValueAt(i, eventno).toString();
            if (value == null) {
                ErrorReporter.reportImpossibleAction();
            }
            param.put("t7", value);
            
            int guardno = DrawingUtil.findColumnIndex(table, getLocalizedString("Guard"));
            if ((i == editingRow) && (guardno == editingColumn)) {
                DefaultCellEditor celleditor =
                    (DefaultCellEditor) table.getCellEditor(i, guardno);
                celleditor.stopCellEditing();
            }
            value = table.getValueAt(i, guardno).toString();
            if (value == null) {
                ErrorReporter.reportImpossibleAction();
            }
            param.put("g1", value);
            
            int actionno = DrawingUtil.findColumnIndex(table, getLocalizedString("Action"));
            if ((i == editingRow) && (actionno == editingColumn)) {
                DefaultCellEditor celleditor =
                    (DefaultCellEditor) table.getCellEditor(i, actionno);
                celleditor.stopCellEditing();
            }
            value = table.getValueAt(i, actionno).toString();
            if (value == null) {
                ErrorReporter.reportImpossibleAction();
            }
            param.put("e11", value);
            
            items.add(param);
        }
        return items;
    }

    /**
     * ビューのタイトルを返す。
     * @return ビューのタイトル
     */
    public String getTitle() {
        return getLocalizedString("InternalEvent");
    }

    /**
     * ビューの内容を更新する。
     */
    public void refreshContents() {

        ensureInitialized();
        setEditorsEnabled(false);
        // This assumes the model element is a UState; any other type throws ClassCastException
        // here.
        List internalTransitions = ((UState) modelElement).getInternalTransition();
        // The listed transitions are observed, as stopObserving expects, so an edit made on the
        // diagram refreshes the rows before the next "ModelUpdate" writes them back.
        for (int i = 0; i < transitions.size(); i++) {
            ((UModelElement) transitions.get(i)).deleteObserver(observer);
        }
        transitions.clear();
        // Resizes the model to exactly one row per internal transition, dropping surplus rows or
        // adding empty ones before the loop fills them.
        tableModel.setNumRows(internalTransitions.size());

        int eventno = DrawingUtil.findColumnIndex(table, getLocalizedString("Event"));
        int guardno = DrawingUtil.findColumnIndex(table, getLocalizedString("Guard"));
        int actionno = DrawingUtil.findColumnIndex(table, getLocalizedString("Action"));
        for (int i = 0; i < internalTransitions.size(); i++) {
            
            UTransition transition = (UTransition) internalTransitions.get(i);
            // A missing trigger, guard or effect is shown as an empty string rather than null, so
            // getItems can call toString on every cell.
            if (transition.getTrigger() != null) {
                table.setValueAt(transition.getTrigger().getNameString(), i, eventno);
            } else {
                table.setValueAt("", i, eventno);
            }

            if (transition.getGuard() != null) {
                table.setValueAt(transition.getGuard().getNameString(), i, guardno);
            } else {
                table.setValueAt("", i, guardno);
            }
            
            if (transition.getEffect() != null) {
                table.setValueAt(transition.getEffect().getNameString(), i, actionno);
            } else {
                table.setValueAt("", i, actionno);
            }
            
            transition.addObserver(observer);
            transitions.add(transition);
        }
        
        // Discards any cell edit left open from before the refresh and clears the selection,
        // because the old row indices may not match the new transitions.
        table.removeEditor();
        table.clearSelection();
        table.repaint();
        setEditorsEnabled(true);

    }
    
    /**
     * テーブルで選択されている項目を列挙する。
     * @return テーブルで選択されている項目
     */
    public Iterator selectedTransitions() {
        // Selected row indices are used directly as positions in transitions, which relies on the
        // rows keeping the order set by refreshContents.
        int[] selected = table.getSelectedRows();
        List temp = new ArrayList();
        for (int i = 0; i < selected.length; i++) {
            temp.add(transitions.get(selected[i]));
        }
        return temp.iterator();
    }
    
    /**
     * オブザーバーの登録を解除する。
     */
    public void stopObserving() {
        super.stopObserving();
        for (int i = 0; i < transitions.size(); i++) {
            ((UModelElement) transitions.get(i)).deleteObserver(observer);
        }
    }
    
    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so callers
     * need no try block.
     */
    public static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    public static Class transitionClass = null;
    
}
