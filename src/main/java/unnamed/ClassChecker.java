/*
 * Declares a type test for objects and a lookup of an object's class.
 */
package unnamed;

public abstract interface ClassChecker
{
  public abstract boolean isInstance(Object object, Class type);

  public abstract Class getClassOf(Object object);
}
