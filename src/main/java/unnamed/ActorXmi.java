/*
 * Maps a UML actor between XMI and a classifier object. registerRules adds digester rules so that
 * any element path ending in Actor creates a classifier implementation instance, applies the
 * shared model element, generalizable element and classifier rules, and passes generalization and
 * specialization children to the actor. The constructor prepares an existing classifier for
 * writing under the Actor tag.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

/**
 * Deserializes/Serializes an Actor classifier
 */
public class ActorXmi extends ClassifierXmlHandler
{

    private UClassifier _classifier;
    public static Class classifierImplClass;
    public static Class generalizationClass;

    public ActorXmi( UClassifier uclassifier )
    {
        super(uclassifier);
        _classifier = uclassifier;
        elementTag = "Actor";
    }

    public static void registerRules( )
    {
        // The class is loaded by name on the first registration and cached in classifierImplClass,
        // so later calls reuse it.
        digester.addObjectCreate("!*/Actor",
                classifierImplClass == null ? (classifierImplClass = loadClass(
                        "JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp"))
                        : classifierImplClass);
        ModelElementXmiWriter.addCommonRules("Actor");
        GeneralizableElementXmi.addCommonRules("Actor");
        ClassifierXmlHandler.addCommonRules("Actor");
        // Both generalization rules share one cached class, whichever runs first loads it; the
        // parent receives each child through addGeneralization or addSpecialization.
        digester.addSetNext("!*/Actor/GeneralizableElement.generalization/?", "addGeneralization",
                (generalizationClass == null ? (generalizationClass = loadClass(
                        "JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization"))
                        : generalizationClass).getName());
        digester.addSetNext("!*/Actor/GeneralizableElement.specialization/?", "addSpecialization",
                (generalizationClass == null ? (generalizationClass = loadClass(
                        "JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization"))
                        : generalizationClass).getName());
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked error, so a missing
     * class aborts rule registration instead of yielding null.
     */
    public static Class loadClass( String s )
    {
        Class class_;
        class_ = null;
        try
        {
            class_ = Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
        return class_;
    }
}
