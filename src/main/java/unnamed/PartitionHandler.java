/*
 * Writes a partition as XMI: the superclass contents first, then a contents block when the content
 * list is non-null, and an activityGraph reference when a graph is set. registerRules maps those
 * same two child elements back, calling addContent for each referenced element and
 * setActivityGraph for the graph, after the common Partition rules. The three static Class fields
 * are filled lazily on the first registerRules call and reused afterwards.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;

import java.util.List;

import org.xml.sax.SAXException;

/**
 * Writes UPartition (a swimlane) as XMI with references to its contents and
 * registers the rules that read it back.
 */
public class PartitionHandler extends ModelElementXmiWriter {

    private UPartition element;
    public static Class partitionImplClass;
    public static Class modelElementClass;
    public static Class activityGraphClass;

    public PartitionHandler(UPartition element) {
        super(element);
        this.element = element;
        // The tag also prefixes the property elements written below, such as Partition.contents.
        elementTag = "Partition";
    }

    public static void registerRules() {
        SharedDigester.addObjectCreate("!*/Partition", partitionImplClass == null
                ? (partitionImplClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartitionImp"))
                : partitionImplClass);
        ModelElementXmiWriter.addCommonRules("Partition");
        // Each object read under Partition.contents is handed to addContent, with the parameter
        // type given by the loaded class's name.
        SharedDigester.addSetNext("!*/Partition.contents/?", "addContent", (modelElementClass == null
                ? (modelElementClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement"))
                : modelElementClass).getName());
        SharedDigester.addSetNext("!*/Partition.activityGraph/?", "setActivityGraph", (activityGraphClass == null
                ? (activityGraphClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityGraph"))
                : activityGraphClass).getName());
    }

    public void writeContents() throws SAXException {
        super.writeContents();
        List contents = element.getContents();
        if (contents != null) {
            writeModelElements(contents, "org.omg.xmi.namespace.UML", "Partition", "contents");
        }
        // With no activity graph the whole Partition.activityGraph element is left out.
        if (element.getActivityGraph() != null) {
            xmiWriter.startElement("org.omg.xmi.namespace.UML", "Partition.activityGraph");
            XmiWriterBase.writeReference(element.getActivityGraph(), "ActivityGraph");
            xmiWriter.endElement("org.omg.xmi.namespace.UML", "Partition.activityGraph");
        }
    }
}
