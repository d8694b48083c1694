package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

/**
 * A collaboration diagram.
 */
public interface UCollaborationDiagram extends UInteractionDiagram {
}
