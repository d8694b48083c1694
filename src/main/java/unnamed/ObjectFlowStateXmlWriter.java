/*
 * Maps the ObjectFlowState XMI element in both directions. The static registerRules sets digester
 * rules for reading: they create a UObjectFlowStateImp, copy isSynch to the synch property, add
 * nested parameters through addParameter, set the nested classifier through setType, and link it
 * back through addTypeInv. A writer instance wraps one UObjectFlowState and emits its isSynch
 * attribute plus parameter and type child elements after the content its parent class writes. The
 * implementation and interface classes are loaded by name on first use and cached in static
 * fields.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class ObjectFlowStateXmlWriter extends SimpleStateRule {

    /**
     * The flow state is also kept in this class's own field with the narrower type, so the write
     * methods can call isSynch, getParameters and getType.
     */
    public ObjectFlowStateXmlWriter(UObjectFlowState objectFlowState) {
        super(objectFlowState);
        this.element = objectFlowState;
        elementTag = "ObjectFlowState";
    }

    public static void registerRules() {

        String elementName = "ObjectFlowState";

        // The implementation class is loaded only when the cached field is null; later calls reuse
        // it.
        digester.addObjectCreate("!*/" + elementName, objectFlowStateImplClass == null ? (objectFlowStateImplClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowStateImp")) : objectFlowStateImplClass);

        ModelElementXmiWriter.addCommonRules(elementName);

        // <ObjectFlowState isSynch="true">
        digester.addSetProperties("!*/" + elementName
                                  , "isSynch"
                                  , "synch");

        // <ObjectFlowState.parameter>
        // <ObjectFlowState.parameter/>
        digester.addSetNext("!*/" + elementName + ".parameter/?"
                            , "addParameter"
                            , (parameterClass == null ? (parameterClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UParameter")) : parameterClass).getName());

        // <ObjectFlowState.type>
        //      <Classifier..../>
        // <ObjectFlowState.type/>
        digester.addSetNext("!*/" + elementName + ".type/?"
                            , "setType"
                            , (classifierClass == null ? (classifierClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier")) : classifierClass).getName());
        // Uses the same pattern as the setType rule, so a classifier under ObjectFlowState.type is
        // both set on the flow state and linked back through addTypeInv.
        digester.addInverseSetNext("!*/" + elementName + ".type/?"
                            , "addTypeInv"
                            , (objectFlowStateInterfaceClass == null ? (objectFlowStateInterfaceClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowState")) : objectFlowStateInterfaceClass).getName());
    }


    // ObjectFlowState attributes
    public void addAttributes(AttributesImpl atts) {
        // Inherited attributes are added first; isSynch follows as the text "true" or "false".
        super.addAttributes(atts);

        // UObjectFlowState.isSynch
        String isSynchValue = String.valueOf(element.isSynch());
        xmiWriter.addAttribute(atts, "isSynch", isSynchValue);
    }

    public void writeContents() throws SAXException {
        // Inherited content is written first, so the parameter and type parts come after it.
        super.writeContents();

        String elementName = "ObjectFlowState";

        // <elementName.parameter>  0..n
        String partName = "parameter";
        // A null list writes no parameter part; a non-null list goes to writeStates under the UML
        // namespace.
        List parameters = element.getParameters();
        if (parameters != null) {
            writeStates(parameters, "org.omg.xmi.namespace.UML", elementName, partName);
        }

        // <elementName.type>  1
        partName = "type";
        // The type is written as a reference inside an ObjectFlowState.type element; a null type
        // writes nothing.
        UClassifier type = element.getType();
        if (type != null) {
            xmiWriter.startElement("org.omg.xmi.namespace.UML", elementName + "." + partName);
            writeReference((IExObservable) type, "Classifier");
            xmiWriter.endElement("org.omg.xmi.namespace.UML", elementName + "." + partName);
        }
    }

    private UObjectFlowState element;

    // 動的呼び出しのためのメンバー [1]----------------------------
    public static Class objectFlowStateImplClass;
    /**
     * Each cached class field stays null until registerRules first loads it.
     */
    public static Class parameterClass;
    public static Class classifierClass;
    public static Class objectFlowStateInterfaceClass;
    // -----------------------------------------------------------

    // 動的呼び出しのためのメソッド [2]----------------------------
    public static Class loadClass(String className)
    {
        // Turns the checked ClassNotFoundException into NoClassDefFoundError, so the static rule
        // setup needs no throws clause.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
