/*
 * A single shared merge dialog with two radio choices, keep the base side or keep the reference
 * side (the default), and OK, Cancel and Detail buttons. OK saves the window bounds and applies
 * the choice to every diff item: in read-only mode through applyCheck, otherwise by switching the
 * item's kept side and propagating the change; it then discards this dialog and the flexible merge
 * dialog. Cancel discards both without applying anything. Detail opens the flexible merge dialog
 * on the same items and discards this dialog only if that dialog ends with OK.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.model.EntityRoot;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class EasyMergeDialog extends PersistentDialog {
	/**
	 * Once created, getDialog ignores its arguments and returns this instance with its original
	 * items until disposeDialog clears it.
	 */
	private static PersistentDialog instance =null;
	private ButtonGroup mergeGroup;
	private JButton detailButton;
	
	public static PersistentDialog getDialog(JFrame frame,List list,EntityRoot root,EntityRoot model,boolean readOnly) {
		if(instance==null) {
			instance = new EasyMergeDialog(frame,list,root,model,readOnly);
		}
		return instance;
	}
	/**
	 * activeインスタンスを破棄する。
     */
	public static void disposeDialog() {
		if(instance != null) {
			instance.dispose();
			instance = null;
		}
	}
	private EasyMergeDialog(JFrame frame,List items,EntityRoot root,EntityRoot model,boolean readOnly) {
		super(frame,items,root,model,readOnly);
	}
	
	/*
	 * Dialogの中身を組み立てる
	 */
	public void initComponents() {
		JPanel radioPanel  = createRadioPanel();
		JPanel buttonPanel = createButtonPanel();
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(radioPanel,BorderLayout.CENTER);
		panel.add(buttonPanel,BorderLayout.SOUTH);
		getContentPane().add(panel);
	}
	/**
	 * RadioButtonパネルを作成する.
	 * @return JPanel
	 */
	private JPanel createRadioPanel() {
		JLabel label = new JLabel(localize("EasyMergeLabel"));
		JRadioButton baseRadio = new JRadioButton(localize("EasyMergeKeepBase"));
		baseRadio.setActionCommand("KeepBase");
		JRadioButton refRadio = new JRadioButton(localize("EasyMergeKeepRef"));
		refRadio.setActionCommand("KeepRef");
		mergeGroup = new ButtonGroup();
		mergeGroup.add(baseRadio);
		mergeGroup.add(refRadio);
		//デフォルトは参照側を残す
		refRadio.setSelected(true);
		// Three rows: the prompt, then the two choices.
		JPanel panel = new JPanel(new GridLayout(3,1));
		panel.add(label);
		panel.add(baseRadio);
		panel.add(refRadio);
		
		
		return panel;
	}
	/**
	 * ボタンパネルを作成する。
	 * @return JPanel
	 */
	private JPanel createButtonPanel() {
		// A default GridLayout is one row, so the three buttons sit side by side.
		JPanel buttonPanel = new JPanel(new GridLayout());
		
		JButton okButton = new JButton(localize("OK"));
		okButton.setToolTipText(localize("OK"));
		okButton.setActionCommand("OK");
		okButton.addActionListener(this);
		
		JButton cancelButton = new JButton(localize("Cancel"));
		cancelButton.setToolTipText(localize("Cancel"));
		cancelButton.setActionCommand("Cancel");
		cancelButton.addActionListener(this);
		
		detailButton = new JButton(localize("Detail"));
		detailButton.setToolTipText(localize("Detail"));
		detailButton.setActionCommand("ShowFlexibleMergeDialog");
		detailButton.addActionListener(this);
		
		buttonPanel.add(okButton);		
		buttonPanel.add(cancelButton);
		buttonPanel.add(detailButton);
		
		return buttonPanel;
	}
	
	/**
	 * アクションイベントのハンドリングを行う.
	 * @param evt イベント
	 */
	public void actionPerformed(ActionEvent evt){
		final String command = evt.getActionCommand();
		if ("OK".equals(command)) {
			// Bounds are saved before the merge; Cancel skips this step.
			saveBounds();
			applyMerge();
			ok = true;
			setVisible(false);
			// Clears the shared instance so the next getDialog builds a new dialog.
			disposeDialog();
			FlexibleMergeDialog.disposeInstance();
		} else if("Cancel".equals(command)) {
			ok = false;
			setVisible(false);
			disposeDialog();
			FlexibleMergeDialog.disposeInstance();
		} else if ("ShowFlexibleMergeDialog".equals(command)) {
			showFlexibleMergeDialog();
		}
	}	
	/**
	 * FlexibleMergeDialogを表示します.
	 */
	private void showFlexibleMergeDialog() {
		// The flexible dialog gets the same items, roots and read-only mode as this one.
		final PersistentDialog dialog = FlexibleMergeDialog.getInstance((JFrame)getParent(),items,root,model,readOnly);
		MultiResourceBundle localeResource = ResourceLoader.getProjectViewCache();
		dialog.setTitle(localeResource.getString("WsFlexibleMergeDialogTitle"));
		dialog.setVisible(true);
		// This dialog's result is copied from the flexible dialog once setVisible returns.
		ok = dialog.isOk();
		if(ok) {			
			// On a cancelled flexible dialog this dialog stays open.
			disposeDialog();
		}	
	}
	/**
	 * マージ処理を行う
	 */
	private void applyMerge() {
		// Some choice is always selected because the reference option is preselected and a
		// ButtonGroup keeps one selection once made.
		final String command = mergeGroup.getSelection().getActionCommand();
		final boolean keepBase = "KeepBase".equals(command);
		// Items are processed in the order returned by orderByCategoryAndSide, not their original
		// order.
		final List items_ = DiffItem.orderByCategoryAndSide(items);
		for(Iterator iter = items_.iterator();iter.hasNext();){
			DiffItem item = (DiffItem)iter.next();
			//読み取り専用のときはチェック状態を変更する
			if(readOnly) {
				applyCheck(item,keepBase);
			} else {
				mergeElement(item,keepBase);
			}
		}
	}
	/**
	 * 要素の残す側を変更し、変更があれば他の項目へ反映します.
	 * @param item DiffItem
	 * @param keepBase boolean
	 */
	private void mergeElement(DiffItem item,boolean keepBase) {
		// Checked items take the dialog's choice; unchecked ones take isMarked. Example: checked,
		// keepBase true and first side false sets the first side to true and propagates; an
		// unchanged side returns before propagate.
		boolean newSide = item.isChecked() ? keepBase : item.isMarked();
		if(newSide == item.isFirstSide()) return;
		item.setFirstSide(newSide);
		item.propagate(items);
	}
	
	public Dimension getDefaultSize() {
		return new Dimension(400,150);
	}
	
	public String[] getSettingKeys() {
		// Preference keys for the saved width, height and position.
		String[] keys = {"ui.easyMergeDialog.size.width",
						 "ui.easyMergeDialog.size.height",
						 "ui.easyMergeDialog.location.x",
						 "ui.easyMergeDialog.location.y"};
		return keys;
	}
	
}
