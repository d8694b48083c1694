/*
 * Declares a usage dependency that also carries an integer icon type.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

/**
 * A usage dependency.
 */
public interface UUsage extends UDependency {
    void setIconType(int i);
    int getIconType();
}
