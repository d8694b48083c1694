package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.EntityStore;
import unnamed.PresentationNestingHelper;

/**
 * Moves classifiers, packages and instances on a diagram and puts them into the package,
 * component, node or instance they are dropped on, or back into the diagram's namespace when
 * they are dropped outside any.
 */
public class MoveCompositePatternCommand extends MoveCommand {

    /** Presentation the elements are dropped on, or null. */
    private IRectPresentation targetPresentation;

    public void setMovedPresentations(List presentations) {
        List moved = new ArrayList(presentations);
        // what a moved container holds is carried along by it and stays in it
        for (Iterator it = presentations.iterator(); it.hasNext();) {
            IUPresentation p = (IUPresentation) it.next();
            for (IRectPresentation c = p instanceof IJomtPresentation
                    ? ((IJomtPresentation) p).getContainer() : null; c != null; c = c.getContainer()) {
                if (presentations.contains(c)) {
                    moved.remove(p);
                }
            }
        }
        setPresentations((IUPresentation[]) moved.toArray(new IUPresentation[0]));
    }

    public void setTargetPresentation(IRectPresentation targetPresentation) {
        this.targetPresentation = targetPresentation;
    }

    /**
     * Called after the move, so that a package they are dropped in grows around their new place.
     */
    protected void changeContainers(EntityStore doc) {
        IPackagePresentation target = targetPresentation instanceof IPackagePresentation
            ? (IPackagePresentation) targetPresentation : null;
        SimpleUmlUtil.setEntityStore(doc);
        UNamespace namespace = target != null ? (UNamespace) target.getModel()
            : new SimpleDiagram(doc, getDiagram()).getNamespace();
        for (int i = 0; i < presentations.length; i++) {
            if (!(presentations[i] instanceof IRectPresentation)) {
                continue;
            }
            IJomtPresentation p = (IJomtPresentation) presentations[i];
            UModelElement model = p.getModel();
            if (!(model instanceof UClassifier || model instanceof UPackage
                || model instanceof UInstance)
                || p.getContainer() == targetPresentation || p == targetPresentation) {
                continue;
            }
            if (targetPresentation != target || p.getContainer() != null
                && !(p.getContainer() instanceof IPackagePresentation)) {
                // into or out of a component, node or instance: nested with its relation
                PresentationNestingHelper.relocatePresentation(doc, getDiagram(), p.getContainer(),
                    targetPresentation, p, p.getLocation());
                continue;
            }
            if (p.getContainer() instanceof IPackagePresentation) {
                ((IPackagePresentation) p.getContainer()).removeSubElement(p);
            }
            p.setContainer(target);
            if (target != null) {
                target.addSubElement(p);
            }
            if (model.getNamespace() != namespace) {
                ((SimpleModelElement) SimpleUmlUtil.getSimpleUml(model))
                    .setNamespace(namespace, model);
                model.ensureWellFormed();
            }
        }
        namespace.ensureWellFormed();
    }
}
