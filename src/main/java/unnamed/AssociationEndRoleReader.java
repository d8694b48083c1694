/*
 * Reads and writes XMI for association end roles. The static registerRules adds rules to the
 * inherited digester: object creation for AssociationEndRole elements, the shared model-element
 * and association-end rules, enum rules for changeability, visibility, target scope and
 * aggregation, and set-next rules for multiplicity, qualifiers, base and initial value.
 * writeContents runs on an instance after the inherited content and emits multiplicity, available
 * qualifiers and a base reference. Every class these rules name is loaded by reflection once and
 * cached in a public static field shared by all instances.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationEndRole;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;

import java.util.List;

import org.xml.sax.SAXException;

public class AssociationEndRoleReader extends AssociationEndHandler {

  /**
   * Kept with its specific type so writeContents can reach role-only getters such as
   * getAvailableQualifiers and getBase; the same object is also handed to the superclass.
   */
  private UAssociationEndRole element;
  /**
   * Each static Class field below starts null and is filled on the first registerRules call by the
   * conditional expressions there, so later calls reuse it without another Class.forName lookup.
   */
  public static Class assocEndRoleImplClass;
  public static Class changeableKindClass;
  public static Class visibilityKindClass;
  public static Class scopeKindClass;
  public static Class aggregationKindClass;
  public static Class multiplicityClass;
  public static Class attributeClass;
  public static Class associationEndClass;
  public static Class expressionClass;

  public AssociationEndRoleReader(UAssociationEndRole element){
    super(element);
    this.element = element;
    // Set after super(element) returns, so it replaces whatever tag the superclass constructor
    // chose.
    elementTag = "AssociationEndRole";
  }

  //====================[static]====================
  public static void registerRules(){
    // The conditional assigns and returns the loaded class on first use and returns the cached
    // field afterwards; a missing class surfaces as NoClassDefFoundError from loadClass.
    digester.addObjectCreate("!*/AssociationEndRole",
      assocEndRoleImplClass == null ?
      (assocEndRoleImplClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationEndRoleImp")) :
      assocEndRoleImplClass);
    // Shared rules from the two parent readers are added under the same tag name as the creation
    // rule above.
    ModelElementXmiWriter.addCommonRules("AssociationEndRole");
    AssociationEndHandler.addCommonRules("AssociationEndRole");

    //  AssociationEndRole/
    //    AssociationEnd/attribute/xmi.value
    digester.addEnumRule("!*/AssociationEndRole/AssociationEnd.changeability",
                         "xmi.value", "changeable",
                         changeableKindClass == null ?
                         (changeableKindClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind")) :
                         changeableKindClass);
    digester.addEnumRule("!*/AssociationEndRole",
                         "changeability", "changeable",
                         changeableKindClass == null ?
                         (changeableKindClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind")) :
                         changeableKindClass);
    // Visibility gets two rules on the same nested element: an enum rule reading xmi.value and an
    // enum attribute rule, both targeting visibility.
    digester.addEnumRule("!*/AssociationEndRole/ModelElement.visibility",
                         "xmi.value", "visibility",
                         visibilityKindClass == null ?
                         (visibilityKindClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind")) :
                         visibilityKindClass);
    digester.addEnumAttributeRule("!*/AssociationEndRole/ModelElement.visibility",
                         "visibility",
                         visibilityKindClass == null ?
                         (visibilityKindClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind")) :
                         visibilityKindClass);
    // Target scope and aggregation follow the changeability pattern: a nested element's xmi.value
    // plus an attribute of the same name on the role element, each pair sharing one target name
    // and enum class.
    digester.addEnumRule("!*/AssociationEndRole/AssociationEnd.targetScope",
                         "xmi.value", "targetScope",
                         scopeKindClass == null ?
                         (scopeKindClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind")) :
                         scopeKindClass);
                         digester.addEnumRule("!*/AssociationEndRole",
                                              "targetScope", "targetScope",
                                              scopeKindClass == null ?
                                              (scopeKindClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind")) :
                                              scopeKindClass);
                         digester.addEnumRule("!*/AssociationEndRole/AssociationEnd.aggregation",
                                              "xmi.value", "aggregation",
                                              aggregationKindClass == null ?
                                              (aggregationKindClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind")) :
                                              aggregationKindClass);
                         // After this last enum rule, the set-next rules name their parameter type
                         // as a string taken with getName from the cached Class, routing
                         // multiplicity to setCollaborationMultiplicity, qualifiers to
                         // addAvailableQualifier, base to setBase and a nested initial-value
                         // expression to setInitialValue.
                         digester.addEnumRule("!*/AssociationEndRole",
                                              "aggregation", "aggregation",
                                              aggregationKindClass == null ?
                                              (aggregationKindClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind")) :
                                              aggregationKindClass);

                    //    AssociationEnd/multiplicity/children/Multiplicity
                    digester.addSetNext("!*/AssociationEndRole.multiplicity/?",
                                        "setCollaborationMultiplicity",
                                        (multiplicityClass == null ?
                                         (multiplicityClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity")) :
                                         multiplicityClass).getName());
                    //    AssociationEnd/availableQualifier/children/Attribute
                    digester.addSetNext("!*/AssociationEndRole.availableQualifier/?",
                                        "addAvailableQualifier",
                                        (attributeClass == null ?
                                         (attributeClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute")) :
                                         attributeClass).getName());
                    //    AssociationEnd/base/children/AssociationEnd
                    digester.addSetNext("!*/AssociationEndRole.base/?",
                                        "setBase",
                                        (associationEndClass == null ?
                                         (associationEndClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd")) :
                                         associationEndClass).getName());
                    //    AssociationEnd/initialValue/children/Expression
                    digester.addSetNext("!*/AssociationEndRole/AssociationEnd.initialValue/?",
                                        "setInitialValue",
                                        (expressionClass == null ?
                                         (expressionClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression")) :
                                         expressionClass).getName());
  }

  /**
   * Writes the inherited content first, then multiplicity, available qualifiers and base in that
   * order, all under the UML namespace string with AssociationEndRole as the property prefix.
   */
  public void writeContents() throws SAXException{
    super.writeContents();
    String tagName;
    String tagId;
    String tagPrefix, nsURI;
    tagPrefix = null;
    nsURI = "org.omg.xmi.namespace.UML";
    tagName = "AssociationEndRole";
    // tagId is set per section below; the multiplicity call takes only the tag name.
    tagId = "";
    List list;
    MultiplicityXmi.writeMultiplicity(nsURI, tagName, element.getMultiplicity());
    // availableQualifier
    tagId = "availableQualifier";
    list = element.getAvailableQualifiers();
    // A null qualifier list writes nothing for this section.
    if(list != null){
      writeList(list, nsURI, tagName, tagId);
    }
    // base
    tagId = "base";
    Object value = element.getBase();
    // With no base, neither the wrapper element nor a reference is written; otherwise the
    // reference sits inside an AssociationEndRole.base element.
    if(value != null){
      xmiWriter.startElement(nsURI, tagName + "." + tagId);
      // getBase is cast to UAssociationEnd, so a base of any other type throws ClassCastException
      // here.
      writeReference((UAssociationEnd)value, "AssociationEnd");
      xmiWriter.endElement(nsURI, tagName + "." + tagId);
    }
  }

  /**
   * Wraps Class.forName and turns the checked ClassNotFoundException into the unchecked
   * NoClassDefFoundError with the same message, so registerRules needs no throws clause and stops
   * at the first class that cannot be found.
   */
  public static Class loadClass(String name){
    try{
      return Class.forName(name);
    }catch(ClassNotFoundException e){
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
