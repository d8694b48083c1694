package unnamed;

public class PresentationXmiRegistry extends ModelTabbedPane {

  /**
   * Each instance builds its own three panels; none are shared.
   */
  public PresentationXmiRegistry() {
    super();
    addPanel(new MessagePresentationPanel());
    addPanel(new CommonPropertyPanel());
    addPanel(new ConstraintPanel());
  }
}
