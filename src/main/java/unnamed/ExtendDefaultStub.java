/*
 * A DefaultStubBase subclass that adds no members of its own.
 */
package unnamed;


public class ExtendDefaultStub extends DefaultStubBase
{
    public ExtendDefaultStub()
    {
    }
}
