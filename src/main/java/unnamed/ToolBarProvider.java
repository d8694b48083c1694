package unnamed;

import javax.swing.plaf.ToolBarUI;

/**
 * ツールバーの UI を提供します。
 *
 */
public interface ToolBarProvider extends CommandSource {

	/**
	 * Returns the UI delegate the toolbar is drawn with.
	 */
	ToolBarUI getToolBarUI();

}
