/*
 * Modal dialog that adds a new project from an existing project file: the user gives a name, picks
 * a file with a chooser and writes a comment. On OK the inputs are read, the comment is saved, the
 * path is normalized and four checks run in order, and the dialog closes only when all of them
 * pass; callers then read getResult and the getters. The comment is kept in the tool settings
 * between uses.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.enterprise.project.ProjectInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * 新規プロジェクト追加ダイアログ
 */
public class ProjectAddDialog extends JDialog
        implements ActionListener {

    /**
     * コンストラクタ
     *
     * @param parent      親フレーム
     * @param projectInfo プロジェクトインフォ
     */
    public ProjectAddDialog(final Frame parent,
                            final ProjectInfo projectInfo,
                            final String[] projectNames) {
        super(parent, true);

        // Both fields are set before the panels are built, since createNamePanel reads the name
        // from projectInfo.
        this.projectInfo = projectInfo;

        this.projectNames = projectNames;

        //プロジェクト名パネルの作成
        JPanel panelProject = createNamePanel();

        //コメントテキストエリアの作成
        JScrollPane panelComment = createCommentPane();

        //ボタンパネルの作成
        JPanel panelButton = createButtonPanel();

        //ダイアログの設定.
        Container contentPane = getContentPane();

        setTitle(ResourceLoader.getInstance().getString("WsProjectAddTitle"));

        // Name and file rows at the top, the comment in the stretching center, buttons at the
        // bottom.
        contentPane.setLayout(new BorderLayout());
        contentPane.add(panelProject, BorderLayout.NORTH);
        contentPane.add(panelComment, BorderLayout.CENTER);
        contentPane.add(panelButton, BorderLayout.SOUTH);

        //ウィンドウサイズを自動調整
        pack();
        //親に対して独立した位置へ配置
        setLocationRelativeTo(parent);
    }

    /**
     * コメントテキストエリアの作成
     *
     * @return コメントテキストエリア
     */
    private JScrollPane createCommentPane() {
        // Restores the last comment saved by readInputs; a null value becomes empty text.
        String comment = AppContext.toolHolder.getStringWithDefault("collaboration.comment");
        if (comment == null) {
            comment = "";
        }

        commentArea = new JTextArea(comment);
        TitledBorder tb = BorderFactory.createTitledBorder(
                new CompoundBorder(
                        new LineBorder(Color.black),
                        new LineBorder(Color.white)),
                ResourceLoader.getInstance().getString("WsCheckInDescription"));

        commentArea.setBorder(tb);

        return new JScrollPane(commentArea);
    }

    /**
     * プロジェクト名パネルの作成
     *
     * @return パネル
     */
    private JPanel createNamePanel() {
        //プロジェクト名　ラベル
        JPanel panel = new JPanel(new BorderLayout());
        JLabel labelProject = new JLabel(getLabelText("ws.admin.project.project"));

        //プロジェクト名　テキストフィールド
        nameField = new JTextField(projectInfo.getName());
        // The name field sends Enter to actionPerformed; its action command is its text, so Enter
        // normally reaches the OK branch.
        nameField.addActionListener(this);
        panel.add(labelProject, BorderLayout.WEST);
        panel.add(nameField, BorderLayout.CENTER);

        //ファイル位置　ラベル
        JPanel filePanel = new JPanel(new BorderLayout());
        JLabel labelFile = new JLabel(getLabelText("ws.admin.project.file"));

        //ファイル位置　テキストフィールド
        fileField = new JTextField();
        fileField.addActionListener(this);
        // The file field is disabled, so the path is only set through the chooser opened by the
        // select button.
        fileField.setEnabled(false);

        //選択ボタン
        JButton buttonSelect = new JButton(ResourceLoader.getInstance().getString("JudeToJavaSelectTitle"));
        buttonSelect.setToolTipText(ResourceLoader.getInstance().getString("JudeToJavaSelectTitle"));
        buttonSelect.addActionListener(this);
        // DIR routes the press to the file chooser branch in actionPerformed.
        buttonSelect.setActionCommand("DIR");

        filePanel.add(labelFile, BorderLayout.WEST);
        filePanel.add(fileField, BorderLayout.CENTER);
        filePanel.add(buttonSelect, BorderLayout.EAST);

        JPanel panelProject = new JPanel(new BorderLayout());
        panelProject.add(panel, BorderLayout.NORTH);
        panelProject.add(filePanel, BorderLayout.SOUTH);

        return panelProject;
    }

    /**
     * 指定Keyの翻訳を取得します。
     *
     * @param key 元のKey
     * @return 翻訳
     */
    private String getLabelText(final String key) {
        // Looks up the key plus .label, e.g. ws.admin.project.file.label.
        return AppContext.toolHolder.getDefaultValue(key + ".label");
    }

    /**
     * ボタンパネルの作成
     *
     * @return ボタンパネル
     */
    private JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        JButton buttonOK = new JButton("OK");
        buttonOK.setToolTipText("OK");
        buttonOK.setActionCommand("OK");
        buttonOK.addActionListener(this);

        // Cancel's text and tooltip come from the resource loader, while OK uses a fixed label.
        JButton buttonCancel = new JButton(ResourceLoader.getInstance().getString("Cancel"));
        buttonCancel.setToolTipText(ResourceLoader.getInstance().getString("Cancel"));
        buttonCancel.setActionCommand("CANCEL");
        buttonCancel.addActionListener(this);

        buttonPanel.add(buttonOK);
        buttonPanel.add(buttonCancel);

        JPanel bp = new JPanel(new BorderLayout());
        bp.add(new JSeparator(), BorderLayout.NORTH);
        bp.add(buttonPanel, BorderLayout.SOUTH);

        return bp;
    }

    /**
     * ダイアログの結果を返す
     *
     * @return ダイアログの結果
     */
    public int getResult() {
        // Returns 1 after a successful OK and 2, the initial value, in every other case.
        return dialogResult;
    }

    /**
     * ダイアログデータの取得
     */
    public void readInputs() {

        //プロジェクト名
        projectName = nameField.getText();
        //ファイルパス
        filePath = fileField.getText();
        //コメント
        comment = commentArea.getText();

        // The comment is saved at once, even if a later check fails.
        AppContext.toolHolder.setString("collaboration.comment",
                comment);

        // The suffix is added when .jude appears nowhere in the lower-cased path, e.g.
        // C:\work\demo becomes C:\work\demo.jude while Demo.JUDE is kept; an empty path becomes
        // just .jude, which validateInput then rejects.
        if (filePath.toLowerCase().lastIndexOf(".jude") == -1) {
            filePath = filePath + ".jude";
        }
    }

    /**
     * プロジェクト名の取得
     *
     * @return プロジェクト名
     */
    public String getProjectName() {
        // Holds the name read by readInputs, so it is empty until an OK attempt.
        return projectName;
    }

    /**
     * コメントの取得
     *
     * @return コメント
     */
    public String getComment() {
        return comment;
    }

    /**
     * Holds the path with the suffix added by readInputs, set on each OK attempt.
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * ファイル名にサポートしていない文字を含んでいるかチェックする。
     *
     * @param filename ファイル名
     * @return 使用できない文字を含まない場合 true
     */
    private boolean isValidFileName(final String filename) {
        // Only the part after the last File.separator is checked, so on Windows the drive colon in
        // C:\p\a.jude passes while a:b.jude in the last part fails.
        String name = filename.substring(filename.lastIndexOf(File.separator) + 1, filename.length());
        if (name.lastIndexOf("\\") != -1) {
            return false;
        }
        if (name.lastIndexOf("/") != -1) {
            return false;
        }
        if (name.lastIndexOf(":") != -1) {
            return false;
        }
        if (name.lastIndexOf(",") != -1) {
            return false;
        }
        if (name.lastIndexOf(";") != -1) {
            return false;
        }
        if (name.lastIndexOf("*") != -1) {
            return false;
        }
        if (name.lastIndexOf("?") != -1) {
            return false;
        }
        if (name.lastIndexOf("\"") != -1) {
            return false;
        }
        if (name.lastIndexOf("<") != -1) {
            return false;
        }
        if (name.lastIndexOf(">") != -1) {
            return false;
        }
        if (name.lastIndexOf("|") != -1) {
            return false;
        }
        if (name.lastIndexOf("~") != -1) {
            return false;
        }
        return true;
    }

    /**
     * ユーザインターフェースの入力チェック
     *
     * @return 入力チェックの結果
     */
    private boolean validateInput() {

        // Requires a non-empty name and a real file part; the path is exactly .jude when the file
        // field was empty.
        if (!projectName.equals("") &&
                !filePath.equalsIgnoreCase(".jude")) {

            return true;
        }

        AppLog.reportWarning("app", "PleaseInput");

        return false;
    }

    /**
     * 重複したプロジェクト名の入力をチェックする
     */
    private boolean checkDuplicateName() {
        // Names are compared exactly and case-sensitively; the first match warns and blocks OK.
        for (int i = 0; i < projectNames.length; i++) {
            if (projectName.equals(projectNames[i])) {
                AppLog.reportWarning("app", "can'tAddProjectSamePrj");
                return false;
            }
        }
        return true;
    }

    /**
     * アクションリスナの実装
     */
    public void actionPerformed(final ActionEvent evt) {

        // CANCEL closes with result 2, DIR opens the chooser, and any other command, including
        // Enter in a text field, is treated as OK.
        String cmd = evt.getActionCommand();

        if (cmd.equals("CANCEL")) {

            dialogResult = 2;
            dispose();

        } else if (cmd.equals("DIR")) {
            //選択ボタン
            String workDir = AppContext.getWorkingDirectory();
            JFileChooser fc = new JFileChooser(workDir);
            fc.addChoosableFileFilter(ProjectFileFilter.projectFilter);
            fc.setFileFilter(ProjectFileFilter.projectFilter);

            // If the chooser is dismissed, both fields stay as they were.
            int returnVal = fc.showOpenDialog(this);
            if (returnVal != JFileChooser.APPROVE_OPTION) {
                return;
            }
            File file = fc.getSelectedFile();

            //ファイル位置
            fileField.setText(file.getAbsolutePath());

            //プロジェクト名
            if ("".equals(nameField.getText())) {
                // The name is filled only while the name field is empty, using the file name
                // without its suffix, e.g. Demo.JUDE gives Demo.
                String fn = file.getName();
                String flc = fn.toLowerCase();
                if (flc.endsWith(".jude")) {
                    fn = fn.substring(0, flc.lastIndexOf(".jude"));
                }
                nameField.setText(fn);
            }

        } else {

            //ダイアログのデータの取得
            readInputs();
            //ユーザーインターフェースの入力チェック
            if (!validateInput()) {
                return;
            }
            //重複したプロジェクト名の入力のチェック
            if (!checkDuplicateName()) {
                return;
            }

            // Each failed check reports a warning and returns with the dialog still open and its
            // result unchanged.
            if (!isValidFileName(filePath)) {
                AppLog.reportWarning("app", "can'tUseChar");
                return;
            }

            // The file must exist on disk; this is checked only after the name and character
            // checks.
            File file = new File(filePath);
            if (!file.exists()) {
                AppLog.reportWarning("app", "can'tFindJudeFile");
                return;
            }

            // Result 1 is set only when every check above passed.
            dialogResult = 1;
            dispose();

        }
    }

    /**
     * プロジェクト名　StringArray
     */
    private String[] projectNames = null;

    /**
     * プロジェクト名
     */
    private String projectName = "";

    /**
     * ファイル位置
     */
    private String filePath = "";

    /**
     * コメント
     */
    private String comment = "";

    /**
     * プロジェクトインフォ
     */
    private ProjectInfo projectInfo = null;

    /**
     * プロジェクト名　テキストフィールド
     */
    private JTextField nameField = null;

    /**
     * ファイル位置　テキストフィールド
     */
    private JTextField fileField = null;

    /**
     * コメントテキストエリア
     */
    private JTextArea commentArea = null;

    /**
     * ダイアログ結果
     */
    private int dialogResult = 2;

}
