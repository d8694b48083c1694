/*
 * Sets up parser rules that read Diagram and DiagramElement elements from the UML namespace into
 * reader objects. onConfigured makes the parser namespace aware and sets the rule namespace before
 * any rule is added, so every pattern here matches only in that namespace. Diagram attributes map
 * to properties, and the owner attribute becomes ownerId. Each element under Diagram.element is
 * added to its diagram and gets a back reference to it.
 */
package unnamed;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class XMIRoseDiagramRules extends XmiModelLoader {
	
	public XMIRoseDiagramRules()
                    throws ParserConfigurationException,
                           SAXException,
                           FactoryConfigurationError{
      
      super();
    }

	public void onConfigured()
    {
		// Namespace awareness and the rule namespace must be set before the rules below so they
		// are registered under it.
		parser.setNamespaceAware( true );
		parser.setRuleNamespaceURI("org.omg.xmi.namespace.UML");     
	
		parser.addObjectCreate(
			"!*/Diagram",
			(xmiRoseDiagramObjectClass == null) ?
				(xmiRoseDiagramObjectClass =
					loadClass("JP.co.obnevio.caddies.jomt.jcontrol.xmi.rose.reader.XMIRoseDiagramObject")) :
				xmiRoseDiagramObjectClass );
				
			parser.addSetProperties(
				"!*/Diagram",
				"xmi.id",
				"xmiId" );	

			parser.addSetProperties(
				"!*/Diagram",
				"name",
				"name" );
							
			parser.addSetProperties(
				"!*/Diagram",
				"toolName",
				"toolName" );
								
			parser.addSetProperties(
				"!*/Diagram",
				"diagramType",
				"diagramType" );
				
			parser.addSetProperties(
				"!*/Diagram",
				"style",
				"style" );

			// owner and subject hold id strings and are kept as ownerId and subjectId, to be
			// resolved later rather than turned into objects here.
			parser.addSetProperties(
				"!*/Diagram",
				"owner",
				"ownerId" );
			
			parser.addSetProperties(
				"!*/Diagram",
				"version",
				"version" );
			
			// The diagram element class is loaded here before its own object-create rule further
			// down, so the cache is already filled there.
			parser.addSetNext(
				"!*/Diagram/Diagram.element/?",
				"addDiagramElement",
				((xmiRoseDiagramElementObjectClass == null) ?
					(xmiRoseDiagramElementObjectClass =
						loadClass("JP.co.obnevio.caddies.jomt.jcontrol.xmi.rose.reader.XMIRoseDiagramElementObject")) :
							xmiRoseDiagramElementObjectClass).getName());
	// Diagram element
	
			parser.addObjectCreate(
				"!*/DiagramElement",
				(xmiRoseDiagramElementObjectClass == null) ?
					(xmiRoseDiagramElementObjectClass =
						loadClass("JP.co.obnevio.caddies.jomt.jcontrol.xmi.rose.reader.XMIRoseDiagramElementObject")) :
					xmiRoseDiagramElementObjectClass );
				
			parser.addSetProperties(
					"!*/DiagramElement",
					"xmi.id",
					"xmiId" );
					
			parser.addSetProperties(
					"!*/DiagramElement",
					"geometry",
					"geometry" );
								
			parser.addSetProperties(
					"!*/DiagramElement",
					"style",
					"style" );

			parser.addSetProperties(
					"!*/DiagramElement",
					"subject",
					"subjectId" );

			// This shares its pattern with the addSetNext rule above, so each element is both
			// added to the diagram and given a reference to it.
			parser.addSetParent(
				   "!*/Diagram/Diagram.element/?",
				   "setDiagram",
				   ((xmiRoseDiagramObjectClass == null) ?
						(xmiRoseDiagramObjectClass = 
							loadClass("JP.co.obnevio.caddies.jomt.jcontrol.xmi.rose.reader.XMIRoseDiagramObject")) :
							xmiRoseDiagramObjectClass).getName());
	}
	
	
	public static Class xmiRoseDiagramObjectClass;
	public static Class xmiRoseDiagramElementObjectClass;
	/**
	 * Same lazy loader as the other rule classes: a missing class becomes NoClassDefFoundError.
	 */
	public static Class loadClass(String name){
        try{
            return Class.forName(name);
        }catch(ClassNotFoundException e){
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

}
