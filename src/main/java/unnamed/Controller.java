package unnamed;

/**
 * Controller of the workspace: updates the views and undoes and redoes the user's edits.
 */
public interface Controller extends FigureListener {

    public void update();

    public void undo();

    public void redo();
}
