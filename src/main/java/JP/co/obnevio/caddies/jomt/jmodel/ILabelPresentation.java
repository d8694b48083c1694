/*
 * Declares presentations that show a label with a font, a visibility flag and optional automatic
 * resizing. They also report the sizes the label and its parts take.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import java.awt.Font;

/**
Interface of presentations with a label.
<p>
See the implementing class for the comments on each method.
*/
public interface ILabelPresentation extends IRectPresentation {
	double getDefaultWidth();

	double getDefaultHeight();

	void resize();

	void setAutoResize(boolean doAutoResize);

	void setVisibility(boolean visibility);

	boolean getVisibility();

	void setFont(Font font);

	void setLabel(String label);

	Font getFont();

	Font getUsedFont(String className);

	String getLabel();

	boolean getAutoResize();

	/**
	 * The maximum and minimum resize extents are given separately for each side: right, down, left
	 * and up.
	 */
	double getMaxResizeRightWidth();

	double getMaxResizeDownHeight();

	double getMaxResizeLeftWidth();

	double getMaxResizeUpHeight();

	double getMinResizeLeftWidth();

	double getMinResizeUpHeight();

	double getMinResizeRightWidth();

	double getMinResizeDownHeight();

	double getIDWidth();

	double getIDHeight();

	double getStereotypesHeight();
}
