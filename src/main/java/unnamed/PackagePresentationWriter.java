/*
 * Writes a package presentation as a PackagePresentation XML element, with pathVisibility and
 * withinBodyName attributes and a list of sub-elements. registerRules and addPropertyRules set up
 * the digester so that reading such an element creates a PackagePresentation and restores the same
 * two properties and its sub-elements. The constructor that takes a presentation is the one used
 * for writing, since the write methods read the stored field.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation;

import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class PackagePresentationWriter extends LabelPresentationXmi {
  public static Class packagePresentationClass;
  public static Class jomtPresentationClass;
  private IPackagePresentation presentation;

  public PackagePresentationWriter(IPackagePresentation presentation) {
    super(presentation);
    // Replaces elementTag after the superclass constructor has run; endWrite reads this value
    // back.
    elementTag = "PackagePresentation";
    this.presentation = presentation;
  }

  /**
   * Collects every attribute before startElement, because the attributes go out with the start
   * tag. unregister runs only after the element has been started.
   */
  public void endWrite() throws SAXException {
    AttributesImpl attributes = new AttributesImpl();
    String elementTag = this.elementTag;
    writeAttributes(attributes);
    xmiWriter.startElement("http://objectclub.esm.co.jp/Jude/namespace/", elementTag, attributes);
    unregister();
  }

  public void writeAttributes(AttributesImpl attributes) {
    super.writeAttributes(attributes);
    // Both values are written as String.valueOf text. For example, withinBodyName is written as
    // true or false.
    String pathVisibility = String.valueOf(presentation.getPathVisibility());
    xmiWriter.addAttribute(attributes, "pathVisibility", pathVisibility);

    String withinBodyName = String.valueOf(presentation.isWithinBodyName());
    xmiWriter.addAttribute(attributes, "withinBodyName", withinBodyName);
  }

  public void writeBody() throws SAXException {
    super.writeBody();
    List subElements = presentation.getAllSubElements();
    // A null or empty sub-element list writes no PackagePresentation.subElements wrapper at all.
    if (subElements != null && subElements.size()>0) {
      writeList("PackagePresentation.subElements", subElements);
    }
  }

  public PackagePresentationWriter() {
  }

  /**
   * Maps a PackagePresentation element to a new instance of its class and adds the shared rules of
   * each presentation layer, then the two property rules. Children of
   * PackagePresentation.subElements are attached through addSubElement, declared with the
   * IJomtPresentation type name.
   */
  public static void registerRules() {
    digester.addObjectCreate("!*/PackagePresentation", (packagePresentationClass==null ? (packagePresentationClass=loadClass("JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation")) : packagePresentationClass));
    XmiWriterBase.addCommonRules("PackagePresentation");
    JomtPresentationXmi.addCommonRules("PackagePresentation");
    RectPresentationPersister.addCommonRules("PackagePresentation");
    LabelPresentationXmi.addCommonRules("PackagePresentation");
    addPropertyRules("PackagePresentation");
    digester.addSetNext("!*/PackagePresentation.subElements/?", "addSubElement", (jomtPresentationClass==null ? (jomtPresentationClass=loadClass("JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation")) : jomtPresentationClass).getName());
  }

  public static void addPropertyRules(String tagPrefix) {
    String propertyRulePrefix = new StringBuffer().append("!*/").append(tagPrefix).toString();
    digester.addSetProperties(propertyRulePrefix, "withinBodyName", "withinBodyName");
    digester.addSetProperties(propertyRulePrefix, "pathVisibility", "pathVisibility");
  }

  /**
   * Throws NoClassDefFoundError instead of the checked ClassNotFoundException, so the lazy Class
   * fields can be filled inline.
   */
  public static Class loadClass(String className) {
    Class clazz;
    try {
      clazz = Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
    return clazz;
  }
}
