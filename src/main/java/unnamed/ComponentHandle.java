package unnamed;

/**
 * An item a layout can place, with its canvas, presenter and integer bounds.
 */
public interface ComponentHandle {

    CursorHandle getCursorHandle();
    void setCanvas(CursorHandle canvas);

    ContainerHandle getPresenter();

    void setBounds(int x, int y, int w, int h);
}
