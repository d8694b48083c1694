package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.Font;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Hashtable;
import java.util.Observable;

import unnamed.DrawingUtil;
import unnamed.TypeChecker;

/**
 * Presentation of an artifact. Its only legal parent is a component presentation.
 */
public class ArtifactPresentation extends ClassifierPresentation implements
		IArtifactPresentation {

	public static final long serialVersionUID = 1160016315923872457L;

	// Text offsets

	public static final double NAME_TOP_OFFSET    = 4.0;
	public static final double NAME_BOTTOM_OFFSET = 4.0;
	public static final double NAME_BB_OFFSET = 4.0;
	public static final double NAME_BT_OFFSET = 4.0;
	public static final double LINE_OFFSET = 0.0;


	// is the name field visible


	public boolean nameVisibility = true;


	public ArtifactPresentation() {
		super();
	}

	


    //~ Methods ---------------------------------------------------------------

    /**
     * This operation tests whether this model element is legal for this
     * presentation.
     * @param elem the model element to test.
     * @return true if the model element is a UArtifact.
     */
    static private Class uArtifactClass;

    public boolean isValidModel(UModelElement elem) {
        if (TypeChecker.isInstanceOf(elem, uArtifactClass == null ? (uArtifactClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UArtifact")) : uArtifactClass) && super.isValidModel(elem)) {
            return true;
        }
        return false;
    }

	/**
	 * When the name is hidden the label is empty. Default width and height then fall back to the
	 * padding and the minimums.
	 */
	public String getLabel() {

		String s = "";

		if (getNameVisibility()) {

			s = getName();
		}
		return s;
	}

	

	
	/**

	 * @return Returns the nameVisibility.

	 */

	public boolean getNameVisibility() {

		return nameVisibility;
	}
	
	
	/**

	 * @param nameVisibility The nameVisibility to set.

	 */

	public void setNameVisibility(boolean nameVisibility) {

		// Marks the change before assigning, then resizes. The resize is skipped while
		// suppressResize is set.
		setChanged();

		this.nameVisibility = nameVisibility;

		resize();
	}

	
	public double getNameWidth() {

		return DrawingUtil.stringWidth(getFont(), getLabel());
	}

	
	public double getMinWidth() {

		return 40;
	}

	
	public double getMinHeight() {

		return 30;
	}
	
	/**

	 * @return the model element's default width (or in the case of the

	 * Custom Icon Presentation, the width of the loaded image) independent

	 * of any user modifications to the model element's size (or location atop the diagram).

	 */

	public double getDefaultWidth() {

		// With notation type 2 and a valid custom icon, the icon's width is used.
		if ( ( notationType == 2 )
			   && isValidCustomIcon() )
		{

			return getCustomIconWidth();
		}
		
		double namewd = DrawingUtil.stringWidth(getFont(), getLabel());

		// The name or stereotypes get 10 units of padding on each side. For example, name 50 and
		// stereotypes 30 give 70, which is never below 40.
		return Math.max(10.0 +

				Math.max(getStereotypesWidth(), namewd) +

				10.0, getMinWidth());
	}
	
	/**

	 * @return the model element's default height (or in the case of the

	 *   Custom Icon Presentation, the height of the loaded image) independent

	 *   of any user modifications to the model element's size (or location atop the diagram).

	 */

	public double getDefaultHeight() {

		// The name height is measured first, so the icon case also adds one name line.
		double nameHeight = DrawingUtil.stringHeight(getFont(), getLabel());

		if ( ( notationType == 2 )
			   && isValidCustomIcon() )
		{
			return getCustomIconHeight() + nameHeight;
		}

		// For example, name height 12 and no stereotypes give 4+12+0+4 = 20, which is raised to
		// the minimum of 30.
		return Math.max(NAME_TOP_OFFSET +

				nameHeight + getStereotypesHeight() +

				NAME_BOTTOM_OFFSET,getMinHeight());
	}
	
	
	

    public void restoreState(Hashtable table) {

        setChanged();

        Object obj = null;

        obj = table.get("nameVisibility");

        // A missing "nameVisibility" key leaves the current visibility.
        if(obj != null)

          nameVisibility = ((Boolean)obj).booleanValue();

        super.restoreState(table);

    }


    public void storeState(Hashtable table) {

        table.put("nameVisibility",Boolean.valueOf(nameVisibility));

        super.storeState(table);

    }

    /**
     * Updates are ignored while invalid. Observers always receive null, whatever arg was passed.
     */
    public void update(Observable o,Object arg) {

    	if(isValid()) {

    		super.update(o, null);

    		this.notifyObservers(null);

    	}
	}
    

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{

            in.defaultReadObject();

    }





    public void setVisibilities(){

    }

    /**

     * get copied artifact presentation

     * @return Object: copied artifact presentation

     */

    public Object clone() {

    	return super.clone();

    }

    /**

     * resizes unless resizing is suppressed

     */

    public void resize() {

        // While suppressResize is set, the size is left as it is.
        if(suppressResize){

            return;

        }

        super.resize();

    }
    
    
    		
    static private Class componentPresentationClass;
    
	/**
	 * Only presentations implementing IComponentPresentation are accepted. The type is resolved
	 * once and cached.
	 */
	public boolean isLegalParent(IJomtPresentation parent) {
		if (TypeChecker.isInstanceOf(parent, componentPresentationClass == null ? (componentPresentationClass = classForName("JP.co.obnevio.caddies.jomt.jmodel.IComponentPresentation")) : componentPresentationClass)) {
			return true;
		}		
		return false;
	}


    public Font getFont() {
        return getUsedFont("ArtifactPresentation");
    }


    public static Class classForName(String className) {
    	try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
	
	
}
