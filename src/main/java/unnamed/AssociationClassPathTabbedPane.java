/*
 * A subclass of AssociationTabPane that adds no members or behavior.
 */
package unnamed;

public class AssociationClassPathTabbedPane extends AssociationTabPane{
}
