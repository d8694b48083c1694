package unnamed;

public class DefaultDigester extends ModelTabbedPane {

	public DefaultDigester() {
		// The pane gets a single panel, an ExtendPanel, when it is built.
		addPanel(new ExtendPanel());
	}
}
