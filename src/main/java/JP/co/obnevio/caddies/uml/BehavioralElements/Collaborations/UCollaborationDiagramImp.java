/*
 * Adds only a serial version UID; all behavior comes from UInteractionDiagramImp.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

/**
 * Implementation of {@link UCollaborationDiagram}.
 */
public class UCollaborationDiagramImp extends UInteractionDiagramImp implements UCollaborationDiagram {
    public static final long serialVersionUID = 8021675519340322202L;
}
