/*
 * Serializes a UElementResidence to XMI and releases its XMI id afterwards. The constructor sets
 * the tag to ElementResidence. addAttributes writes xmi.id, version, uid, the unsolved flag and
 * visibility onto the start tag, and writeContents nests references to the resident model element
 * and to its containing component. writeBody writes only a reference to the residence under the
 * same tag. afterWrite looks up the same registry id that was written as xmi.id and releases it,
 * so it belongs after the attributes have been written.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementResidence;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * ElementResidence XMI Writer.
 */
public class ElementResidenceXmi extends XmiElementWriter {
  
  // instance variables
  private UElementResidence residence;

    /**
     * Constructs the writer with an element.
     */
    public ElementResidenceXmi(UElementResidence residence) {
        this.residence = residence;
        this.elementTag = "ElementResidence";
    }
    
    /**
     * Writes the element.
     */
    public void writeBody() throws SAXException {        
        String tag = this.elementTag;
        writeReference(this.residence, tag);
    }
    
    /**
     * Releases the xml id of the element.
     */
    public void afterWrite() {
        String id = XmiIdRegistry.getId((Object) this.residence);
        XmiIdRegistry.release(id);
    }
    
    /**
     * Adds attributes of the element.
     *
     *@param att the attributes
     */
  public void addAttributes(AttributesImpl att) {
        String id = XmiIdRegistry.getId((Object) this.residence);
        XmiWriter.addAttribute(att, "xmi.id", id);
        int version = this.residence.getVersion();
        XmiWriter.addAttribute(att, "version", String.valueOf(version));
        String uid = this.residence.getUid();
        // uid is omitted when null, while version and unSolvedFlag are always written; a residence
        // with version 3, no uid and flag false yields version="3" unSolvedFlag="false".
        if (uid != null) {
            XmiWriter.addAttribute(att, "uid", uid);
        }
        boolean unsolvedFlag = this.residence.isUnsolvedFlag();
        XmiWriter.addAttribute(att, "unSolvedFlag",
                               String.valueOf(unsolvedFlag));
        UVisibilityKind value = this.residence.getVisibility();
        // Visibility is written only when the kind is present and its text is non-empty, so a null
        // or empty kind leaves the attribute out.
        if(value!=null) {
            String visibility = value.toString();
            if(visibility.length() > 0) {
                XmiWriter.addAttribute(att, "visibility", visibility);
            }
        }        
    } 
    
    /**
     * Writes the element.
     *
     *@throws SAXException if there's errors when writing.
     */
    public void writeContents() throws SAXException {
        
        String tag = "ElementResidence";
        String shortTag;
        
        // resident
        {
          shortTag = "resident";
          UModelElement element = this.residence.getResident();
          // Each reference is wrapped in an ElementResidence.<role> element in the UML namespace.
          // When the referenced object is null the wrapper is skipped too, so no empty role
          // element appears.
          if (element != null) {
            XmiWriter.startElement("org.omg.xmi.namespace.UML", 
                                     tag + "." + shortTag);
            writeReference(element, "ModelElement");
            XmiWriter.endElement("org.omg.xmi.namespace.UML", 
                                   tag + "." + shortTag);
          }
        }
        
        // implementationLocation
        {
          shortTag = "implementationLocation";
          // The containing component is written under the implementationLocation role as a
          // Component reference.
          UComponent element = this.residence.getContainer();
          if (element != null) {
                XmiWriter.startElement("org.omg.xmi.namespace.UML",
                                         tag + "." + shortTag);
                writeReference(element, "Component");
                XmiWriter.endElement("org.omg.xmi.namespace.UML",
                                       tag + "." + shortTag);
          }
        }
    }
}
