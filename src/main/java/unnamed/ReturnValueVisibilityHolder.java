/*
 * Lets a presentation's return-value visibility be set and read.
 */
package unnamed;

public interface ReturnValueVisibilityHolder {

    public abstract void setReturnValueVisibility(boolean flag);

    public abstract boolean getReturnValueVisibility();
}
