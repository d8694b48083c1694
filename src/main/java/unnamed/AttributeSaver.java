/*
 * Passes the UAttribute, its rows and the parameter names and index set by setType into the
 * inherited type-expression step. Call setType before addRelations, or the step gets null names
 * and index zero.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;

import java.util.List;

public class AttributeSaver extends TypeResolver {
    private String[] paramNames;
    private UAttribute attribute;
    private int paramIndex = 0;

    public AttributeSaver(UAttribute attribute, StringRows rows) {
        super(attribute, rows);
        this.attribute = attribute;
    }

    public void setType(String[] paramNames, int paramIndex) {
        this.paramNames = paramNames;
        this.paramIndex = paramIndex;
    }

    /**
     * Uses whatever setType stored; until then the names are null.
     */
    public void addRelations(JomtEntityStore doc, List relations) {
        this.addTypeExpression(doc, relations, this.paramNames, this.paramIndex);
    }
}
