/*
 * Writes an action sequence as XMI and registers the parsing rules that rebuild one. registerRules
 * makes the shared digester create the action sequence implementation at each ActionSequence
 * element and pass nested actions to addActions. It loads classes on first use and keeps them in
 * static fields. writeContents writes the inherited content first, then the action list.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UActionSequence;

import java.util.List;

import org.xml.sax.SAXException;

/**
 * 逐次アクションのXMIライターです。
 */

public class ActionSequenceRules extends ActionXmi {
    /**
     * 逐次アクション
     */
    private UActionSequence element;
    /**
     * Stays null until registerRules first runs, then is reused.
     */
    public static Class actionSequenceImplClass;
    public static Class actionClass2;
    /**
     * 逐次アクションのXMIライターを構築します。
     */
    public ActionSequenceRules(UActionSequence element) {
        super(element);
        this.element = element;
        elementTag = "ActionSequence";
    }

    /**
     * XMI文書を解析して逐次アクションを構築するためのルールを登録します。
     */
    public static void registerRules(){
      SharedDigester.addObjectCreate("!*/ActionSequence",
          actionSequenceImplClass==null ?
          (actionSequenceImplClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior." +
                                              "UActionSequenceImp")) :
          actionSequenceImplClass);
      ModelElementXmiWriter.addCommonRules("ActionSequence");
      ActionXmi.addCommonRules("ActionSequence");
      // The parameter type is given as a class name string taken from the loaded action class.
      SharedDigester.addSetNext("!*/ActionSequence.action/?",
          "addActions",
          (actionClass2 == null ? (actionClass2 = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior." +
                                                         "UAction")) :
           actionClass2)
          .getName());
    }

    public void writeContents() throws SAXException {
        super.writeContents();
        String elementName = "ActionSequence";
        String tag = "action";
        List actions = element.getActions();
        // A null list writes no action tag, while an empty list is still passed on.
        if (actions != null) {
            writeActions(actions, "org.omg.xmi.namespace.UML", elementName, tag);
        }
    }

    public static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Rethrows as an Error, so the conditional expressions in registerRules need no try
            // block.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
