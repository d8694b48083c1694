/*
 * Modal dialog that edits one StereotypeDefinition: its name, its meta model type from
 * StereotypeDefinition.typeStrings, its definition text and its icon image. The constructor keeps
 * the original values. OK writes back only the fields that differ from them and sets a matching
 * changed flag, so the caller can use isConfirmed and isChanged to learn the outcome. The icon
 * button opens a file dialog for JPEG, GIF or PNG files and shows the chosen image scaled to fit
 * 80 by 80 pixels.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.profile.StereotypeDefinition;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.MissingResourceException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Stereotype定義の設定ダイアログクラス。
 */
public class StereotypeDefinitionDialog extends JDialog implements ChangeTracker, ActionListener {

	/**
	 * 0 until a button is pressed, 1 after OK and 2 after Cancel. A dialog closed any other way
	 * therefore counts as not confirmed.
	 */
	private int result;
	private StereotypeDefinition stereotypeDefinition;
	private String newStereotype;
	private int newMetaModel;
	private String newDefinition;
	private String iconPath;
	private String originalStereotype;
	private int originalMetaModel;
	private String originalDefinition;
	private JTextArea definitionArea;
	private JComboBox typeCombo;
	private JTextField stereotypeField;
	private JButton iconButton;
	/**
	 * Set as soon as a readable image file is picked, before OK, so it counts even if the dialog
	 * is then cancelled.
	 */
	private boolean iconChosen;
	private boolean stereotypeChanged;
	private boolean metaModelChanged;
	private boolean definitionChanged;

	/**
	 * コンストラクタ。
	 * 
	 * @param parent 親フレーム。
	 * @param stereotypeDefinition Stereotype定義。
	 */
	public StereotypeDefinitionDialog(
		JFrame parent,
		StereotypeDefinition stereotypeDefinition) {
		// The dialog is modal, so showing it blocks the caller until actionPerformed hides it.
		super(parent, true);
		this.stereotypeDefinition = stereotypeDefinition;
		// The snapshots are taken before the widgets are built. createInputPanel fills the widgets
		// from them, and OK compares against them.
		originalStereotype = stereotypeDefinition.getStereotype();
		originalMetaModel = stereotypeDefinition.getMetaModel();
		originalDefinition = stereotypeDefinition.getDefinition();
		initialize(parent);
	}

	/**
	 * 初期化処理。
	 * @param parent 親フレーム。
	 */
	private void initialize(JFrame parent) {
		JPanel inputPane = createInputPanel();
		JPanel buttonPane = createButtonPanel();
		setTitle(getMessage("EditStereotypeDefinitionTitle"));
		Container tmpContainer = getContentPane();
		tmpContainer.add(inputPane, BorderLayout.NORTH);
		tmpContainer.add(buttonPane, BorderLayout.SOUTH);
		setResizable(false);
		pack();
		// The fixed 400 by 250 size replaces the size that pack computed.
		setSize(400, 250);	// パネルサイズ決定
		setLocationRelativeTo(parent);
		// Runs after iconButton exists. It shows the definition's current icon, or "..." when
		// there is none.
		showIcon();
	}

