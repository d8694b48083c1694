package unnamed;

/**
 * An item a layout can place, with its canvas, presenter and integer bounds.
 */
public interface ComponentHandle {

    CursorHandle getCursorHandle();
    void setCursorHandle(CursorHandle cursor);

    ContainerHandle getPresenter();

    void setBounds(int x, int y, int w, int h);
}
