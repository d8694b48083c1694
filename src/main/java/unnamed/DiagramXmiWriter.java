/*
 * Writes one UML diagram to XMI, and in the other direction fills a diagram's name, id, version
 * and owner from a parsed diagram record. On output, writeEnd opens the Diagram element with its
 * attributes and marks the id as written, writeBody emits the sorted presentations inside a
 * Diagram.element wrapper, and flush closes the Diagram element, so these must run in that order
 * for the XML to nest correctly. On input, createDiagram stores the id map and returns an empty
 * diagram that readDiagram then fills, finding the owner through that map.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.xmi.rose.reader.XMIRoseDiagramObject;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagramImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnershipImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class DiagramXmiWriter extends XmiWriterBase implements XmlElementWriter {
    /**
     * Source record for reading, set only by the constructor that takes it; linkOwnership and
     * readDiagram dereference it.
     */
    public XMIRoseDiagramObject roseDiagram = null;

    public UDiagram diagram;

    /**
     * Null until createDiagram stores a map; readDiagram hands it to linkOwnership to look up the
     * owner.
     */
    public Map idMap = null;

    public DiagramXmiWriter() {
    }

    public DiagramXmiWriter(XMIRoseDiagramObject dia) {
        roseDiagram = dia;
    }

    public DiagramXmiWriter(UDiagram diag) {
        diagram = diag;
        elementTag = "Diagram";
    }

    /**
     * Despite its name, this opens the Diagram start tag. The children follow in writeBody, and
     * the matching end tag comes from flush.
     */
    public void writeEnd() throws SAXException {
        String diagID, type, name, diagType, owner;
        AttributesImpl atts;
        int version;
        diagID = XmiIdRegistry.getId(diagram);
        type = elementTag;
        name = diagram.getNameString();
        diagType = getDiagramTypeName(diagram);
        owner = getOwnerId(diagram);
        atts = new AttributesImpl();
        XmiWriter.addAttribute(atts, "xmi.id", diagID);
        // When the inherited flag is set, a non-empty name is replaced by "element" followed by
        // the shared counter, which is then incremented. An empty name stays empty.
        if (!name.equals("") && isFlagSet()) {
            name = "element" + IdCounter.count++;
        }
        XmiWriter.addAttribute(atts, "name", name);
        XmiWriter.addAttribute(atts, "toolName", "Rational Rose 98");
        XmiWriter.addAttribute(atts, "diagramType", diagType);
        XmiWriter.addAttribute(atts, "style", "");
        XmiWriter.addAttribute(atts, "owner", owner);
        version = diagram.getVersion();
        XmiWriter.addAttribute(atts, "version", String.valueOf(version));
        XmiWriter.startElement("org.omg.xmi.namespace.UML", type, atts);
        markWritten();
    }

    /**
     * State chart diagrams report their state machine's id as owner, and every other diagram
     * reports its namespace's id. Each branch needs that owner to be non-null.
     */
    private String getOwnerId(UDiagram diag) {
        String id = "";
        if (diag instanceof UStateChartDiagram) {
            id = ((UStateChartDiagram) diag).getStateMachine().getId();
        } else {
            UNamespace p = diag.getNamespace();
            id = p.getId();
        }
        return id;
    }

    /**
     * Matching is exact and case-sensitive. "Component Diagram" becomes "ModuleDiagram", and any
     * other label, even with different spacing, gives an empty string.
     */
    private String getDiagramTypeName(UDiagram diag) {
        String type, diagType;
        diagType = "";
        type = diag.getDiagramType();
        if (type.equals("Class Diagram")) {
            diagType = "ClassDiagram";
        } else if (type.equals("UseCase Diagram")) {
            diagType = "UseCaseDiagram";
        } else if (type.equals("Activity Diagram")) {
            diagType = "ActivityDiagram";
        } else if (type.equals("StateChart Diagram")) {
            diagType = "StateChartDiagram";
        } else if (type.equals("Component Diagram")) {
            diagType = "ModuleDiagram";
        } else if (type.equals("Deployment Diagram")) {
            diagType = "DeploymentDiagram";
        } else if (type.equals("Sequence Diagram")) {
            diagType = "SequenceDiagram";
        } else if (type.equals("Collaboration Diagram")) {
            diagType = "CollaborationDiagram";
        }
        return diagType;
    }

    public void markWritten() {
        String diagID = XmiIdRegistry.getId(diagram);
        XmiIdRegistry.registerWritten(diagID);
    }

    /**
     * If there are no presentations, no Diagram.element wrapper is written at all.
     */
    public void writeBody() throws SAXException {
        List list, targetList;
        int i;
        Object obj;
        String tag;
        list = sortPresentations();
        if (list == null) {
            return;
        }
        setOriginOffset(list);
        targetList = list;
        i = targetList.size();
        if (i < 1) {
            return;
        }
        // The registry and its list of referred presentations are cleared for each diagram before its presentations are
        // written.
        XmiIdRegistry.reset();
        idRegistry.referencedElements.clear();
        tag = "Diagram.element";
        XmiWriter.startElement("org.omg.xmi.namespace.UML", tag);
        for (i = 0; i < targetList.size(); i++) {
            obj = targetList.get(i);
            // Association-class anchor presentations are skipped and never written.
            if (TypeUtil.isInstance(obj, associationClassAnchorPresentationClass == null ? (associationClassAnchorPresentationClass = DiagramXmiWriter.loadClass("JP.co.obnevio.caddies.jomt.jmodel.IAssociationClassAnchorPresentation"))
                    : associationClassAnchorPresentationClass)) {
                continue;
            }
            XmiIdRegistry.writePresentation((IUPresentation) obj);
        }
        XmiWriter.endElement("org.omg.xmi.namespace.UML", tag);
    }

    /**
     * Shifts output coordinates so the smallest location lies indentWidth from the origin. A
     * minimum of (-30, 20) gives offsets 30 + indentWidth and 20 + indentWidth, and (30, 20) gives
     * the same because of Math.abs. The int casts truncate, so -30.7 counts as -30.
     */
    private void setOriginOffset(List list) {
        Pnt2d point = PresentationHelper.getMinLocation(list);
        int x = (int) point.getX();
        int y = (int) point.getY();
        offsetX = Math.abs(x) + XmiWriterBase.indentWidth;
        offsetY = Math.abs(y) + XmiWriterBase.indentWidth;
    }

    /**
     * Builds a new list in four groups, each keeping its original order: plain elements, then
     * paths, notes and note anchors. The type tests run in the order note, note anchor, path, so
     * an object matching several types goes into the first group it matches.
     */
    public List sortPresentations() {
        List list = new ArrayList();
        List plist = diagram.getPresentations();
        List pathList = new ArrayList();
        List noteList = new ArrayList();
        List noteAnchorList = new ArrayList();
        for (int i = 0; i < plist.size(); i++) {
            if (TypeUtil.isInstance(plist.get(i), notePresentationClass == null ? (notePresentationClass = DiagramXmiWriter.loadClass("JP.co.obnevio.caddies.jomt.jmodel.INotePresentation"))
                    : notePresentationClass)) {
                noteList.add(plist.get(i));
            } else if (TypeUtil.isInstance(plist.get(i), noteAnchorPresentationClass == null ? (noteAnchorPresentationClass = DiagramXmiWriter
                    .loadClass("JP.co.obnevio.caddies.jomt.jmodel.INoteAnchorPresentation"))
                    : noteAnchorPresentationClass)) {
                noteAnchorList.add(plist.get(i));
            } else if (TypeUtil.isInstance(plist.get(i), pathPresentationClass == null ? (pathPresentationClass = DiagramXmiWriter
                    .loadClass("JP.co.obnevio.caddies.jomt.jmodel.IPathPresentation"))
                    : pathPresentationClass)) {
                pathList.add(plist.get(i));
            } else {
                list.add(plist.get(i));
            }
        }
        list.addAll(pathList);
        list.addAll(noteList);
        list.addAll(noteAnchorList);
        return list;
    }

    /**
     * Ends the element that writeEnd started; without that earlier call the XML is unbalanced.
     */
    public void flush() throws SAXException {
        XmiWriter.endElement("org.omg.xmi.namespace.UML", elementTag);
    }

    public void setIndent(boolean b) {
        checkEnabled = b;
    }

    public void begin() throws SAXException {
    }

    /**
     * The returned diagram is empty until readDiagram runs, and that is when the stored map is
     * used.
     */
    public UDiagram createDiagram(Map idm) throws IOException {
        idMap = idm;
        return new UDiagramImp();
    }

    /**
     * XMI データのOwnership 情報からモデル間の関連を取得し、モデルのメンバ変数に関連の内容を登録
     *
     * @param diagram 登録先の図
     * @param idm Rose のXMI 情報
     */
    public void linkOwnership(UDiagram diagram, Map idm) throws IOException {
        UNamespace namespace;
        UElementOwnership eo;
        Object obj;
        // A missing owner id, an id not in the map, or an object that is not a namespace each end
        // in an IOException with no message.
        String id = roseDiagram.getOwnerId();
        if (id == null) {
            throw new IOException();
        }
        obj = idm.get(id);
        if (obj == null
                || !TypeUtil.isInstance(obj, namespaceClass == null ? (namespaceClass = DiagramXmiWriter
                        .loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace"))
                        : namespaceClass)) {
            throw new IOException();
        } else {
            namespace = (UNamespace) obj;
        }
        // The ownership object is attached to both the diagram and the namespace, so each side can
        // reach the other.
        eo = new UElementOwnershipImp();
        eo.setNamespace(namespace);
        eo.setOwnedElement(diagram);
        diagram.setNamespaceOwnership(eo);
        namespace.addOwnedElementOwnership(eo);
    }

    /**
     * Name and id are copied unconditionally. The version is parsed only when present, and a
     * non-numeric version makes Integer.parseInt throw NumberFormatException before ownership is
     * linked.
     */
    public void readDiagram(UDiagram diag) throws IOException {
        String id;
        int version = 0;
        diag.setNameString(roseDiagram.getName());
        id = roseDiagram.getXmiId();
        diag.setId(id);
        if (roseDiagram.getVersion() != null) {
            version = Integer.parseInt(roseDiagram.getVersion());
            diag.setVersion(version);
        }
        linkOwnership(diag, idMap);
    }

    /**
     * Lets the cached type fields be filled inside expressions. A missing class becomes a
     * NoClassDefFoundError carrying the original message.
     */
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

    /**
     * The type caches below stay null until their first use in a type check and are then reused.
     */
    public static Class associationClassAnchorPresentationClass;

    public static Class notePresentationClass;

    public static Class noteAnchorPresentationClass;

    public static Class pathPresentationClass;

    public static Class namespaceClass;
}
