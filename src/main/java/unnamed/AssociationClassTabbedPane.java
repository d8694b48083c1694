/*
 * Declares a distinct type that inherits all of its behaviour unchanged from PropertyTabbedPane.
 */
package unnamed;

public class AssociationClassTabbedPane extends PropertyTabbedPane {
}
