package unnamed;

/**
 * Two separate flags on a presentation: whether parameters are shown, and whether their types are
 * shown.
 */
public interface ParameterVisibility {

/**
* Sets whether the parameters are shown.
*/
public void setParameterVisibility(boolean parameterVisibility);

/**
* Sets whether the parameter types are shown.
*/
public void setParameterTypeVisibility(boolean parameterTypeVisibility);


/**
        return the paramater visibility of the presentation
*/

public boolean getParameterVisibility();

/**
        return the paramater type visibility of the presentation
*/

public boolean getParameterTypeVisibility();


}