	/**
	 * Stereotype定義設定パネル作成。
	 * 
	 * @return Stereotype定義設定パネル。
	 */
	private JPanel createInputPanel() {
		FormGridBagLayout layout = new FormGridBagLayout();
		JPanel infoPane = new JPanel(layout);

		JLabel label = new JLabel(getMessage("Stereotype"));
		layout.addComponent(label, 1, 1, false);
		infoPane.add(label);

		stereotypeField = new JTextField();
		stereotypeField.setText(originalStereotype);
		layout.addComponent(stereotypeField, 2, 2, true);
		infoPane.add(stereotypeField);

		label = new JLabel(getMessage("Type"));
		layout.addComponent(label, 1, 1, false);
		infoPane.add(label);

		typeCombo = new JComboBox(StereotypeDefinition.typeStrings);
		// The meta model number is used directly as an index into typeStrings, and OK reads it
		// back the same way.
		typeCombo.setSelectedIndex(originalMetaModel);
		typeCombo.setEnabled(true);
		layout.addComponent(typeCombo, 1, 1, true);
		infoPane.add(typeCombo);

		label = new JLabel(getMessage("Definition"));
		layout.addComponent(label, 3, 3, false);
		infoPane.add(label);

		label = new JLabel(getMessage("Icon"));
		layout.addComponent(label, 1, 1, true);
		infoPane.add(label);

		definitionArea = new JTextArea();
		definitionArea.setText(originalDefinition);
		definitionArea.setRows(5);
		JScrollPane definitionPane = new JScrollPane(definitionArea);
		layout.addComponent(definitionPane, 3, 3, false);
		infoPane.add(definitionPane);

		iconButton = new JButton();
		iconButton.setPreferredSize(new Dimension(50, 50));
		iconButton.setActionCommand("SHOW");
		iconButton.addActionListener(this);
		layout.addComponent(iconButton, 1, 1, true);
		infoPane.add(iconButton);

		return infoPane;
	}

	/**
	 * Stereotype定義設定ボタンパネル作成。
	 * 
	 * @return Stereotype定義設定ボタンパネル。
	 */
	private JPanel createButtonPanel() {
		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton(getMessage("OK"));
		okButton.setActionCommand("OK");
		okButton.addActionListener(this);

		JButton cancelButton = new JButton(getMessage("CANCEL"));
		cancelButton.setActionCommand("CANCEL");
		cancelButton.addActionListener(this);

		buttonPane.add(okButton);
		buttonPane.add(cancelButton);

		JPanel tmpPanel = new JPanel(new BorderLayout());
		tmpPanel.add(new JSeparator(), BorderLayout.NORTH);
		tmpPanel.add(buttonPane, BorderLayout.SOUTH);
		return tmpPanel;
	}

	/**
	 * ダイアログが正常終了したかを返す。
	 * 
	 * @return 正常終了のときは<code>true</code>。そうでない場合は<code>false</code>。
	 */
	public boolean isConfirmed() {
		return result == 1;
	}

	/**
	 * アクションイベント。
	 * 
	 * @param e アクションイベント
	 */
	public void actionPerformed(ActionEvent e) {
		if ("OK".equals(e.getActionCommand())) {
			newStereotype = stereotypeField.getText();
			// An empty name makes OK do nothing: no field is written and the dialog stays open.
			if (newStereotype.equals("")) {
				return;
			}
			// Only real differences are written, so an unchanged field leaves both the definition
			// and its flag untouched.
			if (!newStereotype.equals(originalStereotype)) {
				stereotypeDefinition.setStereotype(newStereotype);
				stereotypeChanged = true;
			}

			newMetaModel = typeCombo.getSelectedIndex();
			if (newMetaModel != originalMetaModel) {
				stereotypeDefinition.setMetaModel(newMetaModel);
				metaModelChanged = true;
			}

			newDefinition = definitionArea.getText();
			if (!newDefinition.equals(originalDefinition)) {
				stereotypeDefinition.setDefinition(newDefinition);
				definitionChanged = true;
			}

			// iconPath and iconChosen are set only by the SHOW branch, so an icon is written only
			// after a file was picked in this dialog.
			if (iconPath != null && iconChosen) {
				stereotypeDefinition.setIcon(iconPath);
			}
			result = 1;
			setVisible(false);
		}
		else if ("CANCEL".equals(e.getActionCommand())) {
			result = 2;
			setVisible(false);
		}
		else if (("SHOW").equals(e.getActionCommand())) {
			ArchiveStore dialog = createFileDialog();
			// When isModified reports false, the method returns with nothing changed.
			if (!dialog.isModified()) {
				return;
			}
			File imageFile = dialog.getOutputFile();
			// The working directory is updated before the readability check, so even an unreadable
			// pick moves the starting folder of the next file dialog.
			AppContext.setWorkingDirectory(imageFile.getParent());
			if (!imageFile.canRead()) {
				AppLog.reportWarning(
					"app",
					"tellOpenFail");
				return;
			}
			iconPath = imageFile.getAbsolutePath();
			iconChosen = true;
			loadIcon(iconPath);
		}
	}

