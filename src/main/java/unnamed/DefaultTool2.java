/*
 * On construction, calls initTool, which adds one new DefaultTool through the inherited addTool.
 */
package unnamed;

public class DefaultTool2 extends ModelTabbedPane {
	public DefaultTool2(){
		initTool();
	}

	public void initTool() {
		addTool(new DefaultTool());
	}
}
