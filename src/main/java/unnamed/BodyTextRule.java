package unnamed;

/**
 * <p>
 * A rule that registers the body text of the element with
 * <code>ObjectRegistry</code> when the element ends.
 * </p>
 */

public class BodyTextRule extends BeanBodyPropertyRule {


    /**
     * @param propertyName name of the property
     */
    public BodyTextRule(String propertyName) {

        super(propertyName);
    }


    /**
     * Only registers bodyText at element end; the inherited end behaviour is not called here.
     */
    public void end(String namespace, String name) throws Exception {

        ObjectRegistry.addItem(bodyText);
    }
}
