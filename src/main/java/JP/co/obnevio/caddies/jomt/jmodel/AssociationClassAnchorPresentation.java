/*
 * Presents the anchor line that joins an association class box to its association path. The source
 * slot holds the class presentation and the target slot holds the path, and the setter and getter
 * pairs are thin aliases for those two slots. validate runs two checks in order and reports each
 * problem through the error-message helpers; it does not throw. First the diagram must be in the
 * project store and list this anchor. Then both ends must show the same association class.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.Observable;

import javax.swing.undo.StateEditable;

import unnamed.JomtEntityStore;

public class AssociationClassAnchorPresentation

extends BinaryRelationPresentation 

implements IAssociationClassAnchorPresentation {

    public static final long serialVersionUID = -2032314566210314560L;

    public void setAssociationClassPresentation(IUPresentation acp) {

        setSourcePresentation(acp);

    }

    public IUPresentation getAssociationClassPresentation() {

        return getSourcePresentation();

    }

    public void setAssociationPathPresentation(IAssociationPresentation app) {

        setTargetPresentation(app);

    }

    public IUPresentation getAssociationPathPresentation() {

        return getTargetPresentation();

    }

    public void update(Observable o,Object arg){

    	if(isValid()){

    		// Only valid anchors pass the update on, and both the inherited update and the
    		// observers receive null in place of the incoming argument.
    		super.update(o, null);

    		this.notifyObservers(null);

    	}

        return;

    }

    public void validate(JomtEntityStore projectData) {

        validateDiagram(projectData);

        validateAssociationClass();

    }

    /**

     * Check constraint conditions

     * @param projectData JomtEntityStore

     */

    private void validateDiagram(JomtEntityStore projectData) {

    	UDiagram diag = getDiagram();

        // An anchor without a diagram is skipped rather than reported.
        if(diag == null){

            return;

        }

        // This check reports that the store lacks the diagram, and the next one reports that the
        // diagram does not list this presentation. Both can fire in one run.
        if(!projectData.contains((StateEditable) diag)) {

        	entityErrorMsg(this,"diagram");

        }

        if(!diag.getPresentations().contains(this)) {

        	inverseErrorMsg(this,"diagram");

        }

    }



    /**

     * Check constraint conditions

     */

    private void validateAssociationClass() {

    	IUPresentation acPresentation = getAssociationClassPresentation();

        // Anything other than an association class presentation at the source, null included, ends
        // the check with no message.
        if(!(acPresentation instanceof IAssociationClassPresentation)){

            return;

        }

        IAssociationClassPresentation acPres = (IAssociationClassPresentation)acPresentation;

        IUPresentation targetPres = getTargetPresentation();

        IUPresentation sourcePres = getSourcePresentation();

        if(acPres == null) {

        	nullErrorMsg(this,"associationClassPresentation");

        }

        else if(targetPres == null) {

        	nullErrorMsg(this,"targetPresentation");

        }

        else {

        	UModelElement targetModel = targetPres.getModel();

        	UModelElement sourceModel = sourcePres.getModel();

        	UAssociationClass ac = (UAssociationClass) acPres.getModel();

        	// The source and target models must both be the very same UAssociationClass object as
        	// the class presentation's model; if either differs, an inverse error is reported.
        	if(ac != targetModel ||ac != sourceModel){

        		inverseErrorMsg(this,"UAssociationClass");

        	}

        }

    }

    public String toString() {

    	StringBuffer buf = new StringBuffer();

    	buf.append("[AssociationClassAnchor,");

    	buf.append(super.toString());

    	buf.append("]");

    	return buf.toString();

    }



}
