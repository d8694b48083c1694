package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * Composite presentation grouping several presentations into one.
 * Each grouped presentation refers to this one as its group.
 */
public class CompositeJomtPresentation extends JomtPresentation implements
		ICompositeJomtPresentation {

	public static final long serialVersionUID = -1893057331569045527L;

	/**
	 * The grouped presentations.
	 */
	public List elements = new ArrayList();

	/**
	 * Adds a presentation to this group.
	 *
	 * @param presentation the presentation to add
	 * @throws PresentationException when the presentation is null or already added
	 */
	public void add(IJomtPresentation presentation) throws PresentationException {
		if (presentation == null || elements.contains(presentation)) {
			throw new PresentationException("cannot add " + presentation + " to " + this);
		}
		setChanged();
		elements.add(presentation);
		if (presentation instanceof JomtPresentation) {
			((JomtPresentation) presentation).setGroup(this);
		}
	}

	/**
	 * @return list of the grouped presentations
	 */
	public List getElements() {
		return elements;
	}
}
