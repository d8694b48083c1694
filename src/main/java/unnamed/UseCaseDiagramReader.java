/*
 * Makes a UDiagram typed "UseCase Diagram" and fills it from Rose XMI data. createDiagram keeps
 * the caller's map in idMap before anything is read, then the inherited readDiagram fills the
 * diagram, and the same object is returned.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jcontrol.xmi.rose.reader.XMIRoseDiagramObject;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagramImp;

import java.io.IOException;
import java.util.Map;

/**
 * Builds a use case diagram from a diagram read from Rose XMI.
 */
public class UseCaseDiagramReader extends DiagramXmiWriter {
   public UseCaseDiagramReader(XMIRoseDiagramObject reader) {
      super(reader);
   }

   public UDiagram createDiagram(Map map) throws IOException {
      this.idMap = map;
      UDiagram diagram = new UDiagramImp();
      diagram.setDiagramType("UseCase Diagram");
      this.readDiagram(diagram);
      return diagram;
   }
}
