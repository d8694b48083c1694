/*
 * Holds one diagram element read from an XMI Rose file: its id, the model element it shows, its
 * owning diagram, tagged values, and its raw geometry and style strings. The geometry and style
 * setters parse those strings right away into a top-left corner, a size, a style kind and a
 * key/value style map. The getters then hand out the parsed values, so each setter must run before
 * its matching getters give anything but the defaults.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.xmi.rose.reader;

import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XMIRoseDiagramElementObject {

	//DiagramElement id
	private String xmiId = null;

	//Geometry
	private String geometry = null;

	//DiagramElement id geometry x
	private double centerX = 0;

	//DiagramElement id geometry y
	private double centerY = 0;

	//DiagramElement id geometry width
	private double width = 0;

	//DiagramElement id geometry  height
	private double height = 0;

	//DiagramElement id geometry startX
	private double startX = 0;

	//DiagramElement id geometry startY
	private double startY = 0;

	// kind prefix of the style, "Box" when none is given
	private String styleKind = null;

	// example Foreground=0,Back
	private HashMap styleMap = null;

	//model id
	private String subjectId = null;

	//list - tagged value
	private List taggedValues = null;

	public XMIRoseDiagramElementObject() {
		super();
		taggedValues = new ArrayList();
	}

	//set

	public void setDiagram(XMIRoseDiagramObject diagram) {
		this.diagram = diagram;
	}
	public void setXmiId(String id) {
		this.xmiId = id;
	}

	public void setGeometry(String geometry) {
		this.geometry = geometry;

		// Strings of 8 characters or fewer, and strings without exactly four comma-separated
		// parts, leave all coordinates at 0. A null argument throws NullPointerException here, and
		// a non-numeric part throws NumberFormatException from parseDouble.
		if (this.geometry.length() > 8) {
			String[] arrString = this.geometry.split(",");
			if (arrString.length == 4) {
				this.centerX = Double.parseDouble(arrString[0]);
				this.centerY = Double.parseDouble(arrString[1]);
				this.width = Double.parseDouble(arrString[2]);
				this.height = Double.parseDouble(arrString[3]);

				// The four numbers are a center point and a size, so the corner is half the size
				// back from the center: "100,50,40,20" gives startX 100 - 20 = 80 and startY 50 -
				// 10 = 40.
				this.startX = centerX - (width / 2);
				this.startY = centerY - (height / 2);
			}
		}
	}

	public void setStyle(String style) {
		this.style = style;
		if (this.style.length() > 0) {
			String[] arrString = this.style.split(",");
			// A style with a single comma-free part becomes the kind as a whole, and the style map
			// is not rebuilt, so it stays null unless an earlier call built it.
			if (arrString.length > 1) {
				// The split is at the first colon only, so "Rect:Foreground=0,Back=255" gives kind
				// "Rect" and leaves "Foreground=0" as the first entry. Without a colon the kind
				// defaults to "Box" and the first part is kept as an entry.
				String[] arrStr2 = arrString[0].split(":", 2);
				if (arrStr2.length == 2) {
					this.styleKind = arrStr2[0];
					arrString[0] = arrStr2[1];
				} else {
					this.styleKind = "Box";
					arrString[0] = arrStr2[0];
				}

				// Each multi-part style replaces any earlier map. Only entries with exactly one
				// "=" are kept; the value is trimmed but the key is not.
				styleMap = new HashMap();
				for (int i = 0; i < arrString.length; i++) {
					String[] arrStr3 = arrString[i].split("=");
					if (arrStr3.length == 2) {
						String value = arrStr3[1].trim();
						this.styleMap.put(arrStr3[0], value);
					}
				}
			} else {
				this.styleKind = arrString[0];
			}
		}
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public void addTaggedValue(UTaggedValue aValue) {
		this.taggedValues.add(aValue);
	}

	//get
	public XMIRoseDiagramObject getDiagram() {
		return this.diagram;
	}

	public String getXmiId() {
		return this.xmiId;
	}

	public String getGeometryStr() {
		return this.geometry;
	}

	public double getStartX() {
		return this.startX;
	}

	public double getStartY() {
		return this.startY;
	}

	public double getWidth() {
		return this.width;
	}

	public double getHeight() {
		return this.height;
	}

	public String getStyleKind() {
		return this.styleKind;
	}

	public HashMap getStyleMap() {
		return this.styleMap;
	}

	/**
	 * Returns null when no multi-part style was ever parsed, as well as when the key is absent.
	 */
	public String getStyleValue(String key) {
		if (this.styleMap == null) {
			return null;
		}
		return (String) this.styleMap.get(key);
	}

	public String getSubjectId() {
		return this.subjectId;
	}

	public List getTaggedValues() {
		return this.taggedValues;
	}

	/**
	 * Only a reference; setDiagram does not add this element to the diagram's element list.
	 */
	private XMIRoseDiagramObject diagram = null;

	// style
	private String style = null;
}
