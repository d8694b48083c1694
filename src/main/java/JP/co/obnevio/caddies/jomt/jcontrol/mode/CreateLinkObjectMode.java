package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateLinkObjectCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INodeInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.InstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectLinkPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UNodeInstance;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UObject;

import java.awt.event.MouseEvent;

import unnamed.BoundsUtil;
import unnamed.EditEvent;
import unnamed.MessageLogger;

/**
 * Mode that creates links between object or node instance presentations.
 */
public class CreateLinkObjectMode extends CreateRelationMode {

    /**
     * Builds an ObjectLinkPresentation between a source and target object/node instance,
     * assigns its depth and posts an edit event carrying a CreateLinkObjectCommand.
     */
    @Override
    public void finishRelation(MouseEvent mouseEvent) {
        ObjectLinkPresentation observedLink = new ObjectLinkPresentation();
        // The check looks at the ends' models, not their presentations. A mixed pair, such as
        // an object and a node instance, is rejected with an error and creation aborts.
        if (!isLinkablePair(ends[0].getModel(), ends[1].getModel())) {
            MessageLogger.reportError("uml", "ObjectInvalid");
            cancelRelation();
            return;
        }

        // These casts need both ends to be InstancePresentation whenever their models passed
        // isLinkablePair.
        InstancePresentation observedSource = (InstancePresentation) ends[0];
        InstancePresentation observedTarget = (InstancePresentation) ends[1];
        applyPathPoints(observedLink);
        adjustSourceEnd(observedLink, observedSource);
        adjustTargetEnd(observedLink, observedTarget);
        // Depth is one less than the diagram's presentation count. For example, 8 presentations
        // give depth 7.
        observedLink.setDepth(BoundsUtil.countPresentations(editor.getDiagram()) - 1);
        canvas.clearSelection();
        CreateLinkObjectCommand observedCommand = new CreateLinkObjectCommand();
        observedCommand.setSource(observedSource);
        observedCommand.setTarget(observedTarget);
        observedCommand.setPresentation(observedLink);
        observedCommand.setDiagram(editor.getDiagram());
        // The Shift state is carried by the command as its flag.
        observedCommand.setUpdateFlag(mouseEvent.isShiftDown());
        postEditEvent(new EditEvent(mouseEvent.getSource(), mouseEvent.getID(), "CreateLinkObject",
                observedCommand, mouseEvent.getModifiers()));
        mouseEvent.consume();
    }

    /**
     * Returns true if both ends are object or node instance elements.
     */
    public boolean isCreatable() {
        return isLinkablePair(ends[0].getModel(), ends[1].getModel());
    }

    /**
     * Returns true only for same-kind pairs: two UObject models or two UNodeInstance models. A
     * null model fails both instanceof tests, so the result is false.
     */
    private boolean isLinkablePair(UModelElement eModel1, UModelElement eModel2) {
        if (eModel1 instanceof UObject && eModel2 instanceof UObject) {
            return true;
        }
        if (eModel1 instanceof UNodeInstance && eModel2 instanceof UNodeInstance) {
            return true;
        }
        return false;
    }

    @Override
    public int getLineType() {
        return 4;
    }

    /**
     * A presentation is targetable for object links if it's an IObjectClassPresentation or INodeInstancePresentation.
     */
    @Override
    public boolean isValidEndpoint(IJomtPresentation presentation) {
        // Either presentation interface is accepted here, while isCreatable later checks the
        // models behind both ends.
        if (!(presentation instanceof IObjectClassPresentation)
                && !(presentation instanceof INodeInstancePresentation)) {
            return false;
        }
        return true;
    }
}
