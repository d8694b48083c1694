/*
 * Writes a state chart diagram as XMI and registers parser rules to rebuild it. writeBody writes
 * the diagram's state machine inside a StateChartDiagram.semanticModel element, then the
 * superclass body. addDigesterRules maps id, name and diagram type onto the diagram object, and
 * links the nested state machine and the diagram to each other. It switches the rule namespace
 * around those links.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;

import org.xml.sax.SAXException;

public class StateChartDiagramRules extends DiagramExtensionWriter {

    private UStateChartDiagram diagram;

    public StateChartDiagramRules(UStateChartDiagram diagram) {
        super(diagram);
        this.diagram = diagram;
        elementTag = "StateChartDiagram";
    }

    public void writeBody() throws SAXException {

		String name = "StateChartDiagram";
        
		// セマンティックモデルをエクスポート
		UStateMachine model = diagram.getStateMachine();
		// With no state machine no wrapper is written. When the factory has no writer for the
		// model, an empty wrapper element is still written.
		if (model != null) {
			String ns = "http://modeler.example/namespace/";
			String tagname = name + ".semanticModel";
			xmiWriter.startElement(ns, tagname);
			XmiElementWriter elementWriter = PresenterFactory.presenterFor(model);
			if (elementWriter != null) {
				elementWriter.writeBody();
			}
			xmiWriter.endElement(ns, tagname);
		}
    	super.writeBody();
    }



    public static void addDigesterRules () {

        digester.addObjectCreate(
                "!*/StateChartDiagram",
                (uStateChartDiagramImplClass == null) ?
                    (uStateChartDiagramImplClass =
                        loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagramImp")) :
                        uStateChartDiagramImplClass);

		// Both xmi.id and xmi.idref set the id property, so a defining element and a referring
		// element both give an object that carries that id.
		digester.addSetProperties(
				"!*/StateChartDiagram",
				"xmi.id","id");

		digester.addSetProperties(
				"!*/StateChartDiagram",
				"xmi.idref","id");
    	
		// The name attribute is turned into a UName object before it is set.
		digester.addSetPropertyOfType("!*/StateChartDiagram", "name","name",
                (uNameClass == null) ?
                        (uNameClass =
                            loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName")) :
                                uNameClass);

    	digester.addSetProperties(
				"!*/StateChartDiagram",
				"typeInfo","diagramType");
    	
    	// Rules added after this call match only elements in the UML namespace, which is where the
    	// nested state machine is read. The call at the end switches back for rules registered
    	// later, so the order of these calls matters.
    	digester.setRuleNamespaceURI("org.omg.xmi.namespace.UML");

		// The child state machine is handed to the diagram through setStateMachine.
		digester.addSetNext(
				"!*/StateChartDiagram.semanticModel/?",
				"setStateMachine",
				((uStateMachineClass == null) ?
						(uStateMachineClass =
							 loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine")) :
								 uStateMachineClass).getName());

    	// Gives the state machine a back reference to the diagram, so both objects point to each
    	// other after parsing.
    	digester.addSetParent(
				"!*/StateChartDiagram.semanticModel/?",
				"setDiagram",
                ((uDiagramClass == null) ?
                        (uDiagramClass =
                            loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram")) :
                                uDiagramClass).getName());

    	digester.setRuleNamespaceURI("http://modeler.example/namespace/");

    }

    public static Class uStateChartDiagramImplClass;
    public static Class uNameClass;
    public static Class uStateMachineClass;
    public static Class uDiagramClass;

    /**
     * Same lazy loader as in the other rule classes; a missing class becomes NoClassDefFoundError.
     */
    public static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException exception) {
            throw new java.lang.NoClassDefFoundError(exception.getMessage());
        }
    }


}
