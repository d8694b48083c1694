package unnamed;

/**
 * The main window, as the element factory makes it for the management view.
 */
public class DefaultDiagramView extends MainFrame {
}
