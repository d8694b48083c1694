package unnamed;

/**
 * Controller of a tree view: its items are the items of the tree shown last.
 */
public class DefaultFigureFactory extends DefaultFigureListener implements TreeMediator {

    public TreeModelView tree;
    public boolean attached = false;

    public void onChange(TreeModelView treemodelview) {
        tree = treemodelview;
    }

    public void onAttach() {
        attached = true;
    }

    public void onDetach() {
        attached = false;
    }

    public Object[] getItems() {
        return tree == null ? new Object[0] : tree.getSelectedObjects();
    }
}
