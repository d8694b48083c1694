package unnamed;

/**
 * A dialog that shows the packages of a project in a ModelTreePanel and follows its selection.
 */
public interface ModelTreeDialog {
    /**
     * Shows the package at the given tree path ("project::package::sub").
     * @param path tree path
     */
    public void selectModel(String path);
}
