/*
 * Builds an empty UDiagramImp typed "Class Diagram" and fills it through the inherited
 * readDiagram, using the XMIRoseDiagramObject given to the constructor.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jcontrol.xmi.rose.reader.XMIRoseDiagramObject;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagramImp;

import java.io.IOException;
import java.util.Map;

public class ClassDiagramBuilder extends DiagramXmiWriter {
   public ClassDiagramBuilder(XMIRoseDiagramObject reader) {
      super(reader);
   }

   public UDiagram createDiagram(Map map) throws IOException {
      // Each call replaces idMap with the caller's map before reading.
      this.idMap = map;
      UDiagram diagram = new UDiagramImp();
      diagram.setDiagramType("Class Diagram");
      this.readDiagram(diagram);
      return diagram;
   }
}
