package unnamed;

/**
 * A ComponentHandle that can be refreshed and enabled or disabled as a whole.
 */
public interface ContainerHandle extends ComponentHandle {
    public void refreshPanel();

    public void setAllEnabled(boolean enabled);
}
