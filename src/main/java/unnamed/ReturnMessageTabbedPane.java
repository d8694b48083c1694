/*
 * Tabbed pane adding message presentation, common property and constraint panels, in that order.
 */
package unnamed;

public class ReturnMessageTabbedPane extends ModelTabbedPane {

  public ReturnMessageTabbedPane() {
    super();
    addPanel(new MessagePresentationPanel());
    addPanel(new CommonPropertyPanel());
    addPanel(new ConstraintPanel());
  }
}
