/*
 * Declares a constraint's boolean-expression body and its list of constrained elements, which are
 * added, removed singly or cleared, plus an ensureNotApplyItself step.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UBooleanExpression;
import java.util.List;

/**
 * A constraint on model elements.
 */
public interface UConstraint extends UModelElement {
    UBooleanExpression getBody();
    void setBody(UBooleanExpression body);
    List getConstrainedElements();
    void addConstrainedElement(UModelElement element);
    void removeConstrainedElement(UModelElement element);
    void removeAllConstrainedElements();
    void ensureNotApplyItself();
}
