/*
 * Holds one diagram read from an XMI Rose file: its id, owner id, name, tool name, type, style and
 * version strings. It also collects the diagram's element objects and tagged values in the order
 * they are added. The setters store their values as given, with no parsing or checks.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.xmi.rose.reader;

import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;

import java.util.ArrayList;
import java.util.List;

public class XMIRoseDiagramObject {

	// id
	private String xmiId = null;

	// Owner elementID
	private String ownerId = null;

	private String name = null;

	// tool
	private String toolName = null;

	// diagramtype
	private String diagramType = null;

	// style
	private String style = null;

	// version
	private String version = null;

	//list - Diagram Element
	private List diagramElements = null;

	//list - Tagged Value
	private List taggedValues = null;

	//constructor
	public XMIRoseDiagramObject() {
		super();
		// Both lists are created here, so the add methods and getters never meet a null list.
		diagramElements = new ArrayList();
		taggedValues = new ArrayList();
	}

	//set
	public void setXmiId(String id) {
		this.xmiId = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setToolName(String toolName) {
		this.toolName = toolName;
	}
	public void setDiagramType(String diagramType) {
		this.diagramType = diagramType;
	}
	public void setStyle(String style) {
		this.style = style;
	}
	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public void addDiagramElement(XMIRoseDiagramElementObject aElement) {
		this.diagramElements.add(aElement);
	}
	public void addTaggedValue(UTaggedValue aValue) {
		this.taggedValues.add(aValue);
	}

	//get
	public String getXmiId() {
		return this.xmiId;
	}
	public String getName() {
		return this.name;
	}
	public String getToolName() {
		return this.toolName;
	}
	public String getDiagramType() {
		return this.diagramType;
	}
	public String getStyle() {
		return this.style;
	}
	public String getOwnerId() {
		return this.ownerId;
	}
	public String getVersion() {
		return this.version;
	}
	/**
	 * Returns the list this object holds, not a copy, so changes made by callers change this
	 * diagram's contents.
	 */
	public List getDiagramElements() {
		return this.diagramElements;
	}
	public List getTaggedValues() {
		return this.taggedValues;
	}
}
