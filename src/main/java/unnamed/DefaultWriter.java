/*
 * ElementWriterBase subclass that also implements ElementQueryMediator and adds no members.
 */
package unnamed;

public class DefaultWriter extends ElementWriterBase implements ElementQueryMediator {

    public DefaultWriter() {}

}
