/*
 * Declares a view with no behaviour beyond AssociationTablePanel's.
 */
package unnamed;

public class DefaultPresentationView extends AssociationTablePanel {}
