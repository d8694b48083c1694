/*
 * Shows and edits the entry action of a UML state through a single text field. buildContents
 * creates the field, and refreshContents fills it with the name of the state's entry action.
 * getItems packs the field's current text into a ModelParameters for the UState class.
 * entryTextField stays null until buildContents runs, and the other two methods read it.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * 状態の「エントリ」アクションを表示・編集するためのパネル。
 */
public class StateEntryPanel extends AbstractModelElementPanel {

	public UpdatingTextField entryTextField = null;
	/**
	 * This caches the UState class, which is loaded by name on the first call to getItems.
	 */
	public static Class stateClass;
	
	// エントリアクションを入力するフィールドを上部に持つパネルを構築する
	public void buildContents() {
		// エントリアクションを編集するコンポーネントの設定
		JPanel rowPanel = new JPanel(new BorderLayout());

		JPanel tempPanel = new JPanel();
		FormGridBagLayout layout = new FormGridBagLayout();
		tempPanel.setLayout(layout);
		entryTextField = new UpdatingTextField();
		entryTextField.setBackground(Color.white);
		addLabeledRow(tempPanel, layout, "Entry", entryTextField);
		// Placing the row in North keeps it at its preferred height at the top, instead of
		// stretching it over the whole panel.
		rowPanel.add("North", tempPanel);
		add(rowPanel);
	}
	
	// エントリアクションの更新
	public List getItems() {
		List vec = new ArrayList();

		// 入力されたエントリアクションをパラメータとして設定する
		ModelParameters modelParams =
		new ModelParameters(modelElement, 1,
					stateClass == null ? (stateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState")) : stateClass);
		// The text is sent unchanged under the key e7, even when it is empty.
		modelParams.put("e7", entryTextField.getText());
		vec.add(modelParams);

		return vec;
	}

	public String getTitle() {
		return getLocalizedString("EntryTitle");
	}
	
	public void refreshContents() {
		ensureInitialized();
		// The editors are switched off while the field is filled from the model and switched back
		// on afterwards.
		setEditorsEnabled(false);
		// 状態のエントリアクションを設定する
		UState Zustand = (UState)modelElement;
		// A state with no entry action shows an empty field, so a following getItems would send an
		// empty string.
		if (Zustand.getEntry() != null)
		entryTextField.setText(Zustand.getEntry().getNameString());
		else
		entryTextField.setText(""); // エントリなし
		setEditorsEnabled(true);
	}

	public static Class loadClass(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
