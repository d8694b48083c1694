/*
 * Handles XMI for join presentations in two directions: an instance wraps one presentation and
 * adds its swimlane flag to the attributes its superclass writes, while the static registerRules
 * sets up the shared digester to rebuild such presentations when reading. Registration resolves
 * the model class once, caches it in a static field, and stacks the common rules of several
 * presentation layers onto the same element pattern.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IJoinPresentation;

import org.xml.sax.helpers.AttributesImpl;

public class JoinPresentationWriter extends PseudoStatePresentationXmi
{
  private IJoinPresentation presentation;
  public static Class joinPresentationClass;

  public JoinPresentationWriter()
  {
  }

  /**
   * writeAttributes depends on the presentation set here; the no-argument form leaves it unset.
   */
  public JoinPresentationWriter(IJoinPresentation presentation)
  {
    super(presentation);
    this.elementTag = "JoinPresentation";
    this.presentation = presentation;
  }

  public void writeAttributes(AttributesImpl attributes) {
    super.writeAttributes(attributes);
    // The attribute name below must stay equal to the one registerRules maps back to the property.
    String swimlaneIndepent = String.valueOf(this.presentation.isSwimlaneIndependent());
    XmiWriter.addAttribute(attributes, "isSwimlaneIndepent", swimlaneIndepent);
  }

  public static void registerRules()
  {
    // The class is loaded on the first call and reused after that; a missing class surfaces as
    // NoClassDefFoundError from loadClass.
    Class cls = joinPresentationClass == null ? joinPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.JoinPresentation") : joinPresentationClass;
    digester.addObjectCreate("!*/JoinPresentation", cls);
    XmiWriterBase.addCommonRules("JoinPresentation");
    JomtPresentationXmi.addCommonRules("JoinPresentation");
    RectPresentationPersister.addCommonRules("JoinPresentation");
    LabelPresentationXmi.addCommonRules("JoinPresentation");
    digester.addSetProperties("!*/JoinPresentation", "isSwimlaneIndepent", "swimlaneIndepent");
  }

  public static Class loadClass(String className)
  {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
