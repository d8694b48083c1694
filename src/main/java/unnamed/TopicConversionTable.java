package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Table of the mind map topics to convert to UML: each row holds the topic, the element kind it
 * becomes and the package path it goes to. The three lists it hands out are read by the same
 * index.
 */
public class TopicConversionTable extends JPanel {

    /** Resource keys of the element kinds a topic can become. */
    private static final String[] KINDS = {"mmConvertClass", "mmConvertInterface",
        "mmConvertActor", "mmConvertUsecase", "mmConvertClassifier", "mmConvertArtifact",
        "mmConvertComponent", "mmConvertNode", "mmConvertPackage", "mmConvertSubSystem",
        "mmConvertActivity", "mmConvertState", "mmConvertObject"};

    private List topics;

    private DefaultTableModel model;

    private JTable table;

    /** Whether OK took the rows; until then there is nothing to convert. */
    private boolean committed;

    /**
     * @param topics the IMMTopicPresentation objects to convert
     */
    public TopicConversionTable(List topics) {
        super(new BorderLayout());
        this.topics = new ArrayList(topics);
        model = new DefaultTableModel(new Object[] {localize("mmTopicConvert.topic"),
            localize("mmTopicConvert.type"), localize("mmTopicConvert.package")}, 0) {
            public boolean isCellEditable(int row, int column) {
                return column > 0;
            }
        };
        String[] kinds = new String[KINDS.length];
        for (int i = 0; i < kinds.length; i++) {
            kinds[i] = localize(KINDS[i]);
        }
        // the package paths as the command finds them; the rows start at the project model's
        JComboBox paths = new JComboBox();
        List packages = ModelTraversal.collectOwnedPackages(
            AppContext.projectController.getCurrentProject().doc.getEntityRoot());
        for (int i = 0; i < packages.size(); i++) {
            paths.addItem(((UPackage) packages.get(i)).getFullName());
        }
        for (int i = 0; i < this.topics.size(); i++) {
            model.addRow(new Object[] {((IMMTopicPresentation) this.topics.get(i)).getLabel(),
                kinds[0], ModelTraversal.getOpenProjectModel().getFullName()});
        }
        table = new JTable(model);
        table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(new JComboBox(kinds)));
        table.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(paths));
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    private static String localize(String key) {
        try {
            return ResourceLoader.getProjectViewCache().getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /**
     * Ends an edit in progress so that its value counts; OK calls it, Cancel does not.
     */
    public void commitEditing() {
        committed = true;
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
    }

    /** The topics, one per row; null when there are none or OK was not pressed. */
    public List getTopics() {
        return topics.isEmpty() || !committed ? null : topics;
    }

    /** The element kind chosen for each topic. */
    public List getTopicKinds() {
        return column(1);
    }

    /** The package path chosen for each topic. */
    public List getPackagePaths() {
        return column(2);
    }

    private List column(int column) {
        List values = new ArrayList();
        for (int i = 0; i < model.getRowCount(); i++) {
            values.add(String.valueOf(model.getValueAt(i, column)));
        }
        return values;
    }
}
