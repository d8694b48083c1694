/*
 * Links a JUParameter to its type by passing the names and index stored by setNames to
 * addTypeExpression. setNames must be called before addRelations, because names starts out null.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.java.JUParameter;

import java.util.List;

public class ParameterLinker
        extends TypeResolver {

    private String[] names;

    private JUParameter parameter;

    private int index = 0;

    public ParameterLinker(JUParameter param, StringRows dtd) {
        super(param, dtd);
        this.parameter = param;
    }

    public void setNames(String[] nms, int n) {
        this.names = nms;
        this.index = n;
    }

    public void addRelations(
            JomtEntityStore map, List mmri) {
        addTypeExpression(map, mmri,
                names, index);
    }
}
