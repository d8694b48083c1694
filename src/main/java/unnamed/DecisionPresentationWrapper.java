/*
 * Maps a decision presentation between XMI and the model. registerRules makes the digester create
 * a DecisionPresentation for any element path ending in DecisionPresentation, then adds the shared
 * rules of the writer, presentation, rectangle and label handlers. The one-argument constructor
 * prepares an existing presentation for writing under that tag.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IDecisionPresentation;

/**
 * Deserializes/Serializes a decision presentation
 */
public class DecisionPresentationWrapper extends PseudoStatePresentationXmi
{
    private IDecisionPresentation _decisionPres;
    public static Class decisionPresentationClass;

    /**
     * Leaves elementTag and _decisionPres unset; only the one-argument constructor fills them.
     */
    public DecisionPresentationWrapper( )
    {
    }

    public DecisionPresentationWrapper( IDecisionPresentation decisionPres )
    {
        super(decisionPres);
        elementTag = "DecisionPresentation";
        _decisionPres = decisionPres;
    }

    public static void registerRules( )
    {
        // The presentation class is loaded on the first registration and cached in
        // decisionPresentationClass.
        digester.addObjectCreate("!*/DecisionPresentation",
                decisionPresentationClass == null
                        ? (decisionPresentationClass = loadClass(
                                "JP.co.obnevio.caddies.jomt.jmodel.DecisionPresentation"))
                        : decisionPresentationClass);
        XmiWriterBase.addCommonRules("DecisionPresentation");
        JomtPresentationXmi.addCommonRules("DecisionPresentation");
        RectPresentationPersister.addCommonRules("DecisionPresentation");
        LabelPresentationXmi.addCommonRules("DecisionPresentation");
    }

    public static Class loadClass( String className )
    {
        Class class_ = null;
        try {
            class_ = Class.forName(className);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
        return class_;
    }
}
