package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;

/**
 * Shows one modal print-settings dialog, shared through a static instance, with OK and Cancel
 * buttons. It has a tab for each key under "basic.print" that has subkeys of its own. getInstance
 * builds the dialog on first use and refreshes every tab on each call. OK copies each tab's values
 * into AppContext.toolHolder and stores them, while Cancel only hides the dialog; getResult then
 * reports which button closed it.
 */
public class PrintConfigDialog extends JDialog implements ActionListener {

	/** インスタンス */
	private static PrintConfigDialog instance;

	/** 選択結果 (1:OK, 2:Cancel) */
	private int result = 2;

	/** タブ */
	private JTabbedPane tabbedPane = createTabs("basic.print");

	/**
	 * 印刷設定ダイアログのインスタンスを返します。各タブの内容は再読み込みされます。
	 * 
	 * @param frame 親フレーム
	 * @return ダイアログのインスタンス
	 */
	public static PrintConfigDialog getInstance(Frame frame) {
		// The frame is used only on the first call; later calls keep the first parent whatever
		// frame they pass.
		if (instance == null) {
			instance = new PrintConfigDialog(frame);
		}
		// Every tab is cast to PrintSettingsPanel, and each one is refreshed before the instance
		// is returned.
		for (int i = 0; i < instance.tabbedPane.getComponentCount(); i++) {
			PrintSettingsPanel panel = (PrintSettingsPanel) instance.tabbedPane
					.getComponent(i);
			panel.refresh();
		}
		return instance;
	}

	/**
	 * インスタンスを生成します。
	 * 
	 * @param frame 親となるフレーム
	 * @throws HeadlessException
	 */
	private PrintConfigDialog(Frame frame) throws HeadlessException {
		super(frame, true);
		Container content = getContentPane();
		content.add(tabbedPane, BorderLayout.CENTER);
		content.add(createButtonPanel(), BorderLayout.SOUTH);
		pack();
		// setSize replaces the packed size, fixing the dialog at 550 by 250.
		setSize(550, 250);
		setTitle(AppContext.toolHolder
				.getDefaultValue("basic.print.printConfig.title"));
		setLocationRelativeTo(frame);
	}

	/**
	 * ボタンパネルを生成します。
	 */
	private Component createButtonPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton button = new JButton("OK");
		button.setActionCommand("OK");
		button.addActionListener(this);
		JButton button2 = new JButton("Cancel");
		button2.setActionCommand("CANCEL");
		button2.addActionListener(this);
		panel.add(button);
		panel.add(button2);

		JPanel panel2 = new JPanel(new BorderLayout());
		panel2.add(new JSeparator(), BorderLayout.NORTH);
		panel2.add(panel, BorderLayout.SOUTH);
		return panel2;

	}

	/**
	 * TabbedPaneを作成します。
	 * 
	 * @param rootKey 基準キー
	 * @return JTabbedPane のインスタンス
	 */
	private JTabbedPane createTabs(String rootKey) {
		// This runs from the field initializer, before the constructor body, so the constructor
		// finds tabbedPane ready; it both assigns the field and returns the pane.
		tabbedPane = new JTabbedPane();
		String[] children = AppContext.toolHolder.getSubKeys(rootKey);
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				PrintSettingsPanel panel = new PrintSettingsPanel();
				String title = AppContext.toolHolder
						.getDefaultString(children[i] + ".label");
				String[] subKeys = AppContext.toolHolder.getSubKeys(children[i]);
				// A child key without subkeys produces no tab, although a panel is still
				// constructed for it.
				if (subKeys != null) {
					panel.setKeys(Arrays.asList(subKeys));
					tabbedPane.addTab(title, panel);
				}
			}
		}
		return tabbedPane;
	}

	/**
	 * {@inheritDoc}
	 */
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (command.equals("OK")) {
			// result is set before hiding, because a modal setVisible(true) returns once the
			// dialog is hidden and the caller then reads getResult.
			result = 1;
			applyValues();
			setVisible(false);
		} else if (command.equals("CANCEL")) {
			result = 2;
			setVisible(false);
		}
	}

	/**
	 * 現在の値で適用させます。
	 */
	private void applyValues() {
		// Each panel's values are written and stored before the next panel is handled, so with
		// three tabs store runs three times.
		for (int i = 0; i < instance.tabbedPane.getComponentCount(); i++) {
			PrintSettingsPanel panel = (PrintSettingsPanel) instance.tabbedPane
					.getComponent(i);
			Map values = panel.getValues();
			storeValues(values);
			AppContext.toolHolder.store();
			panel.refresh();
			doLayout();
			panel.doLayout();
			repaint();
		}
	}

	/**
	 * 現在のパネルでの設定値を保存します。
	 * @param values 値
	 */
	private void storeValues(Map values) {
		// Each key is written unchanged, and every key must be a String.
		for (Iterator iter = values.keySet().iterator(); iter.hasNext();) {
			String key = (String) iter.next();
			Object value = values.get(key);
			AppContext.toolHolder.setValue(key, value);
		}
	}

	/**
	 * 選択結果を返します。 <p>戻り値について：</p> <dl> <dt>1</dt> <dd>OK
	 * ボタンがおされている場合</dd> <dt>2</dt> <dd>Cancelボタン
	 * がおされている場合</dd> </dl>
	 * 
	 * @return 選択結果
	 */
	public int getResult() {
		return result;
	}

}
