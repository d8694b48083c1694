/*
 * Model tabbed pane that gets one ExtendPanel when it is constructed.
 */
package unnamed;

public class ExtendTabbedPane extends ModelTabbedPane {

	public ExtendTabbedPane() {
		addPanel(new ExtendPanel());
	}
}
