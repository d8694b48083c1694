/*
 * Shows a modal dialog that lists the hyperlinks attached to one observable element and lets the
 * user add, edit, delete, open and comment on them. Every change is wrapped in a command object
 * and passed to ElementCreator.getInstance().placeAndGetId. After each change, reloadTable reads
 * the links again from HyperlinkUtil.getHyperlinks(owner) and refills both the table model and the
 * hyperlinks list. Table rows, hyperlinks entries and the renderer's own lookup are matched only
 * by position. Only the comment column is edited in place; file, URL and model links are edited
 * through the chooseFile, chooseUrl and chooseModel sub-dialogs, which are parented to mainFrame.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jcontrol.AddHyperlinkCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.DeleteHyperlinkCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.OpenHyperlinkCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.UpdateHyperlinkCommand;
import JP.co.obnevio.caddies.jomt.jmodel.Hyperlink;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.filechooser.FileSystemView;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class HyperlinkDialog
    extends JDialog
    implements ActionListener {

    public JTable table;
    public DefaultTableModel tableModel;
    private JPanel buttonPanel;
    /**
     * Holds the Hyperlink shown on each row at the same index, so getSelectedHyperlink and editRow
     * can map a row number back to its link. reloadTable rebuilds it each time.
     */
    public List hyperlinks; //ハイパーリンクのリスト
    private JScrollPane scrollPane;

    /**
     * The element whose links are listed. It is passed to HyperlinkUtil for every lookup and set
     * as the owner of each new link and of delete commands.
     */
    private IExObservable owner;

    /**
     * Resolved once, when the class is initialized, from the current project's diagram view, so a
     * project view must exist before this class is first used. Every sub-dialog uses this frame as
     * its parent rather than this dialog.
     */
    public static final JFrame mainFrame = (JFrame) ((FrameTitleHolder) (AppContext.currentProject.getDiagramView().getView())).getComponent();

    /**
     * コンストラクタ
     * @param owner 親フレーム
     */
    public HyperlinkDialog(Frame owner, IExObservable elem) {
        // The second argument makes the dialog modal. The constructor neither sizes nor shows it,
        // so the caller must do both.
        super(owner, true);
        this.owner = elem;

        // Must exist before buildUi runs, because reloadTable clears and refills it.
        hyperlinks = new ArrayList(0);

        buildUi();
    }

    /**
     * UIを構築する
     */
    public void buildUi() {
        // テーブル構築
        createTable();
        // ボタン構築
        createButtons();

        // createTable and createButtons must run first: scrollPane and buttonPanel are assigned
        // only there and would still be null here.
        JPanel dialogPane = new JPanel(new BorderLayout());
        dialogPane.add(BorderLayout.CENTER, scrollPane);
        dialogPane.add(BorderLayout.SOUTH, buttonPanel);

        getContentPane().add(dialogPane);
        
        // Fills the table last, since it needs the table, the model and the hyperlinks list to
        // exist.
        reloadTable();
    }

    /**
     * リンクを表示するテーブルを構築する
     */
    private void createTable() {
        // Only the column whose header equals the translated "Comments" is editable. Name and path
        // change only through the chooser dialogs.
        tableModel = new DefaultTableModel() {
            public boolean isCellEditable(int row, int col) {
                String columnName = getColumnName(col);
                // Columns are found by their translated header instead of by a fixed index, the
                // same way findColumnIndex is used throughout. The check therefore holds even if
                // the columns are moved.
                if (columnName.equals(translate("Comments"))) {
                    return true;
                }
                return false;
            }
        };

        // カラム名をリソースより取得してセット
        tableModel.addColumn(translate("Name"));
        tableModel.addColumn(translate("Path"));
        tableModel.addColumn(translate("Comments"));

        table = new JTable(tableModel) {
            // Uses the cell's own text as the tooltip. Returning null for empty text suppresses
            // the tooltip.
            public String getToolTipText(MouseEvent e) {
                int row = rowAtPoint(e.getPoint());
                int column = columnAtPoint(e.getPoint());
                String tip = getValueAt(row, column).toString();
                if (tip.equals("")) {
                    return null;
                }
                return tip;
            }
        };

        table.setShowGrid(false);
        table.setRowHeight(22);
        // Lets a keystroke on a cell move focus into the comment editor when editing starts.
        table.setSurrendersFocusOnKeystroke(true);

        // 種類を特定するカラムのレンダラを作成する
        TableCellRenderer renderer =
            new DefaultTableCellRenderer() {
                // あらかじめ子コンポーネントを登録しておき、
                // 実際の描画時に内部コンポーネントに値をセットする
                JLabel iconLabel;
                JLabel textLabel;
                JLabel container;
                {
                    // The three labels are built once and reused for every name cell; only their
                    // text and icon change on each paint.
                    container = new JLabel();
                    iconLabel = new JLabel();
                    textLabel = new JLabel();

                    SpacingLayout containerLayout = new SpacingLayout(LayoutConstants.HORIZONTAL, LayoutConstants.VERTICAL);
                    container.setLayout(containerLayout);

                    // Keeps the container and icon label transparent so the table's row background
                    // shows through.
                    container.setOpaque(false);
                    iconLabel.setOpaque(false);
                    container.add(iconLabel);
                    container.add(textLabel);
                }

                // The text is set on textLabel for every column, but only the Name column returns
                // the icon-and-text container. All other columns fall back to the default renderer
                // with the same value.
                public Component getTableCellRendererComponent(
                    JTable table,
                    Object value,
                    boolean isSelected,
                    boolean hasFocus,
                    int row,
                    int column) {

                    // テキストをセット
                    textLabel.setText((String) value);

                    // The link is fetched again from HyperlinkUtil by row on each paint, not taken
                    // from the hyperlinks field, so the row must still exist in the owner's
                    // current list.
                    Hyperlink link =
                        (Hyperlink) HyperlinkUtil.getHyperlinks(
                            owner).get(
                            row);
                    // Starts as null so that a type with no match, or an unreadable file, clears
                    // any icon left on the reused label from the previous cell.
                    Icon icon = null;
                    // アイコンをセット
                    int nameColumn = DrawingUtil.findColumnIndex(table, translate("Name"));
                    if (column == nameColumn) {
                        // アイコンのセット
                        String type = link.getType();
                            
                        // For a file, path and name are joined with the platform separator, made
                        // absolute when relative, and then canonicalized. For example, path "docs"
                        // and name "a.txt" give "docs/a.txt" on Unix before resolution.
                        if (type.equals("file")) {
                            // ファイルである場合
                            String fileName = link.getPath() + System.getProperty("file.separator") + link.getName();
                            if (FilePaths.isAbsolute(fileName) == false) {
                                fileName = FilePaths.toAbsolute(fileName);
                            }
                            File file = new File(fileName);
                            File canonicalFile = null;
                            try {
                                canonicalFile = file.getCanonicalFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // The system file icon is used only when the resolved file can be
                            // read.
                            if (canonicalFile != null && canonicalFile.canRead()) {
                                FileSystemView fsv = FileSystemView.getFileSystemView();
                                icon = fsv.getSystemIcon(canonicalFile);
                            }
                                
                        } else if (type.equals("url")) {
                            // URLである場合
                            icon = ProjectViewIcons.getBrowserIcon();
                        } else if (type.equals("model")) {
                            // モデルである場合
                            Object obj = link.getExObservable();
                            // Mind-map topics get the topic icon. Object presentations get the
                            // object icon on a "Collaboration Diagram" and the classifier-role
                            // icon elsewhere. Any other presentation takes the icon of its model.
                            if (obj instanceof UPresentation) {
                                if (obj instanceof IMMTopicPresentation) {
                                    icon = ProjectViewIcons.getMMTopicIcon();
                                } else if (obj instanceof IObjectPresentation) {
                                    // Diagramがコラボレーションダイアグラムの場合
                                    IObjectPresentation op = (IObjectPresentation) obj;
                                    if (op.getDiagram().getDiagramType().equals("Collaboration Diagram")) {
                                        icon = ProjectViewIcons.getObjectIcon();
                                    } else {
                                        icon = ProjectViewIcons.getClassifierRoleIcon();
                                    }
                                } else {
                                    icon =
                                        ProjectViewIcons.getIcon(((UPresentation) obj).getModel());
                                }
                            }
                            // Checked separately from the presentation case, so an object that is
                            // also a UModelElement ends up with the model-element icon.
                            if (obj instanceof UModelElement) {
                                icon =
                                    ProjectViewIcons.getIcon((UModelElement) obj);
                            }
                        }
                        // The icon is set before the container is returned. The text was already
                        // set above.
                        iconLabel.setIcon(icon);
                        return container;
                    } else {
                        return
                            super.getTableCellRendererComponent(
                                table,
                                value,
                                isSelected,
                                hasFocus,
                                row,
                                column);
                    }
                }
            };

        // ファイル/URLカラムに対するリスナを登録
        MouseAdapter dblClickListener = new MouseAdapter() {
            // A double click on the Name or Path column opens the chooser for that row, while the
            // Comments column is left to its in-place editor. A click below the last row yields
            // row -1, which editRow ignores.
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() >= 2) { //ダブルクリックのときの処理
                    int nameColumn =
                        DrawingUtil.findColumnIndex(table, translate("Name"));
                    int pathColumn =
                        DrawingUtil.findColumnIndex(table, translate("Path"));
                    int col = table.columnAtPoint(e.getPoint());
                    int row = table.rowAtPoint(e.getPoint());

                    if (col == nameColumn || col == pathColumn) {
                        editRow(row);
                    }
                }
            }
        };

        // DefaultTableModel reports Object for every column, so registering against column 0's
        // class makes this renderer the default for all three columns.
        table.setDefaultRenderer(table.getColumnClass(0), renderer);
        table.addMouseListener(dblClickListener);

        // No rows exist yet, but JTable looks up the editor from the column and its class without
        // touching row data. This returns the shared default editor, and since only Comments is
        // editable, the listener only fires for comment edits.
        int comment_index =
            DrawingUtil.findColumnIndex(table, translate("Comments"));
        TableCellEditor cellEditor =
            table.getCellEditor(0, comment_index);

        cellEditor.addCellEditorListener(new CellEditorListener() {
            public void editingCanceled(ChangeEvent e){}

            public void editingStopped(ChangeEvent e){
                // Works on the currently selected row, so the selection must still be in place
                // when editing stops.
                Hyperlink r = getSelectedHyperlink();
                TableCellEditor cellEditor = (TableCellEditor) e.getSource();
                String value = (String) cellEditor.getCellEditorValue();
                // An unchanged comment sends no command and does not reload the table.
                if (r.getComment().equals(value)) return;
                // The stored link is copied rather than modified, so the change reaches the model
                // only through the update command.
                Hyperlink newR = new Hyperlink();
                newR.setValue(r);
                newR.setComment(value);
                updateHyperlink(newR, getSelectedRow());
            }
        });

        scrollPane = new JScrollPane(table);
        scrollPane.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // A press in the scroll pane's empty area commits any comment edit in progress.
                // stopCellEditing fires editingStopped, which saves the comment, and only after
                // that is the selection cleared, because the save needs the selected row.
                if (HyperlinkDialog.this.getSelectedHyperlink() != null && HyperlinkDialog.this.table != null) {
                    if (null != HyperlinkDialog.this.table.getCellEditor()) {
                        HyperlinkDialog.this.table.getCellEditor().stopCellEditing();
                        HyperlinkDialog.this.table.clearSelection();
                        HyperlinkDialog.this.table.repaint();
                    }
                }
                super.mousePressed(e);
            }
        });
    }

    /**
     * ボタンパネルを構築する
     */
    private void createButtons() {
        // ボタンを作成
        JButton buttonAddFile = new JButton(translate("AddFile"));
        JButton buttonAddUrl = new JButton(translate("AddURL"));
        JButton buttonAddModel = new JButton(translate("AddModel"));
        JButton buttonDelete = new JButton(translate("DeleteHyperlink"));
        JButton buttonOpen = new JButton(translate("OpenHyperlink"));
        JButton buttonEdit = new JButton(translate("Edit"));
        JButton buttonClose = new JButton(translate("Close"));

        // アクションリスナとアクションコマンドをセット
        buttonAddFile.addActionListener(this);
        // Each action command string must match the literal that actionPerformed compares against.
        buttonAddFile.setActionCommand("AddHyperlinkFile");
        buttonAddUrl.addActionListener(this);
        buttonAddUrl.setActionCommand("AddHyperlinkUrl");
        buttonAddModel.addActionListener(this);
        buttonAddModel.setActionCommand("AddHyperlinkModel");
        buttonDelete.addActionListener(this);
        buttonDelete.setActionCommand("DelHyperlink");
        buttonOpen.addActionListener(this);
        buttonOpen.setActionCommand("OpenHyperlink");
        buttonEdit.addActionListener(this);
        buttonEdit.setActionCommand("EditHyperlink");
        buttonClose.setActionCommand("Close");
        buttonClose.addActionListener(this);

        // GridLayout(1, 0) gives one row with as many columns as there are buttons. The three rows
        // are the add buttons, then delete/open/edit, then close.
        JPanel gridPanel0 = new JPanel(new GridLayout(1, 0));
        JPanel gridPanel1 = new JPanel(new GridLayout(1, 0));
        JPanel gridPanel2 = new JPanel(new GridLayout(1, 0));

        // ボタンを並べる
        gridPanel0.add(buttonAddFile);
        gridPanel0.add(buttonAddUrl);
        gridPanel0.add(buttonAddModel);

        gridPanel1.add(buttonDelete);
        gridPanel1.add(buttonOpen);
        gridPanel1.add(buttonEdit);

        gridPanel2.add(buttonClose);

        // GridLayout(0, 1) stacks the three button rows vertically.
        buttonPanel = new JPanel(new GridLayout(0, 1));
        buttonPanel.add(gridPanel0);
        buttonPanel.add(gridPanel1);
        buttonPanel.add(gridPanel2);
    }

    /**
     * テーブルをリロードする
     */
    public void reloadTable() {
        // The owner's list, not the hyperlinks field, is the source of rows. The field is cleared
        // and rebuilt below in the same order.
        List datas = HyperlinkUtil.getHyperlinks(owner);

        // リンクリストをクリア
        hyperlinks.clear();
        // Resizes the model to the link count, dropping surplus rows or adding blank ones that the
        // loop then fills.
        tableModel.setNumRows(datas.size());

        int nameColumn = DrawingUtil.findColumnIndex(table, translate("Name"));
        int pathColumn = DrawingUtil.findColumnIndex(table, translate("Path"));
        int commentColumn = DrawingUtil.findColumnIndex(table, translate("Comments"));

        for (int i = 0; i < datas.size(); i++) {
            Hyperlink l = (Hyperlink) datas.get(i);
            String type = l.getType();
            // File and URL links show their stored name and path as they are.
            if (!type.equals("model")) {
                // ファイルまたはURLの場合
                table.setValueAt(l.getName(), i, nameColumn);
                table.setValueAt(l.getPath(), i, pathColumn);
            } else {
                // モデルの場合
                IExObservable obj = l.getExObservable();
                // A model link whose object cannot be resolved shows the translated "NoReference"
                // text and an empty path.
                if (obj == null) {
                    table.setValueAt(translate("NoReference"), i, nameColumn);
                    table.setValueAt("", i, pathColumn);
                } else {
                    // Namespace取得
                    UNamespace namespace = null;
                    // A presentation takes its namespace from its diagram. A mind-map topic shows
                    // its label, and any other presentation shows its name.
                    if (obj instanceof UPresentation) {
                        namespace = ((UPresentation) obj).getDiagram().getNamespace();
                        if (obj instanceof IMMTopicPresentation) {
                            table.setValueAt(((IMMTopicPresentation) obj).getLabel(), i, nameColumn);
                        } else {
                            table.setValueAt(((UPresentation) obj).getName(), i, nameColumn);
                        }
                    }
                    // Checked after the presentation case, so a model element's own namespace and
                    // name string override anything set above.
                    if (obj instanceof UModelElement) {
                        namespace = ((UModelElement) obj).getNamespace();
                        table.setValueAt(((UModelElement) obj).getNameString(), i, nameColumn);
                    }

                    String path = "";
                    if (namespace != null) {
                        String fullName = namespace.getFullName();
                        // The path drops everything up to and including the first "::". For
                        // example, "Root::pkg::sub" becomes "pkg::sub"; a full name without "::"
                        // leaves the path empty.
                        int index = fullName.indexOf("::");
                        if (index != -1) {
                            path = fullName.substring(index + 2);
                        }
                    }

                    // A presentation also gets its diagram name appended: "pkg::sub" with diagram
                    // "D1" gives "pkg::sub::D1", and an empty path gives just "D1".
                    if (obj instanceof UPresentation) {
                        String diagramName = ((UPresentation) obj).getDiagram().getNameString();

                        if (path.equals("")) {
                            path += diagramName;
                        } else {
                            path += "::" + diagramName;
                        }
                    }
                    table.setValueAt(path, i, pathColumn);
                }
            }
            // The comment is written for every link type.
            table.setValueAt(l.getComment(), i, commentColumn);
            hyperlinks.add(l);
        }
        // Discards any edit in progress without saving it, since the rows were just rewritten from
        // the model.
        table.removeEditor();
        table.clearSelection();
        table.repaint();
    }

    /**********************************************************************
     * 選択されたテーブルの行を得る
     *
     * @return Array 選択行の配列
     *********************************************************************/
    public int[] getSelectedRows() {
        return table.getSelectedRows();
    }

    /**********************************************************************
     * 選択されたテーブルの行を得る
     *
     * @return int 選択行
     *********************************************************************/
    public int getSelectedRow() {
        return table.getSelectedRow();
    }

    /**
     * 選択されたハイパーリンクを返す。選択がなければnull
     */
    public Hyperlink getSelectedHyperlink() {
        int i = table.getSelectedRow();
        // -1 means no row is selected. Otherwise the row indexes the hyperlinks list built by the
        // last reload.
        if (i == -1) {
            return null;
        }
        return (Hyperlink) hyperlinks.get(i);
    }

    /**********************************************************************
     * テーブルの行数を返す
     *
     * @return int テーブルの行数
     *********************************************************************/
    public int getRowCount() {
        return table.getRowCount();
    }

    /**
     * キーよりリソースをロードする
     */
    public static String translate(String key){
        // Falls back to the key itself when no resource exists. Every header and header lookup
        // goes through this method, so header comparisons still match either way.
        try{
            return ResourceLoader.getProjectViewCache().getString(key);
        }catch(MissingResourceException ex){
            return key;
        }
    }

    /**********************************************************************
     * アクションイベント時の処理を行う
     *
     * @param Event 発行されたイベント
     *********************************************************************/
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("AddHyperlinkUrl")){ // URL追加が押された時
            URL url = chooseUrl(null);
            if (url == null) return;

            // ハイパーリンクを作成
            Hyperlink r = new Hyperlink();
            r.setOwner(owner);
            r.setType("url");
            r.setName(url.toString());
            r.setPath(url.getProtocol() + "://");
            r.setComment(""); // 固定値「空」を付加

            addHyperlink(r);

        } else if (e.getActionCommand().equals("AddHyperlinkFile")){ // ファイルパス追加が押された時
            String path = chooseFile(null, false);
            if (path == null || path.equals("")) {
                return;
            }

            // ハイパーリンクを作成する
            Hyperlink r = new Hyperlink();
            r.setOwner(owner);
            r.setType("file");
            r.setComment(""); // 空

            // The chosen path is split at its last separator. For example, "dir/sub/a.txt" gives
            // the name "a.txt" and the path "dir/sub"; a path with no separator becomes the name,
            // with an empty path.
            int index = path.lastIndexOf(java.io.File.separator);
            if (index == -1) {
                r.setName(path);
                r.setPath("");
            } else {
                r.setName(path.substring(index + 1));
                r.setPath(path.substring(0, index));
            }

            addHyperlink(r);
        } else if (e.getActionCommand().equals("AddHyperlinkModel")){ // モデルリンク追加が押された時
            String objectID = chooseModel();
            if (objectID == null) return;

            // ハイパーリンクを作成する
            Hyperlink r = new Hyperlink();
            r.setOwner(owner);
            r.setType("model");
            // For model links, the name field carries the chosen object ID. No comment is set
            // here.
            r.setName(objectID);
            addHyperlink(r);

        } else if (e.getActionCommand().equals("DelHyperlink")){ // 削除ボタンが押された時
            deleteSelected();

        } else if (e.getActionCommand().equals("OpenHyperlink")){ // Openボタンが押された時
            openSelected();
        } else if (e.getActionCommand().equals("EditHyperlink")) { // Editボタンが押された時
            editRow(getSelectedRow());
        } else if (e.getActionCommand().equals("Close")) { // Closeボタンが押された時
            // Closing only disposes the dialog and sends no command.
            dispose();
            return;
        }
    }

    /**
     * 指定行のハイパーリンクを編集ダイアログで編集する
     */
    private void editRow(int row) {
        // -1 comes from getSelectedRow when nothing is selected.
        if (row == -1) { // 選択している(フォーカスのある)行がないなら...
            return;
        }

        Hyperlink r = (Hyperlink) hyperlinks.get(row);
        String type = r.getType();

        // The edits go into a copy, so the stored link changes only through the update command.
        Hyperlink r2 = new Hyperlink();
        r2.setValue(r);

        String path;
        if (type.equals("file")) { // 選択している行がファイルリンクなら...
            // ダイアログの初期値を作成...
            if (r.getPath().equals("") == false) {
                // Rebuilds the full path as the dialog's initial value. The relative option is
                // preselected when that path is not absolute.
                path = r.getPath() + java.io.File.separator + r.getName();
            } else {
                path = r.getName();
            }

            path = chooseFile(path, !FilePaths.isAbsolute(path));
            if (path == null || path.equals("")) {
                return;
            }

            // ハイパーリンクを作成する
            int j = path.lastIndexOf(java.io.File.separator);
            if (j == -1) {
                r2.setName(path);
                r2.setPath("");
            } else {
                r2.setName(path.substring(j + 1));
                r2.setPath(path.substring(0, j));
            }

        } else if (type.equals("url")) { // 選択行…URL…
            URL url = chooseUrl(r.getName());
            if (url == null) return;

            r2.setName(url.toString());
            r2.setPath(url.getProtocol() + "://");

        } else if (type.equals("model")) { //選択行…モデル(オブジェクト)…
            String objectID = chooseModel();
            if (objectID == null) return;

            r2.setName(objectID);
        } else {
            return;
        }

        updateHyperlink(r2, row);
    }

    /**
     * ハイパーリンクのアップデート
     */
    private void updateHyperlink(Hyperlink r2, int row) {
        // The command carries the replacement link and its row index. The reload afterwards reads
        // back the updated list.
        UpdateHyperlinkCommand command = new UpdateHyperlinkCommand();
        command.setHyperlink(r2);
        command.setIndex(row);
        ElementCreator.getInstance().placeAndGetId(command);
        reloadTable();
    }

    /**
     * 選択したリンクスを開く
     */
    private void openSelected() {
        OpenHyperlinkCommand command = new OpenHyperlinkCommand();
        // Passes whatever getSelectedHyperlink returns, which is null when no row is selected.
        command.setHyperlink(getSelectedHyperlink());
        ElementCreator.getInstance().placeAndGetId(command);
    }

    /**
     * 選択したリンクスを削除
     */
    private void deleteSelected() {
        // The command receives the owner, the total row count and the selected row indexes, and
        // the table is rebuilt afterwards.
        DeleteHyperlinkCommand command = new DeleteHyperlinkCommand();
        command.setOwner(owner);
        command.setRowCount(getRowCount());
        command.setSelectedRows(getSelectedRows());
        ElementCreator.getInstance().placeAndGetId(command);
        reloadTable();
    }

    /**
     * リンクを追加
     */
    private void addHyperlink(Hyperlink r) {
        AddHyperlinkCommand command = new AddHyperlinkCommand();
        command.setHyperlink(r);
        ElementCreator.getInstance().placeAndGetId(command);
        reloadTable();
    }

    /**
     * ファイルを選択するダイアログ
     */
    private String chooseFile(String initialPath, boolean setRelative) {
        AddFileDialog dialog = new AddFileDialog(mainFrame);
        if (initialPath != null) {
            dialog.setPathText(initialPath); //ダイアログの初期値をセット
        }
        if (setRelative) {
            dialog.selectRelative(); // 第2引数がtrueなら相対パスを選択
        }
        dialog.setVisible(true);
        // The result path is read as soon as setVisible returns.
        return dialog.getResultPath();
    }

    /**
     * URL入力ダイアログ
     */
    private URL chooseUrl(String initialUrl) {
        String path;
        if (initialUrl == null) {
            path = "http://";
        } else {
            path = initialUrl;
        }
        UrlInputDialog dialog = new UrlInputDialog(mainFrame, path);
        dialog.setVisible(true);

        return dialog.getUrl();
    }

    /**
     * モデル選択ダイアログ
     */
    private String chooseModel() {
        TreeNodeAliasRenderer treeCellRenderer = new TreeNodeAliasRenderer();
        DiagramTreeVisitor visitor =
            new DiagramTreeVisitor(ModelChooserDialog.getProjectModel());
        PresentationTreeCellRenderer tableCellRenderer =
            new PresentationTreeCellRenderer();
        String title = translate("ModelChooser");
        ModelChooserDialog dialog =
            new ModelChooserDialog(
                mainFrame,
                treeCellRenderer,
                visitor,
                tableCellRenderer,
                title);
        dialog.setVisible(true);

        // Returns the selected object's ID, which becomes a model link's name; null means nothing
        // was chosen.
        return dialog.getSelectedObjectId();
    }
}