	/**
	 * 指定されたパスのアイコンを読み込む。
	 * 
	 * @param iconPath アイコンのパス。
	 */
	private void loadIcon(String iconPath) {
		ImageIcon icon = new ImageIcon(iconPath);
		updateIconButton(icon.getImage());
	}

	/**
	 * Length in pixels of the longer side of the scaled icon.
	 */
	private static int iconSize = 80; // icon will be resized to fit in iconSize x iconSize

	/**
	 * アスペクト比(heightを高さ、widthを幅として、height/width)を返す。
	 * 
	 * @param image アスペクト比を求める対象の画像。
	 * @return アスペクト比。
	 */
	private float getAspectRatio(Image image) {
		int width = image.getWidth(null);
		int height = image.getHeight(null);
		// Height over width, so a 200 by 100 image (width by height) gives 0.5.
		return (float) height / (float) width;
	}

	/**
	 * アイコンボタンをアップデートする。
	 * 
	 * @param image アイコンボタンのイメージ。
	 */
	private void updateIconButton(Image image) {
		if (image != null) {
			iconButton.setMargin(new Insets(0, 0, 0, 0));

			int w = iconSize;
			int h = iconSize;
			float aspect = getAspectRatio(image);
			// Tall or square images fill the height: aspect 2.0 gives h 80 and w round(80 / 2.0) =
			// 40. Wide images fill the width: aspect 0.5 gives w 80 and h round(80 * 0.5) = 40.
			if (aspect >= 1.0) {
				h = iconSize;
				w = Math.round((float) iconSize / aspect);
			}
			else {
				h = Math.round((float) iconSize * aspect);
				w = iconSize;
			}

			Image shrinkedImage = image.getScaledInstance(w, h, Image.SCALE_FAST);
			// The text is cleared so that only the image shows on the button.
			iconButton.setText("");
			iconButton.setIcon(new ImageIcon(shrinkedImage));
		}
		else {
			iconButton.setText("...");
		}
	}

	/**
	 * アイコンを表示する。
	 */
	private void showIcon() {
		Image iconImage = stereotypeDefinition.getIconImage();
		updateIconButton(iconImage);
	}

	/**
	 * ファイルダイアログを作成する。
	 * @return ファイルダイアログ
	 */
	private ArchiveStore createFileDialog() {
		String cwd = AppContext.getWorkingDirectory();
		// Starts in the working directory that the SHOW branch updates after each pick.
		ArchiveStore dlg = AppContext.fileDialogFactory.createDialog(cwd, "Open Dialog");
		String[] entries = { "jpg", "jpeg" };
		dlg.addEntries(entries, "JPEG Compressed Image Files");
		dlg.addEntry("gif", "GIF Image Files");
		dlg.addEntry("png", "PNG Image Files");
		String[] all_entries = { "jpg", "jpeg", "gif", "png" };
		dlg.removeEntries(all_entries, "Supported Image Files");
		return dlg;
	}

	/**
	 * resourceを取得する。
	 * @param key リソースキー
	 * @return リソース文字列。見つからない場合はキーそのもの
	 */
	public static String getMessage(String key) {
		try {
			// A missing key falls back to the key itself, so a missing "Icon" entry shows the word
			// Icon.
			return ResourceLoader.getProjectViewCache().getString(key);
		}
		catch (MissingResourceException e) {
			return key;
		}
	}

	/**
	 * 変更があった場合はtrueを返す。
	 */
	public boolean isChanged() {
		// True if any flag is set. The three field flags are set only by OK, but iconChosen is
		// already set by SHOW.
		if (iconChosen ||
			stereotypeChanged ||
			metaModelChanged ||
			definitionChanged) {
			return true;
		}
		return false;
	}

}
