package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UProcedureExpression;

/**
 * A method: the body that implements an operation (its specification).
 */
public interface UMethod extends UBehavioralFeature {
    UProcedureExpression getBody();
    void setBody(UProcedureExpression body);
    UOperation getSpecification();
    void setSpecification(UOperation specification);
}
