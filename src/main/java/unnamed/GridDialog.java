/*
 * Modal dialog that edits grid settings: its property panel lists the names from one setting
 * group, loads their values, and can take overrides through setValues. OK or Cancel sets the
 * result and closes the dialog; callers then read getResult and getValues.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class GridDialog extends JDialog implements ActionListener {

    private OverridablePropertyStore gridPanel;

    /**
     * Result code: 1 after OK, 2 after Cancel; it stays 2 when the dialog is closed any other way.
     */
    private int result = 2;

    public GridDialog(Frame parent) {
        super(parent, true);
        gridPanel = createGrid("ui.sysprop.group.grid");
        // load runs after createGrid has given the panel its property names through setNames.
        gridPanel.load();
        JPanel panelButton = createButtonPanel();

        //ダイアログの設定.
        Container contentPane = getContentPane();
        setSize(450, 300);

        setTitle(getLocalizedTitle("GridDialog"));

        contentPane.setLayout(new BorderLayout());
        contentPane.add(panelButton, BorderLayout.SOUTH);
        contentPane.add(gridPanel, BorderLayout.CENTER);

        setLocationRelativeTo(parent);

    }

    private OverridablePropertyStore createGrid(String sGroupName) {
        gridPanel = new OverridablePropertyStore();
        List nameList = new ArrayList();

        // An empty group name skips the lookup and leaves the panel with no names; otherwise each
        // piece from TypeChecker.split of the group's default value becomes one name.
        if (!sGroupName.equals("")) {
            String sGroup =
                    AppContext.toolHolder.getDefaultValue(sGroupName);

            String[] values = TypeChecker.split(sGroup);

            for (int i = 0; i < values.length; i++) {
                nameList.add(values[i]);
            }
        }

        gridPanel.setNames(nameList);

        return gridPanel;
    }

    private JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        JButton buttonOK = new JButton("OK");
        buttonOK.setActionCommand("OK");
        buttonOK.addActionListener(this);

        JButton buttonCancel = new JButton("Cancel");
        buttonCancel.setActionCommand("CANCEL");
        buttonCancel.addActionListener(this);

        buttonPanel.add(buttonOK);
        buttonPanel.add(buttonCancel);

        JPanel bp = new JPanel(new BorderLayout());
        bp.add(new JSeparator(), BorderLayout.NORTH);
        bp.add(buttonPanel, BorderLayout.SOUTH);

        return bp;
    }

    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if (cmd.equals("OK")) {
            result = 1;
        } else if (cmd.equals("CANCEL")) {
            result = 2;
        }

        // Every action closes the dialog, including a command other than OK or CANCEL, which
        // leaves the result unchanged.
        dispose();
    }

    public Map getValues() {
        return gridPanel.getValues();
    }

    public int getResult() {
        return result;
    }

    /**
     * リソースファイル（{@link ResourceLoader}）からメッセージを取得します。
     *
     * @param key　取得キー
     * @return ロケールに影響される文字列
     */
    public static String getLocalizedTitle(String key) {
        // A missing resource key falls back to the key itself, e.g. GridDialog when no translation
        // exists.
        try {
            return ResourceLoader.getInstance().getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    public void setValues(Map gridProperties) {
        // The map is passed to the panel as overrides; getValues later reads the values back from
        // the same panel.
        gridPanel.setOverrides(gridProperties);
    }
}
