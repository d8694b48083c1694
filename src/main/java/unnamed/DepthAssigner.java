/*
 * Sets the stacking depths of presentations on a diagram. assignDepths sorts an array and numbers
 * it downward from the diagram's presentation count. assignNoteDepths places notes and their
 * anchors just below the lowest depth of the other presentations. assignMindMapDepths moves a mind
 * map root one below its children's edges. Each change is followed by notifyObservers, and the
 * interface classes used for type checks are loaded by name on first use and cached in static
 * fields.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INoteAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INotePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DepthAssigner {

    /**
     * Arrays.sort uses natural ordering, so the elements must be Comparable. After sorting,
     * position i gets depth count-(i+1). For example, count 5 and three elements give depths 4, 3
     * and 2. The count comes from the diagram, not from the array length.
     */
    public static void assignDepths(UDiagram diagram, IUPresentation apresentation[])
    {
		int count = PresentationHelper.countPresentations(diagram);
		Arrays.sort(apresentation);
		for(int i = 0; i < apresentation.length; i++)
		{
			IJomtPresentation presentation = (IJomtPresentation)apresentation[i];
			presentation.setDepth(count - (i + 1));
			presentation.notifyObservers();
		}

    }


    /**
     * Elements that are not IJomtPresentation are ignored. An empty list, or one with no such
     * element, returns Integer.MAX_VALUE.
     */
    public static int minDepth(List list)
    {
        int i = Integer.MAX_VALUE;
        for(int j = 0; j < list.size(); j++)
        {
            Object obj = list.get(j);
            if(TypeChecker.isInstance(
									obj, (jomtPresentationClass == null)? (jomtPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation")) :
																									(jomtPresentationClass)))
                i = Math.min(i, ((IJomtPresentation)obj).getDepth());
        }

        return i;

    }

    /**
     * Same as minDepth, but note and note anchor presentations are also left out. Their own depths
     * therefore never lower the base that assignNoteDepths counts down from.
     */
    public static int minDepthExcludingNotes(List list)
    {
        int i = Integer.MAX_VALUE;
        for(int j = 0; j < list.size(); j++)
        {
            Object obj = list.get(j);
            if(TypeChecker.isInstance(
									obj, (jomtPresentationClass == null)? (jomtPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation")) :
																									(jomtPresentationClass)) && !TypeChecker.isInstance
						(obj, (notePresentationClass == null)? (notePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.INotePresentation")) :
																									(notePresentationClass)) && !TypeChecker.isInstance
						(obj, (noteAnchorPresentationClass == null)? (noteAnchorPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.INoteAnchorPresentation")) :
																									(noteAnchorPresentationClass)))
            {
                i = Math.min(i, ((IJomtPresentation)obj).getDepth());
            }
        }

        return i;

    }

    public static void assignNoteDepths(java.util.List list)
    {

        // i is the lowest depth among the other presentations. j counts the depths handed out so
        // far and is incremented before each assignment, so every note and anchor gets a distinct
        // depth below i.
        int i = minDepthExcludingNotes(list);
        int j = 0;

        for(int k = 0; k < list.size(); k++)
        {

            // Every list element is cast, not only notes, so the list must hold only
            // IJomtPresentation objects or this throws ClassCastException.
            IJomtPresentation presentation = (IJomtPresentation)list.get(k);
            if(TypeChecker.isInstance
								(presentation, (notePresentationClass == null)? (notePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.INotePresentation")) :
																									(notePresentationClass)))
            {
                INotePresentation notepresentation = (INotePresentation)presentation;
                if(notepresentation.hasClient())
                {
                    List presentations = notepresentation.getClients();
                    for(int l = 0; l < presentations.size(); l++)
                    {
                        IUPresentation upresentation = (IUPresentation)presentations.get(l);

                        if(TypeChecker.isInstance(
									upresentation, (noteAnchorPresentationClass == null)? (noteAnchorPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.INoteAnchorPresentation")) :
																									(noteAnchorPresentationClass)))
                        {

                            INoteAnchorPresentation noteanchorpresentation =
									(INoteAnchorPresentation)upresentation;
                            j++;
                            // A note's anchors are numbered before the note itself. With i = 10, a
                            // note with two anchors gives the anchors 9 and 8 and the note 7, and
                            // a following note with no client gets 6.
                            noteanchorpresentation.setDepth((i - j));
                            noteanchorpresentation.notifyObservers(null);
                        }
                    }

                }
                j++;
                presentation.setDepth((i - j));
                presentation.notifyObservers(null);
            }
        }

    }


    public static void assignDiagramDepths(UDiagram udiagram)
    {
        assignNoteDepths(udiagram.getPresentations());
    }


    /**
     * Only the root's direct children are considered, through the edge of each child topic.
     */
    public static void assignMindMapDepths(UMindMapDiagram ummindmapdiagram)
    {

        IMMTopicPresentation immtopicpresentation =
									ummindmapdiagram.getRoot();
        List list = immtopicpresentation.getChildren();
        java.util.List list1 = new ArrayList();
        for(int i = 0; i < list.size(); i++)
            list1.add(((IMMTopicPresentation)list.get(i)).getEdge());

        int j = immtopicpresentation.getDepth();
        // If there are no children, j stays at the root's own depth and the root is left
        // untouched. With edge depths 7 and 4, j is 4 and the root becomes 3.
        if(list1.size() > 0)
            j = minDepth(list1);
        // The root moves to one below the lowest edge depth. It stays where it is when it is
        // already there.
        if(list1.size() > 0 && j - 1 != immtopicpresentation.getDepth())
        {
            immtopicpresentation.setDepth(j - 1);
            immtopicpresentation.notifyObservers(null);
        }
    }

    /**
        Used to load a class by name using delayed initialization.

        @param      className A <code>String</code> containing the class name to load at runtime.

        @return     The <code>Class</code> to be initialized.
    */

    public static Class loadClass(String className) {
            // Wraps ClassNotFoundException in NoClassDefFoundError so the lazy loads in the type
            // checks need no exception handling.
            try
                {

                return Class.forName(className);
                }

        catch (ClassNotFoundException ex)
                {
                throw new NoClassDefFoundError(ex.getMessage());
                }

    }

    /**
     * These caches are null until first used. Each one is set once by the ternary that loads it.
     */
    public static Class jomtPresentationClass;
    public static Class notePresentationClass;
    public static Class noteAnchorPresentationClass;
}
