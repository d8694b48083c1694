/*
 * Maps activity graphs to and from XMI-style XML. registerRules installs shared digester rules
 * that create an activity graph object for any ActivityGraph element, apply the common model
 * element rules and hand each partition child to addPartition. writeContents emits the state
 * machine content first and then the graph's partitions. Class objects for the rule targets are
 * resolved by name once and cached in static fields.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityGraph;

import java.util.List;

import org.xml.sax.SAXException;

/**
 * ActivityGraphダイジェスタ
 */
public class ActivityGraphDigester extends StateMachineHandler {

    private UActivityGraph element;

    /**
     * Keeps its own activity-graph-typed reference so writeContents can read the partitions.
     */
    public ActivityGraphDigester(UActivityGraph graph) {
        super(graph);
        element = graph;
        elementTag = "ActivityGraph";
    }

    public static void registerRules() {

        // "ActivityGraph"に対する以下のルールの登録を行う。
        SharedDigester.addObjectCreate(
            "!*/ActivityGraph",
            (activityGraphClass == null) ? (activityGraphClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityGraphImp")) : activityGraphClass);

        ModelElementXmiWriter.addCommonRules("ActivityGraph");

        SharedDigester.addSetNext("!*/ActivityGraph.partition/?",
                             "addPartition",
                             ( (partitionClass == null) ? (partitionClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition")) : partitionClass).getName()
            );
    }

    public void writeContents() throws SAXException {
        super.writeContents();

        String ns = "org.omg.xmi.namespace.UML";
        String tag = "ActivityGraph";
        String subtag = "partition";
        List partitions = element.getPartitions();
        // A null partition list writes no partition section, while an empty one is still passed
        // on.
        if (partitions != null) {
            writeObservableList(partitions, ns, tag, subtag);
        }
    }

    /**
     * Retrieves a class object for the given class name.
     */
    public static Class loadClass(final String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    public static Class activityGraphClass;
    public static Class partitionClass;
}
