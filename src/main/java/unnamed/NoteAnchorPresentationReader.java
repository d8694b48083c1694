/*
 * Builds a note-anchor presentation from a diagram element read from the xmi.rose DOM and links
 * both of its ends. createPresentation stores the presentation map, creates a
 * NoteAnchorPresentation, and calls linkPresentation. linkPresentation reads the startPs and endPs
 * style values as ids and resolves them through findPresentationById. The anchor gets a source and
 * target only when both ids are present and both resolve.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jcontrol.xmi.rose.reader.XMIRoseDiagramElementObject;
import JP.co.obnevio.caddies.jomt.jmodel.INoteAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NoteAnchorPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.Map;

public class NoteAnchorPresentationReader extends BinaryRelationDiagramElementXmi {
    /**
     * Set by the first constructor or by createPresentation. With the DOM constructor it stays
     * null until createPresentation runs.
     */
    private INoteAnchorPresentation presentation6;
    
    /**
     * コンストラクター
     * 
     * @param pre1 本モジュールが担当する
     *            <code>INoteAnchorPresentation</code> を指定する
     */
    public NoteAnchorPresentationReader(
            final INoteAnchorPresentation pre1) {
        super(pre1);
        elementTag = "NoteAnchor";
        presentation6 = pre1;
    }
    
    /**
     * @param object1 xmi.roseをDOM解析して得たDOMオブジェクト
     */
    public NoteAnchorPresentationReader(
            final XMIRoseDiagramElementObject object1) {
        // No presentation is given here; createPresentation creates one later from the stored
        // diagram element.
        super(null, object1);
    }
    
    public IUPresentation createPresentation(Map map) {
        // The map is stored before linkPresentation runs later in this call.
        this.presentationMap = map;
        IUPresentation presentation5 = (IUPresentation) new NoteAnchorPresentation();

        presentation6 = (INoteAnchorPresentation) presentation5;
        
        linkPresentation();
        return presentation6;
    }
    
    public void linkPresentation() {
        String startId = diagramElement.getStyleValue("startPs");
        String endId = diagramElement.getStyleValue("endPs");
        // If either style id is missing, the anchor is left unlinked and createPresentation still
        // returns it.
        if (startId == null || endId == null)
            return;
        
        IUPresentation presentationSource = findPresentationById(startId);
        IUPresentation presentationTarget = findPresentationById(endId);
        
        // Both ends must resolve; otherwise neither is set, so the anchor is never half-linked.
        if (presentationSource == null || presentationTarget == null) {
            return;
        }
        presentation6.setSourcePresentation(presentationSource);
        presentation6.setTargetPresentation(presentationTarget);
    }
}
