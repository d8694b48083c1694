package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateRelationCommand;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleGeneralization;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

import java.util.Iterator;

import unnamed.EntityStore;

/**
 * Draws a generalization from the child to the parent. Both must be elements of one kind (two
 * classes, two interfaces, two actors, two use cases...), not already related, and the parent
 * must not descend from the child.
 */
public class CreateGeneralizationMode extends CreateDependencyMode {

    private String invalidMessage = "InheritInvalid";

    public boolean isValidEnds() {
        invalidMessage = "InheritInvalid";
        if (!super.isValidEnds()) {
            return false;
        }
        UModelElement child = ends[0].getModel();
        UModelElement parent = ends[1].getModel();
        if (child == parent || !(child instanceof UGeneralizableElement)
            || !kindOf(child).equals(kindOf(parent))
            || descends((UGeneralizableElement) parent, child)) {
            return false;
        }
        for (Iterator it = ((UGeneralizableElement) child).getGeneralizations().iterator();
             it.hasNext();) {
            if (((UGeneralization) it.next()).getSupertype() == parent) {
                invalidMessage = "GeneralExists";
                return false;
            }
        }
        return true;
    }

    /**
     * @return the kind of the element: its class and whether it is an actor or an interface
     */
    private static String kindOf(UModelElement element) {
        return element.getClass().getName()
            + SimpleModelElement.containsSpecifiedStereotype(element, "actor")
            + SimpleModelElement.containsSpecifiedStereotype(element, "interface");
    }

    /**
     * @return whether the element has the ancestor among its parents, their parents...
     */
    private static boolean descends(UGeneralizableElement element, UModelElement ancestor) {
        for (Iterator it = element.getGeneralizations().iterator(); it.hasNext();) {
            UGeneralizableElement parent = ((UGeneralization) it.next()).getSupertype();
            if (parent == ancestor || descends(parent, ancestor)) {
                return true;
            }
        }
        return false;
    }

    public String getInvalidMessage() {
        return invalidMessage;
    }

    /**
     * The presentation runs from the parent, where its triangle is drawn.
     */
    public boolean isReversed() {
        return true;
    }

    public IBinaryRelationPresentation createPresentation() {
        return new GeneralizationPresentation();
    }

    public CreateRelationCommand createCommand() {
        return new CreateRelationCommand() {
            public UModelElement createModel(EntityStore doc) {
                return new SimpleGeneralization(doc).createGeneralization(
                    (UGeneralizableElement) sourcePresentation.getModel(),
                    (UGeneralizableElement) targetPresentation.getModel());
            }
        };
    }

    public String getCommandName() {
        return "CreateGeneralization";
    }
}
