package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

/**
 * A sequence diagram.
 */
public interface USequenceDiagram extends UInteractionDiagram {
}
