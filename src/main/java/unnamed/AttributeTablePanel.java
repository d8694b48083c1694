/*
 * Shows the structural features of the classifier behind a presentation in a four-column table: a
 * shown flag, the feature itself, its type text and its visibility. The constructor keeps the
 * presentation, resolves its classifier and then builds the table, whose rows come from buildRows,
 * so both fields must be set before initTable runs; the finished table is wrapped in a scroll
 * pane.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

public class AttributeTablePanel extends BasePanel{

  public static final String TYPE_COLUMN = getResourceString("Type");
  public static final String VISIBILITY_COLUMN = getResourceString("Visibility");

  private ClassifierPresentation presentation = null;
  private UClassifier classifier = null;

  public AttributeTablePanel(ClassifierPresentation presentation){
    this.presentation = presentation;
    classifier = this.getClassifier(presentation);
    setLayout(new BorderLayout());
    initTable();
    scrollPane = new JScrollPane(table);
    add(scrollPane);
  }

  /**
   * Returns a classifier.
   * @param pre presentation target.
   */
  public UClassifier getClassifier(ClassifierPresentation pre){
    // Returns null when the presentation's model is not a classifier, including when the model is
    // null.
    UModelElement me = pre.getModel();
    if (!(me instanceof UClassifier)){
      return null;
    }
    return (UClassifier) me;
  }

  /**
   * Initialize table.
   */
  private void initTable(){
    // Set column names.
    columnNames = new String[4];
    columnNames[0] = "C";
    columnNames[1] = NAME_COLUMN;
    columnNames[2] = TYPE_COLUMN;
    columnNames[3] = VISIBILITY_COLUMN;
    Object[][] datas = buildRows(columnNames.length);
    tableModel = new AttributeTableModel(datas, columnNames);
    table = new JTable (tableModel);
    table.setShowGrid(true);
    table.getColumnModel().setColumnMargin(0);
    // Set column propaties.
    table.getColumn("C").setMaxWidth(20);
    table.getColumn(NAME_COLUMN).setPreferredWidth(350);
    table.getColumn(TYPE_COLUMN).setPreferredWidth(70);
    table.getColumn(VISIBILITY_COLUMN).setMaxWidth(60);
    table.setRowSelectionAllowed(true);
    // Tells the model which column holds the feature object, read from the table rather than
    // assumed to be 1.
    tableModel.setNameColumnIndex(
      getColumnIndex(table, NAME_COLUMN));

    // Get table header.
    JTableHeader header = table.getTableHeader();
    // Mouse events on the header go to this panel.
    header.addMouseListener(this);
  }

  /**
   * Build up  rows.
   * @return built up rows.
   */
  private Object[][] buildRows(int length){
    List list = classifier.getStructuralFeatures();
    // With no features this returns null rather than an empty array, and the model is built with
    // that null data.
    if(list == null || list.size() == 0){
      return null;
    }
    Object[][] datas = new Object[list.size()][length];
    int idx = 0;
    UFeature f = null;
    Iterator it = list.iterator();
    String[] strs = null;
    while(it.hasNext()){
      f = (UFeature)it.next();
      // Column 0 holds a Boolean telling whether the presentation currently shows the feature.
      if(!presentation.isFeatureVisible(f)){
        datas[idx][0] = new Boolean(false);
      }else{
        datas[idx][0] = new Boolean(true);
      }
      // Every structural feature is cast to UAttribute; only element 2 of the description array is
      // used, for the type column.
      strs = UmlTextFormatter.describeAttribute ((UAttribute)f);
      datas[idx][1] = f;
      datas[idx][2] = strs[2];
      datas[idx][3] = f.getVisibility();
      idx++;
    }
    return datas;
  }

}
