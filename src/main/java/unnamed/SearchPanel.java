/*
 * Searches the active project's entity store and lists the hits in a three-column, read-only,
 * sortable table of element, kind and parent. A search is either a substring match on names and
 * definition text or one of three fixed filters picked from the combo box: unreferenced
 * classifiers, undrawn classifiers and relationships, or both. runSearch replaces `results` and
 * fills the table in the same order, then sorts it and selects the first row. Selecting a row
 * passes the element on to the current project's selection. A right-click shows a cached popup
 * whose contents are recomputed for the clicked element, while replace and delete are handed to
 * MenuAction commands.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IAssociationClassAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationPathPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITerminationPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.USignal;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDataType;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.URelationship;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;
import JP.co.obnevio.caddies.uml.util.Searchable;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.undo.StateEditable;

/**
 * 検索結果表示パネルです。
 */
public class SearchPanel extends JPanel
        implements ActionListener, MouseListener, KeyListener, ListSelectionListener {
	
    /** 検索結果表示テーブルのデータです */
    public AttributeTableModel tableModel = null;
    
    /** 検索結果表示用テーブルです */
    public JTable resultTable = null;
    
    /** 検索結果 */
    public List results = new ArrayList();
    
    /** 検索文字列入力用コンボボックスです */
    public NarrowComboBox searchCombo = null;
    
    /**
     * 置換文字列入力用テキストフィールドです
     */
    public IndexTextField replaceField = null;
    
    /** 大文字/小文字区別指定用チェックボックスです */
    public JCheckBox caseSensitiveBox = null;
    
    /** 検索実行ボタン */
    public JButton searchButton = null;
    
    /** すべて置換ボタン */
    public JButton replaceAllButton = null;
    
    /** スキップボタン */
    public JButton skipButton = null;
    
    /** 置換ボタン */
    public JButton replaceButton = null;
    
    /** 削除ボタン */
    public JButton deleteButton = null;
    
    /**
     * The three filter labels are localized once when the class loads and double as combo entries;
     * runSearch compares the trimmed editor text with them by equality, so typing a label exactly
     * runs the filter instead of a text search.
     */
    private final static String unreferencedFilter
            = localize("SearchUnRef");
    
    private final static String undrawnFilter
            = localize("SearchUnDrawn");
    
    private final static String unrefUndrawnFilter
            = localize("SearchUnRefUnDrawn");
    
    /**
     * Popup menus are built on first use for each menu name and then reused, which is why
     * configurePopup must reset them for every element.
     */
    private PresentationCache presentationCache = new PresentationCache();
    
    /**
     * Static, so only the first panel constructed fetches the bundle and all later instances share
     * it; createNoneItem reads its label from it.
     */
    private static MultiResourceBundle resourceManager;
    
    private ContextMenuModel menuFactory;
    
    /**
     * コンストラクタ
     */
    public SearchPanel() {
        // Construction fails with a RuntimeException, before any component exists, if EditionType
        // returns no bundle.
        if (resourceManager == null) {
            resourceManager =EditionType.getResourceBundle();
            if(resourceManager==null)
                throw new RuntimeException("resource not found for search panel");
        }
        // PresentationCache later asks this factory for popup placers by menu name, through
        // getMenuFactory.
        menuFactory = new ContextMenuModel(resourceManager);
        initComponents();
    }
    
    /**
     * 各コンポーネントを構築し配置します。
     */
    public void initComponents() {
        setLayout(new BorderLayout());
        
        // Cells are never editable, so the Element column keeps the model object itself, which
        // getSelectedValue, indexOfElement and the popup logic read back.
        tableModel  = new AttributeTableModel(3) {
            
            /**
             * 検索モデルのセル編集不可能化
             */
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        // Columns are found by these localized header names, not by fixed positions, so later
        // lookups must use the same resource keys.
        tableModel.addColumn(localize("Element"));
        tableModel.addColumn(localize("Kind"));
        tableModel.addColumn(localize("Parent"));
        
        resultTable = TextMeasure.createTooltipTable();
        resultTable.setModel(tableModel);
        
        resultTable.setDragEnabled(false);
        // rowAtY divides the y coordinate of a click by this height, e.g. y=50 with height 22
        // gives row 2.
        resultTable.setRowHeight(22);
        // With single selection, getSelectedRow names exactly one element for popup, skip and
        // delete.
        resultTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        resultTable.getSelectionModel().addListSelectionListener(this);
        JScrollPane sp = new JScrollPane(resultTable);
        // Both the header and the body report to mouseClicked, which tells them apart by event
        // source: header clicks sort, body right-clicks open the popup.
        resultTable.getTableHeader().addMouseListener(this);
        resultTable.addMouseListener(this);
        
        this.add("North", createButtonPanel());
        this.add("Center", sp);
    }
    
    private JPanel createButtonPanel() {
        
        JPanel top = new JPanel();
        FormGridBagLayout gb = new FormGridBagLayout();
        top.setLayout(gb);
        
        // 検索文字列入力用コンボボックス
        String[] str = {"", unrefUndrawnFilter, undrawnFilter, unreferencedFilter};
        // The empty first entry lets the user clear the search; choosing it makes runSearch empty
        // the table and re-enable the replace controls.
        searchCombo = new NarrowComboBox(str);
        searchCombo.setEditable(true);
        // Enter in the editable field is caught on the editor component in keyReleased, while
        // picking a list entry arrives at actionPerformed.
        searchCombo.getEditor().getEditorComponent().addKeyListener(this);
        searchCombo.addActionListener(this);
        gb.addComponent(searchCombo, 2, false);
        top.add(searchCombo);
        
        searchButton = new JButton(localize("SearchSearchButton"));
        searchButton.addActionListener(this);
        gb.addComponent(searchButton, 1, true);
        top.add(searchButton);
        
        // 置換文字列入力用テキストフィールド
        replaceField  = new IndexTextField();
        gb.addComponent(replaceField, 2, false);
        top.add(replaceField);
        
        // すべて置換ボタン
        replaceAllButton = new JButton(localize("SearchReplaceAllButton"));
        // Replace and replace-all go to MenuAction commands instead of this panel's
        // actionPerformed, which has no branch for them.
        replaceAllButton.addActionListener(new MenuAction("ReplaceName%all"));
        gb.addComponent(replaceAllButton, 1, true);
        top.add(replaceAllButton);
        
        // 大文字小文字区別指定チェックボックス
        caseSensitiveBox = new JCheckBox(localize("SearchCaseSensitive"));
        gb.addComponent(caseSensitiveBox, 2, true);
        top.add(caseSensitiveBox);
        
        // スキップボタン
        skipButton = new JButton(localize("SearchSkipButton"));
        skipButton.addActionListener(this);
        gb.addComponent(skipButton, 1, false);
        top.add(skipButton);
        
        // 置換ボタン
        replaceButton = new JButton(localize("SearchReplaceButton"));
        replaceButton.addActionListener(new MenuAction("ReplaceName"));
        gb.addComponent(replaceButton, 1, false);
        top.add(replaceButton);
        
        // 削除ボタン
        deleteButton = new JButton(localize("SearchDeleteButton"));
        deleteButton.addActionListener(this);
        gb.addComponent(deleteButton, 1, true);
        top.add(deleteButton);
        
        JLabel label = new JLabel(" ");
        gb.addComponent(label, 3, true);
        top.add(label);
        
        return top;
    }
    
    /**
     * キーがタイプされたときに呼び出されます.
     * @see java.awt.event.KeyListener#keyTyped(KeyEvent)
     */
    public void keyTyped(KeyEvent e) {
    }
    
    /**
     * キーが押下されたときに呼び出されます.
     * @see java.awt.event.KeyListener#keyPressed(KeyEvent)
     */
    public void keyPressed(KeyEvent e) {
    }
    
    /**
     * キーがリリースされたときに呼び出されます.
     *
     * @param e イベント
     */
    public void keyReleased(KeyEvent e) {
        
        // Only Enter released in the combo editor starts a search; the event is consumed so it is
        // not handled further.
        if (e.getSource().equals(searchCombo.getEditor().getEditorComponent())) {
            //コンボの編集コンポーネントでEnterキーが押された場合のみ処理
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                //Enterキーが押されたときは検索
                runSearch();
                e.consume();
                return;
            }
        }
    }
    
    /**
     * マウスがクリックされたときに呼び出されます.
     * @see java.awt.event.MouseListener#mouseClicked(MouseEvent)
     */
    public void mouseClicked(MouseEvent e) {
        // Double clicks are ignored entirely. A single header click toggles sorting on that column
        // only when the table has rows; columnAtPoint gives -1 outside any column.
        if (e.getClickCount() > 1) {
            return;
        }
        if (e.getSource() instanceof JTableHeader) {
            int colIndex = ((JTableHeader) e.getSource()).columnAtPoint(e.getPoint());
            if (e.getClickCount() == 1 && colIndex != -1) {
                if (!tableModel.getDataVector().isEmpty()) {
                    tableModel.toggleSortColumn(colIndex);
                }
            }
        } else {
            // The row under the pointer is selected before the popup opens, so showPopup and
            // valueChanged both act on the clicked row.
            if (SwingUtilities.isRightMouseButton(e)) {
                selectRowAtY(e.getPoint().y);
                showPopup(e);
            }
        }
    }
    
    private void selectRowAtY(int y) {
        int row = rowAtY(y);
        // Clicks below the last row leave the selection unchanged.
        if (row >= 0 && row < resultTable.getRowCount()) {
            resultTable.setRowSelectionInterval(row, row);
        }
    }
    
    private int rowAtY(int y) {
        return y / resultTable.getRowHeight();
    }
    
    /**
     * Only model elements get a menu; if the cache yields no placer for the name, nothing is
     * shown.
     */
    private void showPopup(MouseEvent event) {
        Object selectedItem= getSelectedValue();
        if (selectedItem instanceof UModelElement) {
            UModelElement element = (UModelElement) selectedItem;
            String menuName = popupMenuName(element);
            ComponentPlacer popupMenu =
                    presentationCache.get(menuName);
            if (popupMenu != null) {
                configurePopup(element, popupMenu);
                popupMenu.placeComponent(event.getComponent(), event.getX(), event.getY());
            }
        }
    }
    
    /**
     * Diagrams use their own menu name; every other element shares "SearchPanelPopup".
     */
    private String popupMenuName(UModelElement element) {
        String menuName="";
        if (element instanceof UDiagram) {
            menuName = "searchPanelDiagramPopup";
        } else {
            menuName = "SearchPanelPopup";
        }
        return menuName;
    }
    
    /**
     * True for packages, classifiers other than data types and signals, classifier-in-state
     * (readmitted by its own clause although the classifier clause excludes it), attributes,
     * operations and diagrams; e.g. a UDataType gives false and its menu item is disabled.
     */
    private boolean canShowInStructTree(UModelElement element) {
        
        // 構造ツリーでの表示可否
        if (element instanceof UPackage
                || ((element instanceof UClassifier)
                && !(element instanceof UClassifierInState)
                && !(element instanceof UDataType)
                && !(element instanceof USignal))
                || element instanceof UClassifierInState
                || element instanceof UAttribute
                || element instanceof UOperation
                || element instanceof UDiagram) {
            return true;
        }
        return false;
    }
    
    /**
     * The popup is shared across elements, so the struct-tree item's enabled state and the
     * related-diagram submenu are recomputed on every display; diagrams return early because they
     * use a separate menu.
     */
    private void configurePopup(UModelElement element, ComponentPlacer popupMenu) {
        // 選択中のものが図の場合は、メニューの設定を行わない
        if ((element instanceof UDiagram)) {
            return;
        }
        
        JPopupMenu peer= ((PopupMenuView) popupMenu).getPopupMenu();
        
        MenuElement[] popupElements= peer.getSubElements();
        for (int index= 0; index < popupElements.length; index++) {
            if (popupElements[index] instanceof JMenuItem) {
                JMenuItem menuItem = (JMenuItem) popupElements[index];
                // Only the item whose action command matches is touched; all other items keep
                // their state.
                if (menuItem.getActionCommand().equals("ShowInStructTreeFromSearchPanel")) {
                    menuItem.setEnabled(canShowInStructTree(element));
                }
            }
        }
        // If no item with this command exists, findMenuItem's result makes populateDiagramMenu
        // return without changes.
        JMenuItem showAssociatedDgmMenu = ContextMenuModel.findMenuItem(popupElements, "searchAllRelatedDgm");
        populateDiagramMenu(element, showAssociatedDgmMenu);
    }
    
    private void populateDiagramMenu(UModelElement element, JMenuItem menuOwner) {
        if (element == null || menuOwner == null) {
            return;
        }
        // Entries left by the previously shown element are removed first, because the menu is
        // cached.
        menuOwner.removeAll();
        List presentations = collectPresentations(element);
        if (!presentations.isEmpty()) {
            for (int index = 0; index <  presentations.size(); index++) {
                UPresentation presentation = (UPresentation) presentations.get(index);
                UDiagram diagram = presentation.getDiagram();
                // One entry per presentation, labelled with the diagram name; the command carries
                // the diagram hash and presentation id joined by "+", so an element drawn twice on
                // one diagram yields two entries for it.
                menuOwner.add(
                        ContextMenuModel.createMenuItem(
                        diagram.getNameString(),
                        "OpenDiagramEditorWithTargetPresentation%"
                        + diagram.hashCode() + "+" + presentation.getId(),
                        AppContext.fileDialogFactory.getIconProvider(diagram)));
            }
        } else {
            // A disabled "none" entry keeps the submenu from showing up empty.
            menuOwner.add(createNoneItem());
        }
    }
    
    /**
     * Association-class anchors and association paths are skipped. For classifiers, the
     * presentations of the elements returned by getClassifierInv and getBaseInv are appended, so
     * diagrams that show those related elements are offered too. Duplicates are not removed.
     */
    private List collectPresentations(UModelElement element) {
        List realItems = new ArrayList();
        List presentations = element.getPresentations();
        for (int index = 0; index < presentations.size(); index++) {
            UPresentation p = (UPresentation) presentations.get(index);
            if (p instanceof IAssociationClassAnchorPresentation
                    || p instanceof IAssociationPathPresentation) {
                // not a real presentation
                continue;
            };
            realItems.add(p);
        }
        if (element instanceof UClassifier) {
            UClassifier classifier = (UClassifier) element;
            // ClassifierRoleの表示するDiagramの列挙にClassifierも含める
            realItems.addAll(presentationsOf(classifier.getClassifierInv()));
            realItems.addAll(presentationsOf(classifier.getBaseInv()));
        }
        return realItems;
    }
    
    /**
     * Flattens the presentations of every element in the given list into one list, in list order.
     */
    private Collection presentationsOf(List classifierInv) {
        List presentations = new ArrayList();
        for (Iterator iter = classifierInv.iterator(); iter.hasNext();) {
            UModelElement delegate = (UModelElement) iter.next();
            presentations.addAll(delegate.getPresentations());
        }
        return presentations;
    }
    
    private JMenuItem createNoneItem() {
        JMenuItem noneItem = new JMenuItem(resourceManager.getString("none"));
        noneItem.setEnabled(false);
        return noneItem;
    }
    
    /**
     * マウスがリリースされたときに呼び出されます.
     * @see java.awt.event.MouseListener#mouseReleased(MouseEvent)
     */
    public void mouseReleased(MouseEvent e) {
    }
    
    /**
     * マウスが押されたときに呼び出されます.
     * @see java.awt.event.MouseListener#mousePressed(MouseEvent)
     */
    public void mousePressed(MouseEvent e) {
    }
    
    /**
     * マウスが領域内に入ったときに呼び出されます.
     * @see java.awt.event.MouseListener#mouseEntered(MouseEvent)
     */
    public void mouseEntered(MouseEvent e) {
    }
    
    /**
     * マウスが領域から出たときに呼び出されます.
     * @see java.awt.event.MouseListener#mouseExited(MouseEvent)
     */
    public void mouseExited(MouseEvent e) {
    }
    
    /**
     * 選択されたデータを返します。
     * @return 選択されたデータ
     */
    public Object getSelectedElement() {
        // Returns the Element-column object of the selected row, or null when no row is selected.
        int row = resultTable.getSelectedRow();
        
        if (row == -1) {
            return null;
        }
        
        return resultTable.getValueAt(row, TextMeasure.
                findColumnIndex(resultTable, localize("Element")));
    }
    
    /**
     * 検索結果を返します。
     * @return 検索結果
     */
    public List getResults() {
        // Returns the live list, which runSearch replaces and removeDeletedRows shrinks.
        return results;
    }
    
    /**
     * 置換対象の文字列を返します。
     * @return 置換対象の文字列
     */
    public String getReplaceText() {
        return replaceField.getText();
    }
    
    /**
     * 検索対象の文字列を返します。
     * @return 　検索対象の文字列
     */
    public String getSearchText() {
        // Reads the combo's selected item, whereas runSearch reads the editor's current text.
        return (String) searchCombo.getSelectedItem();
    }
    
    /**
     * 大文字・小文字に対する判定可否を返します。
     * @return 大文字・小文字に対する判定可否
     */
    public boolean isCaseSensitive() {
        return caseSensitiveBox.isSelected();
    }
    
    /**
     * アクションが行われたときに呼び出されます.
     * 検索ボタン・スキップボタン・コンボボックス・削除ボタンへの対応を行います。
     * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        // Dispatches on event source: search runs a search, skip advances one row, and the combo
        // searches only on "comboBoxChanged", with other combo commands ignored here because Enter
        // is handled in keyReleased.
        if (e.getSource().equals(searchButton)) {
            runSearch();
            
        } else if (e.getSource().equals(skipButton)) {
            selectNextRow();
            
        } else if (e.getSource().equals(searchCombo)) {
            if (e.getActionCommand().equals("comboBoxChanged")) {
                runSearch();
                
            }
        } else if (e.getSource().equals(deleteButton)) {
            // The row position is remembered, the delete command runs, and the search is rerun to
            // rebuild the list. The old position is then reselected, clamped to the new last row:
            // with row 4 selected out of 5, four rows remain and row 3 is selected. With no prior
            // selection, runSearch's selection of row 0 stays.
            int selectedRow = resultTable.getSelectedRow();
            new MenuAction("DeleteModelFromSearchPane").actionPerformed(e);
            runSearch();
            int newRowCount = resultTable.getRowCount();
            if (newRowCount != 0) {
                if (selectedRow > newRowCount - 1) {
                    resultTable.setRowSelectionInterval(newRowCount - 1, newRowCount - 1);
                } else if (selectedRow >= 0) {
                    resultTable.setRowSelectionInterval(selectedRow, selectedRow);
                }
            }
        }
    }
    
    /**
     * 検索結果からごみデータを除去します。
     */
    public void removeDeletedRows() {
        // Each row whose element has left the document is removed from both the table and
        // `results`; i is decremented so the row that shifts into index i is checked next.
        int index = TextMeasure.findColumnIndex(resultTable, localize("Element"));
        
        for (int i = 0; i < tableModel.getRowCount(); i ++) {
            Object value = resultTable.getValueAt(i, index);
            if (isOutsideDocument(value)) {
                int rowIndex = indexOfElement(value);
                if (rowIndex != -1) {
                    tableModel.removeRow(rowIndex);
                    i --;
                    results.remove(value);
                }
            }
        }
        // Refreshes the table's look after the removals.
        resultTable.updateUI();
    }
    
    /**
     * Matches by identity against the first entry of each data row, which holds the Element column
     * added first in initComponents; returns -1 if no row matches.
     */
    private int indexOfElement(Object element) {
        Object[] vectors = tableModel.getDataVector().toArray();
        for (int index = 0; index < vectors.length; index ++) {
            if (vectors[index] instanceof Vector
                    && ((Vector) vectors[index]).get(0) == element) {
                return index;
            }
        }
        return -1;
    }
    
    /**
     * 次の行へ移動します。
     */
    public void selectNextRow() {
        // Moves to the next row, scrolling it into view, only while the index stays below the size
        // of `results`; with no selection or at the last row (e.g. row 2 of 3), the table is only
        // refreshed and the selection stays.
        int selectedRow = resultTable.getSelectedRow();
        if (selectedRow == -1) {
            resultTable.updateUI();
        } else {
            if (results.size() > ++ selectedRow) {
                resultTable.setRowSelectionInterval(selectedRow, selectedRow);
                resultTable.scrollRectToVisible(resultTable.getCellRect(selectedRow, 0, false));
            } else {
                resultTable.updateUI();
            }
        }
    }
    
    /**
     * テーブル上で行選択が行われたときに呼び出されます.
     */
    public void valueChanged(ListSelectionEvent e) {
        // Definition hits added by searchElements are mapped back to their owning element through
        // getDefinitionInv, so the project selects the element itself; a cleared selection yields
        // null and is ignored.
        Object selectedItem = getSelectedValue();
        if (selectedItem instanceof UUninterpreted) {
            selectedItem = ((UUninterpreted) selectedItem).getDefinitionInv();
        }
        if (selectedItem instanceof UModelElement) {
            AppContext.currentProject.selectElement((UModelElement) selectedItem);
        }
    }
    
    /**
     * 選択された値を返します。
     * @return 選択された値
     */
    public Object getSelectedValue() {
        int index = resultTable.getSelectedRow();
        if (index == -1) {
            return null;
        }
        return resultTable.getValueAt(index, TextMeasure.findColumnIndex(resultTable, localize("Element")));
    }
    
    /** テーブルのカラムのインデックスを取得します。 */
    static public int columnIndex(JTable table, String name) {
        int resultIndex = -1;
        for (int i = 0; i < table.getColumnCount(); i++) {
            if (table.getColumnName(i).equals(name)) {
                resultIndex = i;
                break;
            }
        }
        return resultIndex;
    }
    
    /** リソースからメッセージを取得します。 */
    public static String localize(String key) {
        // Fetches the bundle on every call instead of using the cached field, so the static filter
        // labels can be initialized before any panel exists.
        return  EditionType.getResourceBundle().getString(key);
    }
    
    /**
     * 検索実行します。
     */
    private void runSearch() {
        // The selection is cleared first because every row is about to be rewritten.
        resultTable.clearSelection();
        // Surrounding spaces are trimmed, so they affect neither filter matching nor text search.
        String searchString = ((String) searchCombo.getEditor().getItem()).trim();
        if (searchString == null || searchString.equals("")) {
            // Only the table is emptied here; filter results and text search are handled below.
            tableModel.setNumRows(0);
            setReplaceEnabled(true);
            return;
        }
        // Filter results disable the replace controls; text search enables them.
        if (searchString.equals(unreferencedFilter)) {
            // do collect unreferenced
            results = collectUnusedClassifiers();
            setReplaceEnabled(false);
        } else if (searchString.equals(undrawnFilter)) {
            results = collectUndrawnRelationships();
            setReplaceEnabled(false);
        } else if (searchString.equals(unrefUndrawnFilter)) {
            results = collectUndrawnUnused();
            setReplaceEnabled(false);
        } else {
            results = searchElements(searchString);
            setReplaceEnabled(true);
        }
        
        // Every result is cast to Searchable to fill the Kind and Parent columns, so each
        // collector must return only Searchable objects.
        tableModel.setNumRows(results.size());
        for (int i = 0; i < results.size(); i++) {
            Object item = results.get(i);
            resultTable.setValueAt(item, i,
                    TextMeasure.findColumnIndex(resultTable, localize("Element")));
            resultTable.setValueAt(((Searchable) item).getSearchableTypeString(), i,
                    TextMeasure.findColumnIndex(resultTable, localize("Kind")));
            resultTable.setValueAt(((Searchable) item).getParentName(), i,
                    TextMeasure.findColumnIndex(resultTable, localize("Parent")));
            
        }
        
        // After sorting by Element, the first row is selected; the selection fires valueChanged,
        // so the first hit also becomes the project's selection.
        if (!results.isEmpty()) {
            tableModel.sortByColumn(columnIndex(resultTable, localize("Element")));
            
            resultTable.setRowSelectionInterval(0, 0);
            resultTable.scrollRectToVisible(resultTable.getCellRect(0, 0, false));
        }
    }
    
    /**
     * StateEditable objects are checked against the document directly, and definition hits through
     * their owner; anything else counts as still present.
     */
    private boolean isOutsideDocument(Object element) {
        EntityStore doc = AppContext.projectController.getActiveProject().doc;
        if (element instanceof StateEditable && !doc.contains((StateEditable) element)) {
            return true;
        } else if (element instanceof UUninterpreted
                && !doc.contains(((UUninterpreted) element).getDefinitionInv())) {
            return true;
        }
        return false;
    }
    
    /**
     * The four replace-related controls are switched together; the search, skip and delete buttons
     * are never changed here.
     */
    private void setReplaceEnabled(boolean b) {
        replaceField.setEnabled(b);
        replaceAllButton.setEnabled(b);
        replaceButton.setEnabled(b);
        caseSensitiveBox.setEnabled(b);
    }
    
    /**
     * Classifiers that pass both other filters, i.e. have no presentations and no references;
     * relationships are not included here.
     */
    private List collectUndrawnUnused() {
        List list = new ArrayList();
        EntityStore doc = AppContext.projectController.getActiveProject().doc;
        for (Iterator iter = doc.entityIterator(); iter.hasNext();) {
            Object element = iter.next();
            if (element instanceof UClassifier) {
                if (!isDrawn((UModelElement) element) && !isReferenced((UClassifier) element)) {
                    list.add(element);
                }
            }
        }
        return list;
    }
    
    /**
     * Classifiers and relationships with no presentations, whether or not they are referenced.
     */
    private List collectUndrawnRelationships() {
        List list = new ArrayList();
        EntityStore doc = AppContext.projectController.getActiveProject().doc;
        for (Iterator iter = doc.entityIterator(); iter.hasNext();) {
            Object element = iter.next();
            if (element instanceof UClassifier || element instanceof URelationship) {
                if (!isDrawn((UModelElement) element)) {
                    list.add(element);
                }
            }
        }
        return list;
    }
    
    /**
     * True only if at least one presentation exists; a null list counts as undrawn.
     */
    private boolean isDrawn(UModelElement element) {
        List presentations = element.getPresentations();
        return presentations != null && !presentations.isEmpty();
    }
    
    /**
     * Every classifier in the document for which isReferenced returns false.
     */
    private List collectUnusedClassifiers() {
        List collectedUnused = new ArrayList();
        EntityStore doc = AppContext.projectController.getActiveProject().doc;
        for (Iterator it = doc.entityIterator(); it.hasNext();) {
            Object item = it.next();
            if (item instanceof UClassifier) {
                UClassifier clsf = (UClassifier) item;
                if (!isReferenced(clsf)) {
                    collectedUnused.add(item);
                }
            }
        }
        return collectedUnused;
    }
    
    /**
     * Any non-empty link list, or an operation with behavior, marks the classifier as referenced.
     * A subsystem also counts if it owns anything besides operations and parameters: one owning
     * only operations is unreferenced, one owning a class is referenced. Use cases count extend
     * and include links, classifier roles count sent or received messages, and nodes count any
     * owned element.
     */
    private boolean isReferenced(UClassifier clsf) {
        if (!clsf.getTypeInv().isEmpty()
                || !clsf.getBaseInv().isEmpty()
                || !clsf.getClassifierInv().isEmpty()
                || !clsf.getAssociationEnds().isEmpty()
                || !clsf.getSpecializations().isEmpty()
                || !clsf.getGeneralizations().isEmpty()
                || !clsf.getSupplierDependencys().isEmpty()
                || !clsf.getClientDependencys().isEmpty()
                || !clsf.getBehavior().isEmpty()
                || !clsf.getRepresentedClassifierInv().isEmpty()
                || hasBehavior(clsf)) {
            return true;
        }
        if (clsf instanceof USubsystem) {
            USubsystem ss = (USubsystem) clsf;
            List ownedElements = ss.getOwnedElementOwnerships();
            if (ownedElements != null) {
                for (int index = 0; index < ownedElements.size(); index++) {
                    UElementOwnership owner = (UElementOwnership) ownedElements.get(index);
                    UModelElement owned = owner.getOwnedElement();
                    if (owned instanceof UParameter || owned instanceof UOperation) {
                        continue;
                    } else {
                        return true;
                    }
                }
            }
        }
        if (clsf instanceof UUseCase) {
            UUseCase ucc = (UUseCase) clsf;
            if (!ucc.getExtendBaseInv().isEmpty()
                    || !ucc.getExtend().isEmpty()
                    || !ucc.getAdditionInvs().isEmpty()
                    || !ucc.getInclude().isEmpty()) {
                return true;
            }
        }
        if (clsf instanceof UClassifierRole) {
            UClassifierRole cr = (UClassifierRole) clsf;
            if (!cr.getReceiverInvs().isEmpty()
                    || !cr.getSenderInvs().isEmpty()) {
                return true;
            }
        }
        if (clsf instanceof UNode){
            UNode node = (UNode)clsf;
            if(!node.getAllOwnedElements().isEmpty()){
                return true;
            }
        }
        return false;
    }
    
    /**
     * Looks only at operations among the behavioral features; one with a behavior, or one
     * represented by another element, is enough.
     */
    private boolean hasBehavior(UClassifier clsf) {
        List bfs = clsf.getBehavioralFeatures();
        for (int index = 0; index < bfs.size(); index ++) {
            if (bfs.get(index) instanceof UOperation) {
                UOperation ope = (UOperation) bfs.get(index);
                if (!ope.getBehavior().isEmpty()
                        || !ope.getRepresentedOperationInv().isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Case sensitivity is read once for the whole search. An element can be added twice: once when
     * its name matches and once through its definition object when its definition text matches.
     */
    private List searchElements(String searchString) {
        List foundItems = new ArrayList();

        EntityStore doc = AppContext.projectController.getActiveProject().doc;
        boolean isCs = isCaseSensitive();
        List elements = new ArrayList();
        Iterator iter = doc.getEntityRoot().entityIterator();
        while(iter.hasNext()){
            elements.add(iter.next());
        }
        for (Iterator itrElement = doc.getEntityRoot().entityIterator(); itrElement.hasNext();) {
            Object obj = itrElement.next();
            // Non-Searchable entities and those filtered by isSearchable are skipped before any
            // text comparison.
            if (!(obj instanceof Searchable)) {
                continue;
            }
            Searchable element = (Searchable) obj;
            if (!(isSearchable(element))) {
                continue;
            }
            String elementName = element.getSearchableNameString();
            if (containsText(elementName, searchString, isCs)) {
                foundItems.add(element);
            }
            if (element instanceof UModelElement) {
                UModelElement modelElement = (UModelElement) element;
                String elementSpec = modelElement.getDefinitionString();
                if (containsText(elementSpec, searchString, isCs)) {
                    // The definition gets a back-link to its element before being listed;
                    // valueChanged and isOutsideDocument follow that link from the row to the
                    // owner.
                    modelElement.getDefinition().setDefinitionInv(modelElement);
                    foundItems.add(modelElement.getDefinition());
                }
            }
        }
        return foundItems;
    }
    
    /**
     * Case-insensitive matching upper-cases both strings, e.g. "Order" with "ord" becomes "ORDER"
     * and "ORD" and matches; an empty search string would match everything, but runSearch never
     * passes one.
     */
    private boolean containsText(String target, String sub, boolean isCaseSensitive) {
        if (!isCaseSensitive) {
            target = target.toUpperCase();
            sub = sub.toUpperCase();
        }
        if (target.indexOf(sub) != -1) {
            return true;
        }
        return false;
    }
    
    /**
     * Searchable#isSearchable() の判定に加えて、独自のフィルタリングを行います。
     */
    private boolean isSearchable(Object obj) {
        // Excludes the open project model itself and any message whose first presentation is a
        // termination presentation, then defers to the element's own isSearchable.
        if (obj == ModelTraversal.getOpenProjectModel()) {
            return false;
        }
        if (obj instanceof UMessage) {
            UMessage msg = (UMessage) obj;
            List pres = msg.getPresentations();
            if (pres.size() != 0 && pres.get(0) instanceof ITerminationPresentation) {
                return false;
            }
        }
        Searchable src = (Searchable) obj;
        return src.isSearchable();
    }
    
    /**
     * PresentationCache reaches the menu factory through this accessor.
     */
    public static ContextMenuModel getMenuFactory(SearchPanel panel) {
        return panel.menuFactory;
    }
    
    /**
     * Maps menu names to placers, created on demand; a null placer from createPlacer is stored as
     * null and is simply requested again on the next get.
     */
    private class PresentationCache {
        
        private Map cache;
        
        public PresentationCache() {
            cache = new HashMap();
        }
        
        public ComponentPlacer get(String key) {
            ComponentPlacer placer = (ComponentPlacer) cache.get(key) ;
            if (placer == null) {
                placer = getMenuFactory(SearchPanel.this).createPlacer(key);
                cache.put(key, placer);
            }
            return placer;
        }
    }
}
