/*
 * Adds no members; it only extends ContainerHandle under another type name.
 */
package unnamed;

public interface PresentationHandle extends ContainerHandle{

}
