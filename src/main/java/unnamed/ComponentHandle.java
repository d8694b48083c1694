package unnamed;

/**
 * An item a layout can place, with its cursor, parent container and integer bounds.
 */
public interface ComponentHandle {

    CursorHandle getCursorHandle();
    void setCursorHandle(CursorHandle cursor);

    ContainerHandle getParentHandle();

    void setBounds(int x, int y, int w, int h);
}
