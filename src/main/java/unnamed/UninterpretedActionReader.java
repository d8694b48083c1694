/*
 * Registers XMI reading rules for UninterpretedAction elements: object creation with an
 * implementation class loaded once and cached in a static field, then the shared model-element and
 * action rules. The constructor keeps the typed element and replaces the element tag.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UUninterpretedAction;

public class UninterpretedActionReader extends ActionXmi{

  private UUninterpretedAction element;
  public static Class uninterpretedActionClass;

  public UninterpretedActionReader(UUninterpretedAction element){
    super(element);
    this.element = element;
    elementTag = "UninterpretedAction";
  }

  //====================[static]====================
  public static void registerRules(){
    digester.addObjectCreate("!*/UninterpretedAction",
      uninterpretedActionClass == null ?
      (uninterpretedActionClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UUninterpretedActionImp")) :
      uninterpretedActionClass);
    ModelElementXmiWriter.addCommonRules("UninterpretedAction");
    ActionXmi.addCommonRules("UninterpretedAction");
  }

  /**
   * Converts ClassNotFoundException into the unchecked NoClassDefFoundError with the same message.
   */
  public static Class loadClass(String name){
    try{
      return Class.forName(name);
    }catch(ClassNotFoundException e){
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
