/*
 * Cell editor for use case descriptions that serves both JTable and JTree, with editing done in a
 * word-wrapping text area. A table edit reuses one text area inside one scroll pane, while a tree
 * edit builds a new text area and scroll pane each time. In both cases the value passes through
 * valueHolder, which stores it as text in textComponent. Editing starts on a double click and
 * stops when the shared text area loses focus; update events go out through updateHandler. A right
 * click without Shift opens a cached popup menu, and the menu's Paste item is given the click
 * coordinates in its command.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.Template;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.Serializable;
import java.util.EventObject;
import java.util.HashMap;

import javax.swing.AbstractCellEditor;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeCellEditor;

/**
 * ユースケース記述用エディタ
 * <p>ユースケース記述の「表示／編集」を扱うクラスです。</p>
 *
 */
public class UseCaseDescriptionEditor extends AbstractCellEditor
implements TableCellEditor, TreeCellEditor {


    /**
     * エディタ上の内容を保持するテキストコンポーネント
     */
    public JTextComponent textComponent ;

    private JTextArea textArea;

    private JTextField textField;

    /**
     * テキストエリアを格納するビュー
     */
    private JScrollPane scrollPane;

    /**
     * Shared by all instances and loaded by the first constructor call that finds it null; if it
     * cannot be loaded, construction fails with a RuntimeException.
     */
    private static MultiResourceBundle res;

    private DefaultTool eventHandler;

    private ContextMenuModel eventRouter;

    /**
     * Popup menus keyed by menu name and filled on first use by findPopup. A null popup is not
     * cached, so creation is tried again on the next right click.
     */
    private HashMap menuCache = new HashMap();

    /**
     * 編集後のテキストデータを反映するバリューホルダとリスナクラス
     */
    public ValueHolder valueHolder;

    private UpdateNotifier updateHandler;

    /**
     * 編集時の起動イベント回数
     */
    public int minClickCount = 1;

    private Template usecaseFigure;


    /**
     * コンストラクタ
     */
    public UseCaseDescriptionEditor(Template useCase) {
        updateHandler = new UpdateNotifier("UCDescriptionUpdate");
        usecaseFigure = useCase;

        // ダブルクリックで編集を開始する。
        minClickCount = 2;
        // リソースバンドルを取得する
        if (res == null) {
            res = ResourceLoader.getJudeCache();
            if (res == null) {
                throw new RuntimeException("resource not found for usecase description");
            }
        }
        // 右クリックメニュー用
        eventHandler = new DefaultTool();
        // The context menu model takes its handler from a new DefaultTool, and findPopup passes it
        // to createPopup for every popup this editor builds.
        eventRouter = new ContextMenuModel(res);
        eventRouter.setHandler(eventHandler.getHandler());
        textArea = new JTextArea();
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) {
                // Only a right click with Shift up opens the popup; any other click does nothing
                // in this listener.
                if (SwingUtilities.isRightMouseButton(e)) {
                    if (!e.isShiftDown()) {
                        showPopup(e);
                    }
                }
            }
            // 右クリックメニュー表示
            private void showPopup(MouseEvent e) {
                // ペースト先選択
                ElementCreator.getInstance().setAnchorPoint(new Point(e.getX(), e.getY()));

                // メニューをキャッシュから取得、または生成する
                ComponentPlacer popup = findPopup("UseCaseDescriptionPopup");
                // If the popup could not be created, the click shows nothing.
                if (popup != null) {
                    // The Paste command is rewritten before each display so that it carries the
                    // position of this click.
                    addPasteItem(popup, e);
                    popup.placeComponent(e.getComponent(), e.getX(), e.getY());
                }
            }
            // ペーストメニュー項目用
            private void addPasteItem(ComponentPlacer popup, MouseEvent e) {
                // ペーストの取得
                double x = e.getX();
                double y = e.getY();
                MenuItemHolder[] items = popup.getItems();
                String menuName = "Paste";
                //「メニュー名%ポインタ座標」の文字列を組み立てる
                MenuItemHandle paste = findMenuItem(items, menuName);
                if (paste != null) {
                    // The coordinates are doubles, so a click at x 12 and y 30 gives the command
                    // Paste%12.0,30.0.
                    String nowPointer = new StringBuffer().append(String.valueOf(x))
                    .append(",").append(String.valueOf(y)).toString();
                    String param = new StringBuffer()
                                   .append(menuName).append("%").append(nowPointer).toString();
                    setItemCommand(paste, param);
                }
            }
            // ペーストメニュー項目用
            private MenuItemHandle findMenuItem(
                    MenuItemHolder[] items, String menuName) {
                // 指定されたＩＤのものを取得
                for (int i = 0; i < items.length; i++) {
                    // Only entries that are JMenuItems are checked, and each of those is cast to
                    // MenuItemHandle.
                    if ((items[i] instanceof JMenuItem)) {
                        MenuItemHandle m = (MenuItemHandle) items[i];
                        // ActionCommandを%で分けたうちの先頭が合致するものを探す
                        String command = m.getCommandName();
                        // Matching uses the text before the first %, so the Paste item still
                        // matches after earlier clicks appended coordinates; a command with no %
                        // is compared whole.
                        String[] commands = command.split("%");
                        if (commands[0].equals(menuName)) {
                            return m;
                        }
                    }
                }
                return null;
            }
            /**
             * キャッシュからポップアップメニューを検索する。
             */
            public ComponentPlacer findPopup(String menuName) {
                ComponentPlacer result = (ComponentPlacer) menuCache.get(menuName);
                if (result == null) {
                    result = AppContext.fileDialogFactory.createPopup(
                            menuName, eventRouter);
                    if (result != null) {
                        menuCache.put(menuName, result);
                    }
                }
                return result;
            }
            /**
             * メニューにコマンドを設定しなおし、リスナを差し替える。
             */
            public void setItemCommand(MenuItemHandle mic,
                                               String command) {
                // All existing listeners are removed first, so the item runs only the new
                // EventAction and not those left by earlier clicks.
                ActionListener[] listeners = mic.getActionListeners();
                for (int i = 0; i < listeners.length; i++) {
                    mic.removeActionListener(listeners[i]);
                }
                EventAction ael = new EventAction(command);
                mic.setCommandName(command);
                mic.addActionListener(ael);
            }
            // 必要のないオペレーション群
            public void mouseReleased(MouseEvent e) {}
            public void mousePressed(MouseEvent e) {}
            public void mouseExited(MouseEvent e) {}
            public void mouseEntered(MouseEvent e) {}
        });

        textField = new JTextField();
        // The text field gets only the update listener and not valueHolder, so losing focus there
        // does not stop editing.
        textField.addFocusListener(updateHandler);
        scrollPane = new JScrollPane(textArea);
        // 値はテキストコンポーネント上で保持する
        valueHolder = new ValueHolder() {
            public void setValue(Object value) {
                // Until a table or tree edit has set textComponent, the first setValue creates a
                // detached text area. A null value becomes empty text.
                if (textComponent == null) {
                    textComponent = new JTextArea("");
                }
                textComponent.setText(value != null ? value.toString() : "");
            }

            public Object getValue() {
                // Requires an earlier setValue or editor setup, because textComponent starts out
                // null.
                return textComponent.getText();
            }
        };
        // Focus loss on the text area ends the edit first, so the update that follows reads the
        // edited text from the table; focus loss on either text component goes to updateHandler.
        textArea.addFocusListener(valueHolder);
        textArea.addFocusListener(updateHandler);
    }


    /**
     * テキストエリアを取得する
     * @return textArea
     */
    public JTextArea getTextArea() {
        return textArea;
    }


    /**
     * 現在の値を返す。
     */
    public Object getCellEditorValue() {
        // Returns the text of textComponent, which is the shared textArea after a table edit or
        // the new text area after a tree edit.
        return valueHolder.getValue();
    }


    /**
     * 編集可能かどうかを返す。
     * 編集可能の場合は <code>true</code> を返す。
     */
    public boolean isCellEditable(EventObject anEvent) {
        return valueHolder.isEditable(anEvent);
    }


    /**
     * セルを選択状態にするかを返す。
     * 常に <code>true</code> を返す。
     */
    public boolean shouldSelectCell(EventObject anEvent) {
        return valueHolder.shouldSelect(anEvent);
    }


    /**
     * 編集を終了する。
     */
    public boolean stopCellEditing() {
        // Always returns true, because ValueHolder.stopCellEditing fires the stopped event without
        // checking the text.
        return valueHolder.stopCellEditing();
    }


    /**
     * 編集をキャンセルする。
     */
    public void cancelCellEditing() {
        valueHolder.cancelCellEditing();
    }


    /**
     * 編集結果を反映します。
     */
    public void commitUpdate() {
        updateHandler.fireUpdate();
    }


    /**
     * 編集値を保持し、フォーカス喪失時に編集を終了するリスナ。
     */
    protected class ValueHolder implements FocusListener, Serializable {

        public Object value;


        public Object getValue() {
            return value;
        }


        public void setValue(Object value) {
            this.value = value;
        }


        public boolean isEditable(EventObject anEvent) {

            if (anEvent instanceof MouseEvent) {

                // With minClickCount set to 2, a single click returns false and a double click
                // returns true; events that are not mouse events, such as key presses, always
                // return true.
                return ( ( (MouseEvent) anEvent).getClickCount()
                         >= minClickCount);
            }

            return true;
        }


        public boolean shouldSelect(EventObject anEvent) {
            return true;
        }


        public boolean stopCellEditing() {
            // Routes through the static helper so that the outer editor's CellEditorListeners
            // receive the stopped event.
            stopEditing(UseCaseDescriptionEditor.this);
            return true;
        }


        public void cancelCellEditing() {
            cancelEditing(UseCaseDescriptionEditor.this);
        }


        public void focusLost(FocusEvent e) {
            // Losing focus stops the edit rather than cancelling it, so text typed in the area is
            // kept.
            UseCaseDescriptionEditor.this.stopCellEditing();
        }


        public void focusGained(FocusEvent e) {
        }

    }

    /**
     * {@link javax.swing.tree.TreeCellEditor TreeCellEditor}
     * インターフェース実装メソッド
     */
    public Component getTreeCellEditorComponent(JTree tree, Object value,
                                                boolean isSelected,
                                                boolean expanded,
                                                boolean leaf, int row) {

        // The tree's display text for the value is edited, not the value object itself.
        String stringValue = tree.convertValueToText(value,
                isSelected, expanded, leaf, row, false);

        // setValue writes the text into the current textComponent. A new text area holding that
        // text then replaces it, so each tree edit gets a fresh component separate from the shared
        // textArea, with no focus listeners attached.
        valueHolder.setValue(stringValue);
        String str = textComponent.getText();
        textComponent = new JTextArea(str);
        return new JScrollPane(textComponent);
    }


    /**
     * {@link javax.swing.table.TableCellEditor TableCellEditor}
     * インターフェース実装メソッド
     */
    public Component getTableCellEditorComponent(JTable table,
            Object newValue, boolean isSelected, int row, int column) {

        // setValue writes into whichever textComponent is current, which may be a text area from
        // an earlier tree edit. The text is then copied into the shared textArea, which becomes
        // textComponent so that getCellEditorValue reads the table edit.
        valueHolder.setValue(newValue);
        String str = textComponent.getText();
        textArea.setText(str);
        textComponent = textArea;
        return scrollPane;
    }


    /**
     * <p>編集を終了する。</p>
     *
     * @param ueditor 対象のエディタ
     */
    public static void stopEditing(UseCaseDescriptionEditor ueditor) {
        // Notifies the CellEditorListeners registered on the given editor that editing stopped.
        ueditor.fireEditingStopped();
    }


    /**
     * <p>編集をキャンセルする。</p>
     *
     * @param ueditor 対象のエディタ
     */
    public static void cancelEditing(UseCaseDescriptionEditor ueditor) {
        // Notifies the CellEditorListeners registered on the given editor that editing was
        // cancelled.
        ueditor.fireEditingCanceled();
    }


    /**
     * <p>ポップアップキャッシュを取得する。</p>
     *
     * @param ueditor 対象のエディタ
     * @return ポップアップキャッシュ
     */
    public static HashMap getPopupCache(UseCaseDescriptionEditor ueditor) {
        // Returns the map object itself, so changes the caller makes affect which popups findPopup
        // reuses.
        return ueditor.menuCache;
    }


    /**
     * <p>コントローラを取得する。</p>
     *
     * @param ueditor 対象のエディタ
     * @return コントローラ
     */
    public static ContextMenuModel getController(UseCaseDescriptionEditor ueditor) {
        return ueditor.eventRouter;

    }

}
