package unnamed;

/**
 * A split pane of an editor view: one side shows the target, the scale places the divider.
 */
public interface SplitPaneHandle {

    public void setTarget(ComponentHandle target);

    public void setScale(double scale);
}
