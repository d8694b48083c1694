/*
 * A modal dialog that shows a TopicConversionTable of the given topics above a choice of four
 * hyperlink options, with a copy-to-model box and OK and Cancel buttons. OK commits table edits,
 * records which option is selected and closes; the caller then reads the table results,
 * getLinkChoice and isCopyToModel. The link choice comes back as a localized label, so callers
 * compare it with viewLabel or modelLabel. Until OK is pressed the choice stays the nothing label,
 * even though the view option starts selected.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.MissingResourceException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;

public class HyperlinkConvertDialog extends JDialog implements ActionListener {

    /**
     * Public so callers can compare them with getLinkChoice; a missing resource key leaves the key
     * itself as the label.
     */
    public static final String viewLabel =  localize("mmTopicConvert.hyperlink.view");
    public static final String modelLabel = localize("mmTopicConvert.hyperlink.model");
    private final String modelAndViewLabel = localize("mmTopicConvert.hyperlink.modelAndView");
    private final String nothingLabel = localize("mmTopicConvert.hyperlink.nothing");

    private TopicConversionTable topicTable;
    private JCheckBox copyToModelBox;

    private JRadioButton modelRadio = null;
    private JRadioButton viewRadio = null;
    private JRadioButton modelAndViewRadio = null;
    private JRadioButton nothingRadio = null;

    /**
     * Label of the chosen option, set from the radios only when OK is pressed.
     */
    private String selectedLinkType;
    /**
     * Follows the checkbox on every toggle, so it keeps the last state even if the dialog is
     * cancelled.
     */
    private boolean copyToModel;

    public HyperlinkConvertDialog(JFrame owner, List topics) {
        super(owner, true);
        // The table must exist before buildContent, which sizes and places it.
        topicTable = new TopicConversionTable(topics);

        buildContent();
        selectedLinkType = nothingLabel;
    }

    public void buildContent() {

        topicTable.setPreferredSize(new Dimension(500, 150));
        JPanel modelPanel = createLinkPanel();

        JPanel centerPanel = new JPanel(new BorderLayout());
        centerPanel.add(topicTable, BorderLayout.CENTER);
        centerPanel.add(modelPanel, BorderLayout.SOUTH);

        JPanel buttonPanel = createButtonPanel();

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add("Center", centerPanel);
        mainPanel.add("South", buttonPanel);

        getContentPane().add(mainPanel);
        // pack sizes the dialog from preferred sizes, including the 500 by 150 table.
        pack();

        setTitle(localize("MMTopicUMLConvertDialogTitle"));
    }

    public JPanel createLinkPanel() {
        modelRadio = new JRadioButton(modelLabel);
        modelRadio.setActionCommand("Model");

        viewRadio = new JRadioButton(viewLabel, true);
        viewRadio.setActionCommand("View");

        modelAndViewRadio = new JRadioButton(modelAndViewLabel);
        modelAndViewRadio.setActionCommand("ModelAndView");

        nothingRadio = new JRadioButton(nothingLabel);
        nothingRadio.setActionCommand("Nothing");

        ButtonGroupPanel buttonGroup = new ButtonGroupPanel();
        buttonGroup.addButton(modelRadio);
        buttonGroup.addButton(viewRadio);
        buttonGroup.addButton(modelAndViewRadio);
        buttonGroup.addButton(nothingRadio);
        
        JPanel contentPanel = new JPanel(new GridLayout(0, 4));
        contentPanel.add(modelRadio);
        contentPanel.add(viewRadio);
        contentPanel.add(modelAndViewRadio);
        contentPanel.add(nothingRadio);

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(contentPanel, BorderLayout.CENTER);
        
        CompoundBorder border1 = new CompoundBorder(new LineBorder (Color.GRAY), null);
        mainPanel.setBorder(BorderFactory.createTitledBorder(border1, localize("mmTopicConvert.hyperlink.label")));

        return mainPanel;

    }

    public JPanel createButtonPanel() {
        copyToModelBox = new JCheckBox(localize("mmTopicConvert.hyperlink.copyToModel"));
        copyToModelBox.setActionCommand("CopyToModel");
        copyToModelBox.addActionListener(this);

        JPanel okCancelPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton("OK");
        ok.setActionCommand("OK");
        ok.addActionListener(this);

        JButton cancel = new JButton(localize("Cancel"));
        cancel.setActionCommand("CANCEL");
        cancel.addActionListener(this);

        okCancelPanel.add(ok);
        okCancelPanel.add(cancel);

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(copyToModelBox, BorderLayout.WEST);
        mainPanel.add(okCancelPanel, BorderLayout.EAST);

        return mainPanel;
    }

    /**
     * The radio buttons get no listener here; the checkbox, OK and Cancel send commands, and any
     * other command closes the dialog.
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getActionCommand().equals("OK")) {
            // commitEditing and saveLinkChoice run before dispose, so the getters read the state
            // as it was at OK.
            topicTable.commitEditing();
            saveLinkChoice();
            dispose();
        } else if (event.getActionCommand().equals("CANCEL")) {
            dispose();
        } else if (event.getActionCommand().equals("CopyToModel")) {
            copyToModel = copyToModelBox.isSelected();
        } else {
            dispose();
        }
    }

    /**
     * Copies the label of the selected radio; if none is selected, the earlier value stays.
     */
    private void saveLinkChoice() {
        if (modelRadio.isSelected()) {
            selectedLinkType = modelLabel;
        } else if (viewRadio.isSelected()) {
            selectedLinkType = viewLabel;
        } else if (modelAndViewRadio.isSelected()) {
            selectedLinkType = modelAndViewLabel;
        } else if (nothingRadio.isSelected()) {
            selectedLinkType = nothingLabel;
        }
    }

    /**
     * The topic, kind and path lists pass straight through to the table.
     */
    public List getTopics() {
        return topicTable.getTopics();
    }

    public List getTopicKinds() {
        return topicTable.getTopicKinds();
    }

    public List getPackagePaths() {
        return topicTable.getPackagePaths();
    }

    public String getLinkChoice() {
        return selectedLinkType;
    }

    public boolean isCopyToModel() {
        return copyToModel;
    }
    
    /**
     * Looks the key up in the project view resources and falls back to the key itself when it is
     * missing.
     */
    private static String localize(String key) {
		try {
			return MessageResources.getProjectViewCache().getString(key);
		} catch (MissingResourceException ex) {
			return key;
		}
	}

}
