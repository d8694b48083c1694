package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.TypeChecker;

/**
 * Presentation of a link (association role) on a collaboration diagram.
 * Messages on the link are clients of this presentation and are placed again when the link points change.
 */
public class LinkPresentation extends BinaryRelationPresentation implements ILinkPresentation {

	public static final long serialVersionUID = -2270917651138530911L;

	/**
	 * Cached UAssociationRole class.
	 */
	private static Class uAssociationRoleClass;

	public boolean isValidModel(UModelElement model) {
		return TypeChecker.isInstanceOf(model, (uAssociationRoleClass == null) ? (uAssociationRoleClass = loadClass(
				"JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationRole"))
				: uAssociationRoleClass) && super.isValidModel(model);
	}

	/**
	 * Updates the points of the link, then places its messages again.
	 */
	public void updatePoints() {
		super.updatePoints();
		for (Iterator it = new ArrayList(getClients()).iterator(); it.hasNext();) {
			Object client = it.next();
			if (client instanceof IMessageCLPresentation) {
				((IMessageCLPresentation) client).updatePoints();
			}
		}
	}

	public String toString() {
		return "[Link," + super.toString() + "]";
	}
}
