/*
 * Presents a UML action state on a diagram. It works out default and minimum sizes, the label
 * text, and a signal-reverse flag that storeState and restoreState save and reload through a
 * table. Sizes follow one of two paths. When notationType is 2 and a custom icon is valid, the
 * icon's size and small fixed resize minimums are used. Otherwise inherited sizes are combined
 * with the stereotype sizes and fixed minimums of 60 by 20. The label is the name of the state's
 * entry action, and that text drives the name width and the wrapped name height.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.Font;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Hashtable;

import unnamed.DrawingUtil;
import unnamed.TypeChecker;

public

class ActionStatePresentation

extends SimpleStatePresentation

implements IActionStatePresentation {

    public static final long serialVersionUID = -4929915538544448222L;

    private boolean			signalReverse = false;


    public ActionStatePresentation() {
        super();
    }


	public double getDefaultWidth() {

		if (notationType == 2 &&
			isValidCustomIcon()) {

			return getCustomIconWidth();
		}

		return Math.max(super.getDefaultWidth(), getStereotypesWidth());
	}



 	public UActionState getActionState() {
		return (UActionState) getModel();
	}

    /**

     * @return Returns the signalReverse.

     */

    public boolean isSignalReverse() {

        return signalReverse;

    }

    /**

     * @param signalReverse The signalReverse to set.

     */

    public void setSignalReverse(boolean signalReverse) {

        // setChanged comes first so that the change is marked before the new value is stored; this
        // method sends no notification.
        setChanged();

        this.signalReverse = signalReverse;

    }

    static private Class uActionStateClass;

    public boolean isValidModel(UModelElement elem) {
        // The UActionState class is looked up once and cached in the static field. A missing class
        // surfaces as NoClassDefFoundError from classForName, and the element must also pass the
        // inherited check.
        if (TypeChecker.isInstanceOf(elem, uActionStateClass == null ?
                 (uActionStateClass = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionState"))
                 : uActionStateClass) && super.isValidModel(elem)) {
            return true;
        }
        return false;
    }

    public String getLabel() {

        // Uses the entry action's name rather than the state's own name, and gives "" when there
        // is no state or no entry.
        if(getActionState()!=null && getActionState().getEntry()!=null ){

            return getActionState().getEntry().getNameString(); 

        }

        else return "";



    }

    /**
     * Returns the inherited label field directly, not the value computed by getLabel.
     */
    public String getLabelForDBTest() {

    	return label;

    }

    /**

     * @return 出力する名前の縦サイズを得ます。

     */

    public double getNameHeight() {

       double height = 16;
       if(getAutoResize() == true || getWidth() - 20d <= 0){
           return height;
       }
       double result = 00d;
       if(getNameWidth() % (getWidth() - 20d) == 0 ){
          result = (int)(getNameWidth() / (getWidth() - 20d)) * height;
       }else{
           result = ((int)(getNameWidth() / (getWidth() - 20d)) +1 )* height;
       }
       return result;
    }

    /**

     * @return 名前を表示する場合の横サイズを得ます。

     */

    public double getNameWidth(){

        // Returns 0 when there is no model or the model has no name. Otherwise it measures the
        // label, that is the entry name, in the default font.
        double result = 0.0d;

        //モデル要素が存在しない場合

        if(model == null || model.getNameString() == null){

            return result;

        }

        result =  DrawingUtil.stringWidth(getNameFont(), getLabel());

        return result;

    }

    public Font getNameFont() {

        return DrawingUtil.getDefaultAwtFont();

    }

    /**
     * In icon mode the resize limits are the fixed 20 and 35; otherwise they fall back to
     * getMinWidth and getMinHeight.
     */
    public double getMinResizeLeftWidth() {

		if (notationType == 2 &&
			isValidCustomIcon()) {

			return 20.0;
		}

		return getMinWidth();
	}



	public double getMinResizeRightWidth() {

		if (notationType == 2 &&
			isValidCustomIcon()) {

			return 20.0;
		}

		return getMinWidth();
	}



	public double getMinResizeUpHeight() {

		if (notationType == 2 &&
			isValidCustomIcon()) {

			return 35.0;
		}

		return getMinHeight();
	}



	public double getMinResizeDownHeight() {

		if (notationType == 2 &&
			isValidCustomIcon()) {

			return 35.0;
		}

		return getMinHeight();
	}



	public double getMinWidth() {

		return 60;
	}



	public double getMinHeight() {

		return 20;
	}


	public double getDefaultHeight() {

		if (notationType == 2 &&
			isValidCustomIcon()) {

			// The icon is drawn with the wrapped name below it, so the name height is added to the
			// icon height.
			return getCustomIconHeight() + getNameHeight();
		}

		return super.getDefaultHeight() + getStereotypesHeight();
	}


    private void readObject(ObjectInputStream in)

            throws IOException, ClassNotFoundException{

        in.defaultReadObject();

    }


	public void storeState(Hashtable table) {
 
	    // The flag is stored before the inherited state goes into the same table under
	    // "signalReverse".
	    table.put("signalReverse",Boolean.valueOf(signalReverse));
	    
	    super.storeState(table);
	}
	
	public void restoreState(Hashtable table) {

		setChanged();
		
		Object obj = null;
		
		obj = table.get("signalReverse");
		
		// A table without the key leaves the current flag unchanged.
		if(obj != null)
		  signalReverse = ((Boolean)obj).booleanValue();
		
		super.restoreState(table);
	}
	
	

	public Font getFont() {
		return getUsedFont("ActionStatePresentation");
	}



	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("[ActionState,");
		buf.append(super.toString());
		buf.append("]");
		return buf.toString();
	}
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so callers need no checked-exception
     * handling.
     */
    public static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
