/*
 * Adds no state or behaviour; fields, storage and merging all come from UInteractionDiagramImp.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

/**
 * Implementation of {@link USequenceDiagram}.
 */
public class USequenceDiagramImp extends UInteractionDiagramImp implements USequenceDiagram {
    public static final long serialVersionUID = 8021675519340322201L;
}
