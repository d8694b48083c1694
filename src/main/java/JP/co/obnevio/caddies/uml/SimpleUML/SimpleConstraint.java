/*
 * Wraps a UConstraint and keeps the two-way link with its constrained elements: adding or removing
 * one updates both the constraint's list and the element's constraint list. The constraint's name
 * and body hold the same text, since setName writes both and getName prefers the body. Changes
 * that affect display call notifyObserverModels, which notifies each constrained element and asks
 * that element's own wrapper to notify its observers. createModel builds a constraint from a
 * parameter map, and resetMergeRelation moves constrained elements from a source constraint onto
 * this one.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraintImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UBooleanExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted;

import java.util.Map;
import java.util.Iterator;
import java.util.List;

import unnamed.DrawingUtil;
import unnamed.EntityStore;
import unnamed.TypeChecker;

public class SimpleConstraint extends SimpleModelElement {
    private UConstraint constraint;
    public static Class uConstraintClass ;
    public static Class uModelElementClass;

    public SimpleConstraint() {
        super();
    }

    public SimpleConstraint(EntityStore em) {
        super(em);
    }

    public SimpleConstraint(EntityStore em, UConstraint modelElement) {
        super(em);
        setElement(modelElement);
    }

    public String getName() {
        // Takes the uninterpreted text through the body chain and falls back to the name string
        // only when that text is null.
        String name = constraint.getBody().getBody().getBody();
        if (name == null) {
            name = constraint.getNameString();
        }
        return name;
    }

    public void setName(String name) {
        // The modification is recorded and observers are notified before the name and body change.
        EntityStore.recordModifyIfActive(constraint);
        notifyObserverModels();
        // One string feeds both the name and the body: setName("x > 0") sets the name to "x > 0"
        // and the body to a UBooleanExpression wrapping UUninterpreted "x > 0".
        UName uName = new UName(name);
        constraint.setName(uName);
        UUninterpreted uUninterprated = new UUninterpreted(name);
        UBooleanExpression uBExpression = new UBooleanExpression(
                uUninterprated);
        constraint.setBody(uBExpression);
    }

    public void setElement(UElement modelElement) {
        if (TypeChecker.isInstance(modelElement,
                uConstraintClass != null ? uConstraintClass
                        : (uConstraintClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint"))) || modelElement == null) {
            constraint = (UConstraint) modelElement;
        }
        super.setElement(modelElement);
    }

    public  UConstraint createConstraint(UNamespace namespace,
        UModelElement modelElement) {
        UConstraint uConstraint=new UConstraintImp();
        entityStore.addEntity(uConstraint);
        setElement(uConstraint);
        setNamespace(namespace, uConstraint);
        addConstrainedElement(modelElement);
        // Returns the constraint field, which setElement has just bound to the new entity.
        return constraint;
    }

    public  UConstraint createConstraint(UModelElement modelElement) {
        // A message's constraint is placed in the context of the message's interaction; any other
        // element uses its own namespace.
        if (modelElement instanceof UMessage) {
            UMessage uMessage = (UMessage) modelElement;
            return createConstraint(uMessage.getInteraction().getContext(),
                modelElement);
        } else {
            return createConstraint(modelElement.getNamespace(), modelElement);
        }
    }

    /**
     * Links both directions and records both entities as modified first.
     */
    public  void addConstrainedElement(UModelElement modelElement) {
        EntityStore.recordModifyIfActive(constraint);
        EntityStore.recordModifyIfActive(modelElement);
        constraint.addConstrainedElement(modelElement);
        modelElement.addConstraint(constraint);
    }

    public void notifyObserverModels() {
        List consElm = constraint.getConstrainedElements();
        for (int i = 0; i < consElm.size(); i++) {
            UElement elm = (UElement) consElm.get(i);
            // Every constrained element is notified, and model elements additionally have their
            // wrappers notify their own observers.
            notify(elm);
            if(TypeChecker.isInstance(elm,
                    uModelElementClass!=null ? uModelElementClass
                            :(uModelElementClass= classForName ("JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement")))){
                SimpleUmlUtil.getSimpleUml(elm).notifyObserverModels();
            }
        }
    }

    public UModelElement createModel(Map parameters)
            throws IllegalParameterException {
        UModelElement constraintedElement=(UModelElement) parameters.get("e2");
        // Without an e2 entry nothing is created and IllegalParameterException is thrown.
        if(constraintedElement==null) throw new IllegalParameterException();
        //コンストレイント生成
        createConstraint(constraintedElement);
        //名前設定
        setName((String) parameters.get("n0"));
        // n0 supplies the constraint text, and the constrained element's wrapper is told to
        // refresh once the name is set.
        SimpleUmlUtil.getSimpleUml(constraintedElement).notifyObserverModels();
        return constraint;
    }

    public  void setParameters(Map parameters) {
        super.setParameters(parameters);
        // Only the first constrained element's wrapper is notified; a null or empty list skips
        // notification.
        List consElm = constraint.getConstrainedElements();
        if (consElm != null && consElm.size() > 0) {
            UModelElement elm = (UModelElement) consElm.get(0);
            SimpleUmlUtil.getSimpleUml(elm).notifyObserverModels();
        }
    }

    public  void removeConstrainedElement(UModelElement modelElement) {
        EntityStore.recordModifyIfActive(constraint);
        EntityStore.recordModifyIfActive(modelElement);
        constraint.removeConstrainedElement(modelElement);
        modelElement.removeConstraint(constraint);
    }

    public  void remove() {
        // Observers are notified while the constrained elements are still attached, and the links
        // are detached only after the base removal.
        notifyObserverModels();
        super.remove();
        removeAllConstraintedElements();
    }

    public void removeAllConstraintedElements() {
        // The list is copied to an array so that removing entries does not disturb the iteration.
        Object[] quoteElms = constraint.getConstrainedElements().toArray();
        for (int i = 0; i < quoteElms.length; i++) {
            removeConstrainedElement((UModelElement) quoteElms[i]);
        }
    }

    public void validate() {
        validateBody();
        validateNamespaceOwnership();
        validateConstrainedElement();
        super.validate();
    }

    private void validateBody() {
    }

    /**
     * An empty list is an error; a list whose size is not two has its first element's namespace,
     * when set, compared with the constraint's, while lists of exactly two skip that check.
     */
    private void validateConstrainedElement() {
        List constrainedElm = constraint.getConstrainedElements();
        if (constrainedElm.isEmpty()) {
            sizeErrorMsg(constrainedElm, "constrainedElements is empty");
        } else {
            if (constrainedElm.size() != 2) {
                UModelElement constrainedE0 = (UModelElement) constrainedElm
                        .get(0);
                if (constrainedE0.getNamespace()!=null && constraint.getNamespace() != constrainedE0.getNamespace()) {
                    invalidReferenceErrorMsg(constrainedE0, "namespace");
                }
            }
            for (Iterator i = constrainedElm.iterator(); i.hasNext();) {
                UModelElement modelTmp = (UModelElement) i.next();
                if (!entityStore.contains(modelTmp)) {
                    entityStoreErrorMsg(modelTmp, "constrainedElement");
                }
                // Each constrained element must be in the store and list this constraint among its
                // constraints.
                if (!modelTmp.getConstraints().contains(constraint)) {
                    inverseErrorMsg(modelTmp, "constrainedElement");
                }
            }
        }
    }

    /**
     * After the inherited merge, each element constrained by the source is moved to this
     * constraint unless its constraint list already holds an equivalent of this one, as judged by
     * DrawingUtil.containsEquivalent with the connect flag; elements with an equivalent stay with
     * the source.
     */
    public void resetMergeRelation(UElement source,boolean connect,boolean preferIncoming){
        super.resetMergeRelation(source,connect,preferIncoming);
        if(TypeChecker.isInstance(source,
                uConstraintClass!=null ? uConstraintClass
                        :(uConstraintClass= classForName ("JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint")))){
            UConstraint sUConstraint=(UConstraint)source;
            Object[] consts = sUConstraint.getConstrainedElements ().toArray ();
            for (int i = 0; i < consts.length; i++) {
                UModelElement constTmp = (UModelElement) consts[i];
                List tmpConsts = constTmp.getConstraints ();
                if(!DrawingUtil.containsEquivalent(tmpConsts, constraint, connect)){
                    sUConstraint.removeConstrainedElement (constTmp);
                    constTmp.removeConstraint (sUConstraint);
                    constraint.addConstrainedElement (constTmp);
                    constTmp.addConstraint (constraint);
                }
            }
        }
    }
    /**
     * Converts ClassNotFoundException into the unchecked NoClassDefFoundError so the lazy Class
     * fields can be filled inline.
     */
    public static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
