package JP.co.obnevio.caddies.uml.ModelManagement;

/**
 * A model: a package that is the root of a project or of a part of it.
 */
public interface UModel extends UPackage {
}
