package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.EntityStore;
import unnamed.ModelElementFactory;
import unnamed.PresentationNestingHelper;

/**
 * Creates a classifier in the diagram's namespace, or in the package it is drawn in, and shows
 * it on the diagram, nested in the component or node it is drawn in. Subclasses choose the kind of classifier; this class creates a class.
 */
public class CreateClassifierCommand extends BaseCommand {

    /** Presentation of the new classifier. */
    public ILabelPresentation presentation = null;

    public UDiagram diagram;

    /** Package, subsystem, component or node presentation the classifier is drawn in, or null. */
    public IRectPresentation containerPresentation = null;

    public boolean autoSelect = false;

    public void setPresentation(ILabelPresentation presentation) {
        this.presentation = presentation;
    }

    public void setDiagram(UDiagram diagram) {
        this.diagram = diagram;
    }

    public void setContainerPresentation(IRectPresentation containerPresentation) {
        this.containerPresentation = containerPresentation;
    }

    public void setAutoSelect(boolean autoSelect) {
        this.autoSelect = autoSelect;
    }

    /**
     * Creates the classifier of this command.
     * @param doc store to create it in
     * @param parent namespace that owns it
     * @return the new classifier
     */
    public UClassifier createClassifier(EntityStore doc, UNamespace parent) {
        return ModelElementFactory.createClass(doc, parent, null);
    }

    public void execute() {
        Project project = AppContext.projectController.getCurrentProject();
        EntityStore doc = project.doc;
        if (presentation == null || doc == null || diagram == null) {
            return;
        }
        // A name that clashes is rolled back; the next pass takes the next number.
        for (int trial = 0; trial < 100; trial++) {
            try {
                doc.beginTransaction();
                SimpleDiagram simpleDiagram = (SimpleDiagram) SimpleUmlUtil.getSimpleUml(diagram);
                UNamespace parent;
                if (!(containerPresentation instanceof IPackagePresentation)) {
                    parent = simpleDiagram.getNamespace();
                } else {
                    parent = (UNamespace) containerPresentation.getModel();
                }
                UClassifier classifier = createClassifier(doc, parent);
                doc.addEntity(presentation);
                simpleDiagram.addPresentation(presentation, classifier);
                if (containerPresentation instanceof IPackagePresentation) {
                    presentation.setContainer(containerPresentation);
                    ((IPackagePresentation) containerPresentation).addSubElement(presentation);
                    if (containerPresentation instanceof ISubsystemPresentation) {
                        ((ISubsystemPresentation) containerPresentation)
                            .addElementsDueToLocation(presentation);
                    }
                } else if (containerPresentation != null) {
                    PresentationNestingHelper.attachPresentation(doc, containerPresentation,
                                                           presentation, presentation.getLocation());
                }
                parent.ensureWellFormed();
                classifier.ensureWellFormed();
                doc.commitTransaction();
                AppContext.selectionHolder.refresh(autoSelect);
                return;
            } catch (UMLSemanticsException e) {
                doc.rollbackTransaction();
            } catch (BadTransactionException e) {
                AppLog.logException(e);
                doc.rollbackTransaction();
                return;
            } catch (IllegalModelTypeException e) {
                AppLog.logException(e);
                doc.rollbackTransaction();
                return;
            }
        }
    }
}
