/*
 * Builds the XML parsing rules for Artifact elements and holds one artifact model element with its
 * element tag. registerRules loads the implementation class by name once, keeps it in
 * artifactImplClass, then adds the common rules for model elements, generalizable elements and
 * classifiers.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UArtifact;

public class ArtifactXmi extends ClassifierXmlHandler {

  private UArtifact element;
  public static Class artifactImplClass;

    public ArtifactXmi(UArtifact element) {
        super(element);
        this.element = element;
        this.elementTag = "Artifact";
    }

    public static void registerRules() {

        digester.addObjectCreate(
            "!*/Artifact",
            artifactImplClass == null ? (artifactImplClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UArtifactImp")) : artifactImplClass);

        ModelElementXmiWriter.addCommonRules("Artifact");
        GeneralizableElementXmi.addCommonRules("Artifact");
        ClassifierXmlHandler.addCommonRules("Artifact");
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an Error, so that callers need no
     * checked-exception handling.
     */
    public static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
