/*
 * Computes "::"-separated path strings for model elements, presentations and wrapped tree data.
 * qualifiedNameOf picks a branch by type. Elements shown on a diagram take their first
 * presentation's diagram and prefix it with that diagram's namespace path, while plain model
 * elements use their own namespace chain. namespacePathOf climbs the namespaces and builds the
 * prefix. It also handles links, interaction diagrams and state chart diagrams, whose owner is
 * reached through a connection, collaboration or state machine. Every branch that reads a
 * presentation takes index 0, so such an element must have at least one presentation.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAttributeLink;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

public class PresentationPathUtil {
    
    /**
     * Branches are tested in this order and the first match wins, so the specific cases must stay
     * above the UModelElement and UPresentation branches.
     */
    public static String qualifiedNameOf(Object arg) {
        if (arg instanceof UElementOwnership) {
            UElementOwnership via = (UElementOwnership) arg;
            UModelElement me = via.getOwnedElement();
            if (me instanceof UInstance) {
                return presentationPathOf((UInstance) me);
            } else {
                return namespacePathOf(me);
            }
        } else if(arg instanceof UTransition) {
            UTransition trans = (UTransition)arg;
            UPresentation cdPresentation = null;
            if(trans.getInternalTransitionInv() != null){
                // Internal transitions use the first presentation of the element returned by
                // getInternalTransitionInv; other transitions use their own first presentation.
                cdPresentation = (UPresentation)trans.getInternalTransitionInv().getPresentations().get(0);
                String ns = namespacePathOf(cdPresentation.getDiagram());
                // An empty namespace path gives just the diagram name. Otherwise the result looks
                // like "A::B::Diagram".
                if("".equals(ns)){
                    return cdPresentation.getDiagram().getNameString();
                }else{
                    return ns + "::" + cdPresentation.getDiagram().getNameString();
                }
            } else {
                cdPresentation = (UPresentation)trans.getPresentations().get(0);
                String ns = namespacePathOf(cdPresentation.getDiagram());
                if("".equals(ns)){
                    return cdPresentation.getDiagram().getNameString();
                }else{
                    return ns + "::" + cdPresentation.getDiagram().getNameString();
                }
            }
        } else if (arg instanceof UInstance) {
            return presentationPathOf((UInstance) arg);
        } else if (arg instanceof UStateVertex) {
            UStateVertex usv = (UStateVertex) arg;
            UPresentation up = (UPresentation)usv.getPresentations().get(0);
            String ns = namespacePathOf(up.getDiagram());
            if("".equals(ns)){
                return up.getDiagram().getNameString();
            }else{
                return ns + "::" + up.getDiagram().getNameString();
            }
        } else if(arg instanceof UPartition) {
            UPartition usv = (UPartition)arg;
            UPresentation up = (UPresentation)usv.getPresentations().get(0);
            String ns = namespacePathOf(up.getDiagram());
            if("".equals(ns)){
                return up.getDiagram().getNameString();
            }else{
                // Unlike the branches above, the non-empty case appends the diagram's toString
                // instead of getNameString.
                return ns + "::" + up.getDiagram().toString();
            }
        } else if(arg instanceof UComment) {
            UComment usv = (UComment)arg;
            UPresentation up = (UPresentation)usv.getPresentations().get(0);
            String ns = namespacePathOf(up.getDiagram());
            if("".equals(ns)){
                return up.getDiagram().getNameString();
            }else{
                return ns + "::" + up.getDiagram().toString();
            }
        } else if(arg instanceof ElementUserObject) {
            Object obj = ((ElementUserObject) arg).getData();
            String name = "";
            if(obj != null){
                name = obj.toString();
            }
            // Only a wrapped UPartition gets a diagram path prefix. Other data give their
            // toString, and null data gives "".
            if(obj instanceof UPartition) {
                UPresentation up = (UPresentation)((UPartition)obj).getPresentations().get(0);
                return presentationPathOfPresentation(up) + "::" + name;
            }
            return name;
        } else if (arg instanceof UAttributeLink) {
            UAttributeLink attLink = (UAttributeLink)arg;
            UInstance ui = attLink.getInstance();
            String insPath = presentationPathOf(ui);
            // Gives the instance's diagram path plus the instance name, as in "A::Diagram::obj".
            return insPath + "::" + ui.getNameString();
        } else if (arg instanceof UModelElement) {
            return namespacePathOf((UModelElement) arg);
        } else if (arg instanceof UPresentation) {
            String ns = namespacePathOf(((UPresentation)arg).getDiagram());
            if("".equals(ns)){
                return ((UPresentation)arg).getDiagram().getNameString();
            }else{
                return ns + "::" + ((UPresentation)arg).getDiagram().getNameString();
            }
        } else {
            // Unrecognised types, including null, give "".
            return "";
        }
    }
    
    private static String presentationPathOf(UModelElement me) {
        
        UPresentation up = (UPresentation) me.getPresentations().get(0);
        return presentationPathOfPresentation(up);
    }
    
    private static String presentationPathOfPresentation(UPresentation up) {
        String ns = namespacePathOf(up.getDiagram());
        // "::" is added only after a non-empty namespace path, and the diagram's toString is
        // always appended.
        if (!(ns.equals(""))) {
            ns = ns + "::";
        }
        return ns + up.getDiagram().toString();
    }
    
    /**
     * Prepends each namespace name while that namespace has an XMI namespace, then drops the
     * trailing "::". For example, suppose B's namespace is A, A's is R, B and A have XMI
     * namespaces, and R has none. Then the path grows to "B::", then "A::B::", stops at R, and
     * becomes "A::B".
     */
    private static String namespacePathOf(UModelElement me) {
        StringBuffer path = new StringBuffer();
        UNamespace ns = null;
        if (me instanceof ULink){
            // A link takes the XMI namespace of the instance at its first connection.
            ns = (UNamespace)((ULink)me).getConnection(0).getInstance().getXMINamespace();
        } else if (me instanceof UInteractionDiagram) {
            UInteractionDiagram cd = (UInteractionDiagram)me;
            UElement namesp = cd.getCollaboration().getXMINamespace();
            // When the collaboration or state machine belongs to a feature, the feature's name
            // goes in first and the climb continues from that feature's XMI namespace.
            if (namesp instanceof UFeature) {
                path = path.insert(0,((UFeature)namesp).getNameString() + "::");
                ns = (UNamespace)((UFeature)namesp).getXMINamespace();
            } else if (namesp instanceof UNamespace) {
                ns = (UNamespace)namesp;
            }
        } else if (me instanceof UStateChartDiagram) {
            UStateChartDiagram cd = (UStateChartDiagram)me;
            UElement namesp = cd.getStateMachine().getXMINamespace();
            if (namesp instanceof UFeature) {
                path = path.insert(0,((UFeature)namesp).getNameString() + "::");
                ns = (UNamespace)((UFeature)namesp).getXMINamespace();
            } else if (namesp instanceof UNamespace) {
                ns = (UNamespace)namesp;
            }
        } else {
            ns = me.getNamespace();
        }
        while ((ns != null) && (ns.getXMINamespace() != null)) {
            path = path.insert(0,ns.getNameString() + "::");
            ns = ns.getNamespace();
        }
        if (path.length() > 0) {
            // Removes the two characters of the final "::".
            path.setLength(path.length() - 2);
        }
        return path.toString();
    }
}
