/*
 * Gives qualifier boxes the XMI tag QualifierBoxPresentation. registerDigesterRules has the
 * digester create a QualifierBoxPresentation object for that tag at any depth, then adds the
 * common rules of the XMI, presentation, rectangle and label bases.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IQualifierBoxPresentation;

public class QualifierBoxPresentationMapping extends LabelPresentationXmi {
    private IQualifierBoxPresentation presentation;
    public static Class qualifierBoxPresentationClass;

    /**
     * Leaves both the element tag and the presentation unset.
     */
    public QualifierBoxPresentationMapping() {
    }

    public QualifierBoxPresentationMapping(IQualifierBoxPresentation presentation) {
        super(presentation);
        this.elementTag = "QualifierBoxPresentation";
        this.presentation = presentation;
    }

    public static void registerDigesterRules() {
        Class ruleClass = null;
        // classForName loads the class on the first call only, and a missing class becomes
        // NoClassDefFoundError.
        ruleClass = qualifierBoxPresentationClass == null ? (qualifierBoxPresentationClass = classForName("JP.co.obnevio.caddies.jomt.jmodel.QualifierBoxPresentation")) : qualifierBoxPresentationClass;
        digester.addObjectCreate("!*/" + "QualifierBoxPresentation", ruleClass);
        XmiWriterBase.addCommonRules("QualifierBoxPresentation");
        JomtPresentationXmi.addCommonRules("QualifierBoxPresentation");
        RectPresentationPersister.addCommonRules("QualifierBoxPresentation");
        LabelPresentationXmi.addCommonRules("QualifierBoxPresentation");
    }

    public static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
