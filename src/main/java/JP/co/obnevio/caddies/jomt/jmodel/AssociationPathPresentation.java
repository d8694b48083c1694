/*
 * Finds, among this association path's clients, the anchor presentations that link it to an
 * association class, and returns them in a new list on each call.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.ArrayList;
import java.util.List;

public class AssociationPathPresentation extends AssociationPresentation implements IAssociationPathPresentation {

    public List getAssociationClassAnchorPresentations() {

    	java.util.Iterator it = getClients().iterator();

		List list = new ArrayList(0);

		while(it.hasNext()) {

			IUPresentation elem = (IUPresentation)it.next();

			if(elem instanceof AssociationClassAnchorPresentation) {

				list.add(elem);

			}

		}

		return list;

    }
}
