/*
 * Registers Digester rules that turn an ActivityDiagram XML element, at any depth, into a
 * UActivityDiagramImp. The rules copy xmi.id or xmi.idref into id, the name attribute as a UName,
 * and typeInfo into diagramType. Class objects are loaded by name on first use and kept in the
 * static fields. The constructor stores the diagram and sets the "ActivityDiagram" element tag for
 * the inherited state-chart rules.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;

public class ActivityDiagramRules extends StateChartDiagramRules {
   private UActivityDiagram diagram;
   public static Class diagramClass2;
   public static Class nameClass;

   public ActivityDiagramRules(UActivityDiagram diagram) {
      super(diagram);
      this.diagram = diagram;
      this.elementTag = "ActivityDiagram";
   }

   public static void addDigesterRules() {
      SharedDigester.addObjectCreate("!*/ActivityDiagram", diagramClass2 == null ? (diagramClass2 = ActivityDiagramRules.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagramImp")) : diagramClass2);
      SharedDigester.addSetProperties("!*/ActivityDiagram", "xmi.id", "id");
      SharedDigester.addSetProperties("!*/ActivityDiagram", "xmi.idref", "id");
      SharedDigester.addTypedProperty("!*/ActivityDiagram", "name", "name", nameClass == null ? (nameClass = ActivityDiagramRules.loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName")) : nameClass);
      SharedDigester.addSetProperties("!*/ActivityDiagram", "typeInfo", "diagramType");
   }

   /**
    * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so addDigesterRules
    * needs no throws clause.
    */
   public static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException err) {
         throw new NoClassDefFoundError(err.getMessage());
      }
   }
}
