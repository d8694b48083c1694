/*
 * Represents the anchor line that ties a note to another diagram element, built on a binary
 * relation whose source end holds the note and whose target end holds the annotated presentation.
 * Observer updates pass through to the superclass only while the anchor is valid, and then
 * re-notify with a null argument. Validation checks the diagram's registration and the two-way
 * link between the comment model and the target model. Survive-together collection adds the
 * anchor's ends to a caller's list.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.Hashtable;
import java.util.List;
import java.util.Observable;

import javax.swing.undo.StateEditable;

import unnamed.JomtEntityStore;

public class NoteAnchorPresentation extends BinaryRelationPresentation
                                    implements INoteAnchorPresentation {

    public static final long serialVersionUID = 8648616591812293013L;

    /**
     * Accepts any model element, since the anchor has no model type of its own to check.
     */
    public boolean isValidModel(UModelElement model) {
        return true;
    }

    /**
     * The note is stored as the relation's source end, so getNotePresentation and
     * getSourcePresentation read the same value.
     */
    public void setNotePresentation(IUPresentation notePresentation) {
        setSourcePresentation(notePresentation);
    }

    public IUPresentation getNotePresentation() {
        return getSourcePresentation();
    }

    public void setTargetPresentation(IUPresentation targetPresentation) {
        super.setTargetPresentation(targetPresentation);
    }

    public IUPresentation getTargetPresentation() {
        return super.getTargetPresentation();
    }

    /**
     * The incoming argument is dropped: both super and the observers receive null, and invalid
     * anchors ignore the update entirely.
     */
    public void update(Observable o, Object arg) {
        if (isValid()) {
            super.update(o, null);
            notifyObservers(null);
        }
    }

    public void storeState(Hashtable pool) {
        super.storeState(pool);
    }

    public void restoreState(Hashtable pool) {
        // Marking the object changed first means a later notifyObservers call is not skipped by
        // Observable after the restore.
        setChanged();
        super.restoreState(pool);
    }

    public Object clone() {
        return super.clone();
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[NoteAnchor,");
        buffer.append(super.toString());
        buffer.append("]");
        return buffer.toString();
    }

    public void validate(JomtEntityStore store) {
        // Diagram checks run before note checks, and both report problems through error messages
        // rather than stopping.
        validateDiagram(store);
        validateNote();
    }

    // Checks that the diagram is registered in the store and lists this presentation
    private void validateDiagram(JomtEntityStore store) {
        UDiagram diagram = getDiagram();
        if (diagram != null) {
            if (!store.contains((StateEditable) diagram)) {
                entityErrorMsg(this, "diagram");
            }
            if (!diagram.getPresentations().contains(this)) {
                inverseErrorMsg(this, "diagram");
            }
        }
    }

    private void validateNote() {
        // The cast requires the source end to be an INotePresentation; any other presentation type
        // there throws ClassCastException.
        INotePresentation notePresentation = (INotePresentation)getNotePresentation();
        IUPresentation targetPresentation = getTargetPresentation();
        if (notePresentation == null) {
            nullErrorMsg(this, "notePresentation");
        } else if (targetPresentation == null) {
            nullErrorMsg(this, "targetPresentation");
        } else {
            UModelElement m1 = targetPresentation.getModel();
            UComment m2 = (UComment)notePresentation.getModel();
            // Both directions must hold: the target model lists the comment among its annotating
            // comments, and the comment lists the target model among its annotated elements. Each
            // missing direction is reported separately.
            if (!m1.getAnnotatedElementInv().contains(m2)) {
                inverseErrorMsg(this, "UModelElement");
            }
            if (!m2.getAnnotatedElement().contains(m1)) {
                inverseErrorMsg(this, "UComment");
            }
        }
    }

    public List getSurviveTogetherElements(boolean sildeMode,
                                           List pairAttributeList) {
        // When sildeMode is false the list comes back unchanged; otherwise the note's model is
        // added, plus the target's model if the target is a note, or else the target presentation
        // itself. The caller's list is modified in place and returned.
        if (sildeMode) {
            pairAttributeList.add(getNotePresentation().getModel()); 
            if (getTargetPresentation() instanceof INotePresentation) {
                pairAttributeList.add(getTargetPresentation().getModel()); 
            } else {
                pairAttributeList.add(getTargetPresentation()); 
            }
        }
        return pairAttributeList;
    }
}
