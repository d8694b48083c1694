/*
 * Panel that holds the diagram view given to its constructor and returns it from getView.
 */
package unnamed;

import javax.swing.JPanel;

/**
 * 図パネル。
 *
 */
public class DiagramEditorPanel extends JPanel {

    private AbstractDiagramView view;

    public DiagramEditorPanel(AbstractDiagramView view) {

        this.view = view;
    }

    public AbstractDiagramView getView() {

        return view;
    }
}
