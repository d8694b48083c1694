/*
 * ClassChecker that tests assignability from an object's runtime class and returns that class.
 */
package unnamed;

/**
   Checks instanceof and getClass()
*/
public class TypeMatcher implements ClassChecker {
  public boolean isInstance(Object obj, Class cls) {
    // Null is never an instance; getClassOf has no such check and throws NullPointerException on
    // null.
    if (obj == null) return false;
    return cls.isAssignableFrom(obj.getClass());
  }

  public Class getClassOf(Object obj) {
    return obj.getClass();
  }

}
