/*
 * Declares what a diagram window offers callers, including refreshing and painting, adding,
 * removing and selecting figures, closing, layout, editability, and access to its desktop, split
 * pane, menu bar and tab panes.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.beans.PropertyChangeListener;

public interface DiagramView extends InputMediator, PropertyChangeListener {
	void refresh();
	Point getLocation();
	Dimension getSize();
	void addFigure(AbstractDiagramView view);
	void removeFigure(AbstractDiagramView view);
	void setFigureSelected(AbstractDiagramView view, boolean flag);
	void selectFigure(AbstractDiagramView view);
	void close();
	void paintDiagram();
	DesktopHandle getDesktop();
	SplitPaneControl getSplitPane();
	JMenuBarHandle getMenuBarHandle();
	void setDiagramOptions(boolean flag, String s, String s1, String s2, boolean flag1);
	void setEditable(boolean flag);
	void layoutDiagram();
	TabbedPaneHandle getDiagramTabbedPane();
}
