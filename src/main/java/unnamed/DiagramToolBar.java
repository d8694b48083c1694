/*
 * Adapts a JToolBar as a ToolBarProvider that returns the bar's current UI delegate.
 */
package unnamed;

import javax.swing.JToolBar;
import javax.swing.plaf.ToolBarUI;

public class DiagramToolBar
    extends JComponentAdapter
	implements ToolBarProvider
{
	public DiagramToolBar( JToolBar bar ){ super(bar); }
	public ToolBarUI getToolBarUI()
	{
		return ((JToolBar)component).getUI();
	}
}
