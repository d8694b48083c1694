package unnamed;

import javax.swing.JTabbedPane;

/**
 * Wraps the tabbed pane of the main window, with one tab for each open diagram.
 */
public class TabbedPaneView extends JComponentAdapter implements TabbedPaneHandle, EditorContainer {

    public TabbedPaneView(JTabbedPane pane) {
        super(pane);
    }
}
