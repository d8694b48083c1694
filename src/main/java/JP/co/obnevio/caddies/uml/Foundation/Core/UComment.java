/*
 * Declares a comment's body text, set directly or through setEncodeBody, and the list of model
 * elements it annotates.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.List;

/**
 * A comment (note) and the elements it annotates.
 */
public interface UComment extends UModelElement {
    void addAnnotatedElement(UModelElement uElem);
    List getAnnotatedElement();
    void removeAllAnnotatedElements();
    void removeAnnotatedElement(UModelElement uElem);
    void setBody(String body);
    void setEncodeBody(String body);
    String getBody();
}
