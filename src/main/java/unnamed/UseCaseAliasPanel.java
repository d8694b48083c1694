/*
 * Lists every use case of the open project in a table with a check column, the use case itself, an
 * optional alias column and the qualified name of its owner. The constructor reads whether alias
 * support is on before it builds the table, because buildTable chooses the columns from that flag
 * and buildRows fills the alias cell only when it is set. Header clicks and row selection are sent
 * to this panel's own listener methods.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * ユースケースの別名設定パネルを表します。
 *
 */
public class UseCaseAliasPanel extends SelectableListPanel {

    /**
     * UseCaseAliasPanel インスタンスを構築します。
     */
    public UseCaseAliasPanel() {
        setLayout(new BorderLayout());

        // Read before buildTable, which picks the column set and the row layout from it.
        aliasEnabled = AppContext.toolHolder.getBooleanWithDefault(
                "uml.modelelement.alias.support");

        buildTable();
        scrollPane = new JScrollPane(table);
        add(BorderLayout.CENTER, scrollPane);
    }

    public boolean aliasEnabled = false;
    /**
     * Header texts are looked up once when the class loads. buildTable also finds the alias column
     * by this text.
     */
    public static final String aliasColumn =                                getResourceString("Alias");
    public static final String parentColumn =                               getResourceString("Parent");
    /**
     * The first header is the literal "C". buildTable finds that column by this title to cap its
     * width at 20.
     */
    private String[] columnsWithAlias = {"C", NAME_COLUMN, aliasColumn, parentColumn};
    private String[] columnsWithoutAlias = {"C", NAME_COLUMN, parentColumn};

    /**
     * 表モデルを設定します。
     */
    public void buildTable() {
        String[] columnTitle = aliasEnabled ? columnsWithAlias
                                            : columnsWithoutAlias;
        // Null when the project has no use cases, and handed to the table model as it is.
        Object[][] cellData = buildRows(columnTitle.length);

        tableModel = new AttributeTableModel(cellData, columnTitle);
        table = new JTable(tableModel);
        table.setShowGrid(true);
        table.getColumnModel().setColumnMargin(0);
        //先頭列幅設定
        table.getColumn("C").setMaxWidth(20);
        if (aliasEnabled) {
        	table.getColumn(aliasColumn).setPreferredWidth(130);
            table.getColumn(aliasColumn).setMaxWidth(130);
        }

        table.setRowSelectionAllowed(true);
        // The model is told which column holds the use cases. The index is found by header text,
        // not assumed.
        tableModel.setNameColumnIndex(getColumnIndex(table, NAME_COLUMN));
        table.getTableHeader().addMouseListener(this);
        table.getSelectionModel().addListSelectionListener(this);
    }

    /**
     * Each row holds a false Boolean, the use case object, its alias when aliases are on, and then
     * the qualified name of its namespace in the last column. For example, with aliases off there
     * are 3 columns: [false, useCase, parent].
     */
    private Object[][] buildRows(int columnCount) {
        List artifacts = getUseCases();
        if (artifacts == null || artifacts.isEmpty()) {
            return null;
        }
        Object[][] cellData = new Object[artifacts.size()][columnCount];
        int count = 0;

        for (Iterator i = artifacts.iterator(); i.hasNext(); count++) {
            int index = 0;
            UUseCase useCase = (UUseCase)i.next();
            cellData[count][index++] = new Boolean(false);
            cellData[count][index++] = useCase;
            if (aliasEnabled) {
                cellData[count][index++] = getAlias(useCase);
            }
            cellData[count][index] = getQualifiedName(useCase.getNamespace());
        }
        return cellData;
    }

    /**
     * ユースケースの別名を付き値で返します。
     *
     * @param useCase ユースケース
     * @return 別名(ない場合は "")
     */
	public String getAlias( UUseCase useCase ) {
		String alias = "";
		// Wraps the use case together with the current project's model so that its tagged value
		// named alias can be read.
		final EntityStore model = AppContext.projectController.getProject().doc;
		final SimpleModelElement se =
			new SimpleModelElement(model, useCase);
		final UTaggedValue tag = se.getTaggedValue("alias");
		if (tag != null && tag.getValue() != null) {
			alias = tag.getValue().getBody();
		}
		return alias;
	}

    /**
     * 作成中のプロジェクトに存在しているユースケースのリストを取得します。
     *
     * @return ユースケースのリスト(プロジェクトがない場合は null)
     */
    public List getUseCases() {
        final List results = new ArrayList();
        // Returns null only when the project's model is null; otherwise it returns the entities
        // that are use cases, in the model's iteration order, possibly none.
        final EntityStore model = AppContext.projectController.getProject().doc;
        if (model == null) {
            return null;
        }
        Iterator iterator = model.entityIterator();
        while (iterator.hasNext()) {
            Object object = iterator.next();
            if (object instanceof UUseCase) {
                results.add(object);
            }

        }
        return results;
    }

}
