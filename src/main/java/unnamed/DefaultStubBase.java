package unnamed;

/**
 * Base of the stand-in elements that mark a place of another element, such as the extend stub.
 */
public class DefaultStubBase {
}
