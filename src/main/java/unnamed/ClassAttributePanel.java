package unnamed;

/**
 * The attribute tab of the subsystem pane.
 */
public class ClassAttributePanel extends ClassifierAttributePanel {
}
