/*
 * Registers the XML reading rules for association path presentations and, through the constructor,
 * writes them under the AssociationPathPresentation tag. registerRules creates one object per
 * matching element, adds the rule groups shared with other presentation kinds, then copies four
 * attributes onto properties of the same names.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IAssociationPathPresentation;

public class AssociationPathPresentationDigester extends AssociationPresentationHandler {
    public static Class associationPathPresentationClass;
    private IAssociationPathPresentation presentation;

    public AssociationPathPresentationDigester() {
    }

    public AssociationPathPresentationDigester(final IAssociationPathPresentation v) {
        super(v);
        elementTag = "AssociationPathPresentation";
        presentation = v;
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
     * lookup can sit inside the rule expressions below without a throws clause.
     */
    public static Class loadClass(final String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }


    public static void registerRules() {
        // The class is looked up only while the static field is still null and is then cached
        // there, so repeated registration loads it once.
        SharedDigester.addObjectCreate("!*/AssociationPathPresentation",
                associationPathPresentationClass == null ? associationPathPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.AssociationPathPresentation") : associationPathPresentationClass);

        XmiWriterBase.addCommonRules("AssociationPathPresentation");
        JomtPresentationXmi.addCommonRules("AssociationPathPresentation");
        BinaryRelationPresentationPersister.addCommonRules("AssociationPathPresentation");

        SharedDigester.addSetProperties("!*/AssociationPathPresentation", "qualifierBoxATypeVisibility", "qualifierBoxATypeVisibility");
        SharedDigester.addSetProperties("!*/AssociationPathPresentation", "qualifierBoxBTypeVisibility", "qualifierBoxBTypeVisibility");
        SharedDigester.addSetProperties("!*/AssociationPathPresentation", "nameDirectionVisible", "nameDirectionVisible");
        SharedDigester.addSetProperties("!*/AssociationPathPresentation", "nameDirectionReverse", "nameDirectionReverse");

    }
}
