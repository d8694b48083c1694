/*
 * Wraps a UComment model element, exposing its body as the name and keeping the annotated-element
 * link consistent on both sides. Each mutator records the comment, and any element it touches,
 * with EntityStore.recordModifyIfActive before changing them. validate reports a missing
 * presentation, broken annotated-element links and a null body, then runs the superclass checks.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UCommentImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import java.util.Iterator;
import java.util.List;

import unnamed.EntityStore;
import unnamed.TypeChecker;

public class SimpleComment extends SimpleModelElement
{
    /**
     * Set only through setElement, and stays null until a comment or null is passed there.
     */
    private UComment uComment;

    public SimpleComment()
    {
    }

    public SimpleComment(EntityStore entityStore)
    {
        super(entityStore);
    }

    public SimpleComment(EntityStore entityStore, UComment uComment1)
    {
        super(entityStore);
        setElement(uComment1);
    }

    public void setElement(UElement uelement)
    {
        // Any other element type leaves uComment as it was, and null clears it; the superclass
        // still receives every element.
        if(TypeChecker.isInstance(uelement, class$JP$co$esm$caddies$uml$Foundation$Core$UComment == null ? (class$JP$co$esm$caddies$uml$Foundation$Core$UComment = class$("JP.co.obnevio.caddies.uml.Foundation.Core.UComment")) : class$JP$co$esm$caddies$uml$Foundation$Core$UComment) || uelement == null)
            uComment = (UComment)uelement;
        super.setElement(uelement);
    }

    public UComment createComment(UNamespace uNamespace)
    {
        UComment uComment1 = new UCommentImp();
        entityStore.addEntity(uComment1);
        setElement(uComment1);
        setNamespace(uNamespace, uComment1);
        return uComment1;
    }

    /**
     * Observers are notified before the body changes.
     */
    public void setName(String s)
    {
        EntityStore.recordModifyIfActive(uComment);
        notifyObserverModels();
        uComment.setBody(s);
    }

    public String getName()
    {
        return uComment.getBody();
    }

    /**
     * A null element is still added to the comment's list, but with no inverse update;
     * validateAnnotatedElement later reports it as NULL.
     */
    public void addAnnotatedElement(UModelElement uModelElement)
    {
        EntityStore.recordModifyIfActive(uComment);
        if(uModelElement != null)
        {
            EntityStore.recordModifyIfActive(uModelElement);
            uModelElement.addAnnotatedElementInv(uComment);
        }
        uComment.addAnnotatedElement(uModelElement);
    }

    public List getAnnotatedElement()
    {
        return uComment.getAnnotatedElement();
    }

    public void removeAllAnnotatedElements()
    {
        EntityStore.recordModifyIfActive(uComment);
        // Iterates an array copy taken before any removal, clearing the inverse link on each
        // non-null element, and then empties the comment's own list.
        Object aobj[] = uComment.getAnnotatedElement().toArray();
        for(int i = 0; i < aobj.length; i++)
        {
            UModelElement uModelElement = (UModelElement)aobj[i];
            if(uModelElement != null)
            {
                EntityStore.recordModifyIfActive(uModelElement);
                uModelElement.removeAnnotatedElementInv(uComment);
            }
        }

        uComment.removeAllAnnotatedElements();
    }

    public void removeAnnotatedElement(UModelElement uModelElement)
    {
        EntityStore.recordModifyIfActive(uComment);
        if(uModelElement != null)
        {
            EntityStore.recordModifyIfActive(uModelElement);
            uModelElement.removeAnnotatedElementInv(uComment);
        }
        uComment.removeAnnotatedElement(uModelElement);
    }

	public void remove() {
		// Detaches every annotation first, so that no element keeps this comment in its inverse
		// list after removal.
		this.removeAllAnnotatedElements();
        super.remove();
    }

	public void changeMergeParent(UElement parentToAdd) {
		super.changeMergeParent(parentToAdd);
		// After the superclass merge handling, only the comment's side of the annotation link is
		// emptied.
		uComment.removeAllAnnotatedElements();
	}

	public void removeElementFromEntityStore() {
		super.removeElementFromEntityStore();
	}

	public void resetMergeRelation(UElement mergedUml, boolean isCheckID, boolean isChangeProperty) {
		super.resetMergeRelation(mergedUml, isCheckID, isChangeProperty);
	}

    public void validate()
    {
        validatePresentation();
        validateAnnotatedElement();
        validateBody();
        super.validate();
    }

    /**
     * A missing presentation list and an empty one are both reported as a null error.
     */
    private void validatePresentation()
    {
        List list = uComment.getPresentations();
        if(list == null || list.isEmpty())
            nullErrorMsg(uComment, "presentation");
    }

    /**
     * Each entry must be non-null, be present in the entity store and list this comment among its
     * inverse annotations.
     */
    private void validateAnnotatedElement()
    {
        List list = uComment.getAnnotatedElement();
        for(Iterator iterator = list.iterator(); iterator.hasNext();)
        {
            UModelElement uModelElement = (UModelElement)iterator.next();
            if(uModelElement == null)
            {
                errorWriter.writeError("ERROR : " + uComment + " AnnotatedElements contains NULL.");
            } else
            {
                if(!entityStore.contains(uModelElement))
                    entityStoreErrorMsg(uModelElement, "annotatedElement");
                if(!uModelElement.getAnnotatedElementInv().contains(uComment))
                    inverseErrorMsg(uModelElement, "annotatedElement");
            }
        }

    }

    private void validateBody()
    {
        if(uComment.getBody() == null)
            nullErrorMsg(uComment, "body");
    }

    /**
     * Loads a class by name for the type check, turning a missing class into NoClassDefFoundError.
     */
    public static Class class$(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Cached Class object, filled on first use.
     */
    public static Class class$JP$co$esm$caddies$uml$Foundation$Core$UComment;
}
