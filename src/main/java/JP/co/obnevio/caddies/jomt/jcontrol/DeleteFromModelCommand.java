package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.USequenceDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.DiagramEditor;
import unnamed.DrawingUtil;
import unnamed.ElementUserObject;
import unnamed.EntityStore;
import unnamed.SequenceDiagramLayoutUtil;
import unnamed.ViewportTransform;

/**
 * Deletes the models of the selected presentations, with all their presentations, from the
 * project. With "qualifierN", "methodN" or "attributeN", the argument of the popup's delete
 * submenus, it deletes the N-th qualifier, operation or attribute of the selected element.
 */
public class DeleteFromModelCommand extends BaseCommand {

    /** "qualifier", "method" or "attribute"; null deletes the selection. */
    private String featureKind = null;

    /** Index of the feature in its owner's list. */
    private int featureIndex = -1;

    /**
     * The argument after "%" in the command name, such as "method2".
     */
    public void setArgument(String argument) {
        int i = argument.length();
        while (i > 0 && Character.isDigit(argument.charAt(i - 1))) {
            i--;
        }
        if (i == argument.length()) {
            return;
        }
        featureKind = argument.substring(0, i);
        featureIndex = Integer.parseInt(argument.substring(i));
    }

    public void execute() {
        DiagramEditor editor = AppContext.currentProject.getActiveEditor();
        if (editor == null) {
            return;
        }
        Object[] selected = editor.getSelectedObjects();
        if (selected == null || selected.length == 0) {
            return;
        }
        List models = new ArrayList();
        List presentations = new ArrayList();
        if (featureKind != null) {
            // one element selected, with the labels of its rows, if any
            if (editor.getSelectedPresentations().length != 1) {
                return;
            }
            UModelElement feature = findFeature(editor, (ElementUserObject) selected[0]);
            if (feature == null) {
                return;
            }
            models.add(feature);
        } else {
            for (int i = 0; i < selected.length; i++) {
                IUPresentation p = ((ElementUserObject) selected[i]).getPresentation();
                presentations.add(p);
                if (p.getModel() != null && !models.contains(p.getModel())) {
                    models.add(p.getModel());
                }
            }
            // A model also drawn outside the selection is deleted only when the user agrees.
            if (isShownElsewhere(models, presentations)
                && AppLog.showConfirm("app", "DeleteModelForPresentations") != JOptionPane.YES_OPTION) {
                return;
            }
        }
        EntityStore doc = AppContext.projectController.getCurrentProject().doc;
        try {
            doc.beginTransaction();
            deleteElements(doc, editor.getDiagram(), models, presentations);
            // The messages left are numbered again, as the commands that draw or move one do.
            if (editor.getDiagram() instanceof USequenceDiagram) {
                SequenceDiagramLayoutUtil.numberMessages((USequenceDiagram) editor.getDiagram());
            }
            doc.commitTransaction();
            AppContext.viewHolder.refresh();
        } catch (BadTransactionException e) {
            AppLog.logException(e);
            doc.rollbackTransaction();
        } catch (Exception e) {
            AppLog.logException(e);
            doc.rollbackTransaction();
        }
    }

    /**
     * Removes the models that are still in the store through their Simple... classes, and the
     * presentations without a model from the diagram, inside the caller's transaction.
     * @param doc store of the project
     * @param diagram diagram holding the presentations, or null when there are none
     * @param models model elements to delete
     * @param presentations presentations of which those without a model are deleted
     */
    public static void deleteElements(EntityStore doc, UDiagram diagram, List models,
                                      List presentations) {
        SimpleUmlUtil.setEntityStore(doc);
        // On a sequence diagram a model's presentations leave first, with the messages and the
        // activations that hang on them, as Delete from Diagram takes them.
        for (Iterator it = models.iterator(); it.hasNext();) {
            Object[] shown = ((UModelElement) it.next()).getPresentations().toArray();
            for (int i = 0; i < shown.length; i++) {
                IUPresentation p = (IUPresentation) shown[i];
                if (p.getDiagram() instanceof USequenceDiagram) {
                    DeleteFromDgmCommand.deletePresentations(doc, p.getDiagram(),
                        new IUPresentation[] {p});
                }
            }
        }
        for (Iterator it = models.iterator(); it.hasNext();) {
            UModelElement model = (UModelElement) it.next();
            // Removing one model may already have removed another, such as an association end.
            if (doc.contains(model)) {
                SimpleUmlUtil.getSimpleUml(model).remove();
            }
        }
        List modelless = new ArrayList();
        for (Iterator it = presentations.iterator(); it.hasNext();) {
            IUPresentation p = (IUPresentation) it.next();
            if (p.getModel() == null && doc.contains(p)) {
                modelless.add(p);
            }
        }
        if (!modelless.isEmpty()) {
            DeleteFromDgmCommand.deletePresentations(doc, diagram,
                (IUPresentation[]) modelless.toArray(new IUPresentation[0]));
        }
    }

    /**
     * The qualifier, operation or attribute that the argument names, or null.
     */
    private UModelElement findFeature(DiagramEditor editor, ElementUserObject selected) {
        List features = null;
        UModelElement model = selected.getPresentation().getModel();
        if (featureKind.equals("qualifier")) {
            UAssociationEnd end = null;
            if (selected.getElement() instanceof UAssociationEnd) {
                // The qualifier box of an association end.
                end = (UAssociationEnd) selected.getElement();
            } else if (model instanceof UAssociation && getLastPoint() != null) {
                // The association itself: the end is the one nearest the popup's point.
                Point point = getLastPoint();
                ViewportTransform transform = editor.getTransform();
                end = DrawingUtil.getEndAt((UAssociation) model,
                    new Pnt2d(transform.toModelX(point.x), transform.toModelY(point.y)),
                    ((IBinaryRelationPresentation) selected.getPresentation()).getOuterPoints());
            }
            if (end != null) {
                features = end.getQualifiers();
            }
        } else if (model instanceof UClassifier) {
            if (featureKind.equals("method")) {
                features = ((UClassifier) model).getBehavioralFeatures();
            } else if (featureKind.equals("attribute")) {
                features = ((UClassifier) model).getStructuralFeatures();
            }
        }
        if (features == null || featureIndex >= features.size()) {
            return null;
        }
        return (UModelElement) features.get(featureIndex);
    }

    /**
     * True when one of the models has a presentation outside the given ones.
     */
    private static boolean isShownElsewhere(List models, List presentations) {
        for (Iterator it = models.iterator(); it.hasNext();) {
            List shown = new ArrayList(((UModelElement) it.next()).getPresentations());
            shown.removeAll(presentations);
            if (!shown.isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
