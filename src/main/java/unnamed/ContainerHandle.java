package unnamed;

/**
 * A LayoutTarget that can be refreshed and enabled or disabled as a whole.
 */
public interface ContainerHandle extends LayoutTarget {
    public void refreshPanel();

    public void setAllEnabled(boolean enabled);
}
