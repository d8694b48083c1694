package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ArtifactPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NodePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SubsystemPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.UseCasePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UArtifact;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.EntityStore;
import unnamed.ModelElementFactory;
import unnamed.PresentationHelper;

/**
 * Shows model elements, dropped from the project tree, on a diagram: one presentation each,
 * placed from the drop point down and to the right.
 */
public class CreateModelPresentationCommand extends BaseCommand {

    /** Offset between the presentations of one drop. */
    public static final double STEP = 20.0;

    private Collection models;

    private UDiagram diagram;

    /** Package or subsystem presentation the elements are dropped in, or null. */
    private IRectPresentation parent;

    /** Elements that finishCreation shows on the diagram. */
    public List createdElements = new ArrayList();

    /** The presentations drawn, one for each element shown. */
    public List modelElements = new ArrayList();

    /** Where the next presentation goes. */
    public Pnt2d nextLocation = new Pnt2d();

    public void setModels(Collection models) {
        this.models = models;
    }

    public void setDiagram(UDiagram diagram) {
        this.diagram = diagram;
    }

    public void setLocation(Pnt2d location) {
        nextLocation = new Pnt2d(location.x, location.y);
    }

    public void setParent(IRectPresentation parent) {
        this.parent = parent;
    }

    public void execute() {
        if (models == null || models.isEmpty() || diagram == null) {
            return;
        }
        EntityStore doc = AppContext.projectController.getCurrentProject().doc;
        try {
            doc.beginTransaction();
            createdElements = new ArrayList(models);
            finishCreation(doc);
            doc.commitTransaction();
            AppContext.selectionHolder.refresh(false);
        } catch (IllegalModelTypeException e) {
            AppLog.logException(e);
            doc.rollbackTransaction();
        } catch (BadTransactionException e) {
            AppLog.logException(e);
            doc.rollbackTransaction();
        }
    }

    /**
     * Adds a presentation of each created element to the diagram, inside the caller's
     * transaction. Elements of a kind that has no presentation here are skipped.
     * @param doc store of the diagram
     */
    public void finishCreation(EntityStore doc) throws IllegalModelTypeException {
        SimpleUmlUtil.setEntityStore(doc);
        SimpleDiagram simpleDiagram = (SimpleDiagram) SimpleUmlUtil.getSimpleUml(diagram);
        for (int i = 0; i < createdElements.size(); i++) {
            UModelElement model = createModelFor(doc, (UModelElement) createdElements.get(i));
            IJomtPresentation presentation = createPresentation(model);
            if (presentation == null) {
                continue;
            }
            presentation.setLocation(new Pnt2d(nextLocation.x, nextLocation.y));
            presentation.setDepth(PresentationHelper.countPresentations(diagram) - 1);
            doc.addEntity(presentation);
            simpleDiagram.addPresentation(presentation, model);
            if (presentation instanceof IRectPresentation) {
                ((IRectPresentation) presentation).setBodyColorWithDefault();
            }
            if (parent instanceof IPackagePresentation && parent.getModel() == model.getNamespace()) {
                presentation.setContainer(parent);
                ((IPackagePresentation) parent).addSubElement(presentation);
            }
            modelElements.add(presentation);
            nextLocation.x += STEP;
            nextLocation.y += STEP;
        }
    }

    /**
     * @return the element that shows the given one on the diagram; here the element itself
     */
    public UModelElement createModelFor(EntityStore doc, UModelElement element) {
        return element;
    }

    /**
     * @return the diagram the elements are shown on
     */
    public UDiagram getDiagram() {
        return diagram;
    }

    /**
     * @return a new presentation for the element, or null for kinds shown otherwise
     */
    public IJomtPresentation createPresentation(UModelElement model) {
        if (model instanceof USubsystem) {
            return new SubsystemPresentation();
        } else if (model instanceof UPackage) {
            return new PackagePresentation();
        } else if (model instanceof UComment) {
            return new NotePresentation();
        } else if (model instanceof UUseCase) {
            return new UseCasePresentation();
        } else if (model instanceof UComponent) {
            return new ComponentPresentation();
        } else if (model instanceof UNode) {
            return new NodePresentation();
        } else if (model instanceof UArtifact) {
            return new ArtifactPresentation();
        } else if (model instanceof UClassifier) {
            IClassifierPresentation presentation = new ClassifierPresentation();
            if (SimpleClassifier.isActor((UClassifier) model)) {
                presentation.setNotationType(1);
            }
            ModelElementFactory.applyClassifierDefaults(presentation);
            return presentation;
        }
        return null;
    }
}
