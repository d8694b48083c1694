package unnamed;

/**
 * The tool area of an editor view, showing one target at a scale.
 */
public interface SplitPaneHandle {

    public void setTarget(ComponentHandle target);

    public void setScale(double scale);
}
