/*
 * Numbers the messages of a sequence diagram and finds lifelines by position. numberMessages
 * collects the top-level messages (those without an activator), orders them top to bottom, and
 * assigns nested indexes (1, 1.1, 1.1.1, 2) or flat ones (1, 2, 3), depending on the diagram's
 * flag. Each numbering step follows the message's target activation: its topmost outgoing message
 * and that message's chain of successors receive the following indexes, recursing into their own
 * activations. Branches get letter suffixes such as 1-A, 1-B. The presentation interfaces used for
 * TypeChecker tests are loaded by name and cached in static fields.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.USequenceDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Utility that handles auto numbering of messages and lifeline lookup in sequence diagrams
 */
public class SequenceDiagramLayoutUtil
{

    public static Class activityDiagramClass;
    public static Class classifierRoleClass;
    public static Class messagePresentationClass;

    public SequenceDiagramLayoutUtil()
    {
    }

    /**
     * Returns the lifeline length of the first classifier role presentation in the diagram, or 300
     * when there is none.
     */
    public static double getDefaultLifelineLength( UDiagram udiagram )
    {
        for (Iterator iterator = udiagram.getPresentations().iterator(); iterator
                .hasNext();)
        {
            IUPresentation iupresentation = (IUPresentation) iterator.next();
            if (TypeChecker.isInstanceOf(iupresentation,
                    classifierRoleClass == null ? (classifierRoleClass = loadClass(
                            "JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation"))
                            : classifierRoleClass))
                return ((IClassifierRolePresentation) iupresentation)
                        .getLifelineLength();
        }

        return 300D;
    }

    /**
     * Returns the first classifier role, in presentation order, whose lifeline hit box contains
     * the point, or null.
     */
    public static IClassifierRolePresentation findLifelineAt(
            USequenceDiagram usequencediagram, Pnt2d pnt2d )
    {
        for (Iterator iterator = usequencediagram.getPresentations()
                .iterator(); iterator.hasNext();)
        {
            IUPresentation iupresentation = (IUPresentation) iterator.next();
            if (TypeChecker.isInstanceOf(iupresentation,
                    classifierRoleClass == null ? (classifierRoleClass = loadClass(
                            "JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation"))
                            : classifierRoleClass))
            {
                IClassifierRolePresentation iclassifierrolepresentation = (IClassifierRolePresentation) iupresentation;
                Pnt2d pnt2d1 = iclassifierrolepresentation.getLifelineLocation();
                Rectangle rectangle = new Rectangle();
                // The hit box is 10 wide and centred on the lifeline, and starts 5 above its top.
                // For a lifeline at (100, 50) with length 300, it spans x 95 to 105 and y 45 to
                // 345. Rectangle keeps integer bounds, so setRect widens the box to enclose
                // fractional values.
                rectangle.setRect(pnt2d1.x - 5D, pnt2d1.y - 5D, 10D,
                        iclassifierrolepresentation.getLifelineLength());
                if (rectangle.contains(pnt2d))
                    return iclassifierrolepresentation;
            }
        }

        return null;
    }

    public static void numberMessages( USequenceDiagram usequencediagram )
    {
        List list = collectNumberableMessages(usequencediagram);
        list = sortByVerticalPosition(list);
        // Top-level numbering always starts at 1.
        String index = "1";
        if (usequencediagram.isFlatMessageIndex())
        {
            IMessagePresentation imessagepresentation;
            // In flat mode each call returns the next free number after the message and everything
            // under its activation. For example, a top message with two nested calls takes 1, 2
            // and 3, and the next top message starts at 4.
            for (Iterator iterator = list.iterator(); iterator.hasNext(); index = numberFlatMessage(
                    index, imessagepresentation))
                imessagepresentation = (IMessagePresentation) iterator.next();

        } else
        {
            IMessagePresentation imessagepresentation1;
            // index stays a plain integer here because assignMessageIndex only changes its own
            // copy, so nextIndex turns 1 into 2 whatever suffixes the nested messages received.
            for (Iterator iterator1 = list.iterator(); iterator1.hasNext(); index = nextIndex(index))
            {
                imessagepresentation1 = (IMessagePresentation) iterator1
                        .next();
                assignMessageIndex(index, imessagepresentation1);
            }

        }
    }

    public static List collectNumberableMessages(
            USequenceDiagram usequencediagram )
    {
        List list = usequencediagram.getPresentations();
        ArrayList arraylist = new ArrayList();
        for (Iterator iterator = list.iterator(); iterator.hasNext();)
        {
            IUPresentation iupresentation = (IUPresentation) iterator.next();
            if (TypeChecker.isInstanceOf(iupresentation,
                    messagePresentationClass == null ? (messagePresentationClass = loadClass(
                            "JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation"))
                            : messagePresentationClass))
            {
                IMessagePresentation imessagepresentation = (IMessagePresentation) iupresentation;
                // Branch messages that cannot parent a branch are left out; they are numbered
                // through their parent's branch list instead.
                if (imessagepresentation.isBranchMessage()
                        && !imessagepresentation.canBeParentMessageOfBranch())
                    continue;
                UMessage umessage = (UMessage) imessagepresentation.getModel();
                // Only messages without an activator are top level; messages with an activator are
                // reached later through the activation walk.
                if (umessage.getActivator() == null)
                    arraylist.add(iupresentation);
            }
        }

        return arraylist;
    }

    /**
     * A selection sort on the y of each message's first point. On every pass the minimum is moved
     * to the output and removed from the input, so the caller's list ends up empty. For y values
     * 50, 20 and 80, the result is 20, 50, 80. Because of the strict comparison, the earlier
     * message wins a tie.
     */
    public static List sortByVerticalPosition( List list )
    {
        List list1 = new ArrayList();
        double d = Double.MAX_VALUE;
        IMessagePresentation imessagepresentation = null;

        int i = 0;
        int j = list.size();
        for (int k = 0; k < j; k++)
        {
            double d1 = Double.MAX_VALUE;
            IMessagePresentation imessagepresentation1;
            for (Iterator iterator = list.iterator(); iterator.hasNext(); imessagepresentation1 = null)
            {
                imessagepresentation1 = (IMessagePresentation) iterator.next();
                if (d1 <= imessagepresentation1.getAllPoints()[0].y)
                    continue;
                d1 = imessagepresentation1.getAllPoints()[0].y;
                imessagepresentation = imessagepresentation1;
            }

            list1.add(i++, imessagepresentation);
            list.remove(imessagepresentation);
        }

        return list1;
    }

    /**
     * A message that has branches already carries the -A suffix, so its branches continue from -B;
     * otherwise they start at -A. Example: 1-A gives its branches 1-B and 1-C.
     */
    public static void assignBranchIndexes( String s, IMessagePresentation imessagepresentation )
    {
        String s1 = null;
        if (!imessagepresentation.hasBranchMessage())
            s1 = appendBranchSuffix(s);
        else
            s1 = nextBranchSuffix(s);
        List list = imessagepresentation.getSortBranchMessage();
        IMessagePresentation imessagepresentation1;
        for (Iterator iterator = list.iterator(); iterator.hasNext(); s1 = nextBranchSuffix(s1))
        {
            imessagepresentation1 = (IMessagePresentation) iterator.next();
            assignMessageIndex(s1, imessagepresentation1);
        }

    }

    /**
     * A message with branches takes the -A form of the index; otherwise it takes the index
     * unchanged. Its branches are numbered next, then the messages under its activation.
     */
    public static void assignMessageIndex( String s, IMessagePresentation imessagepresentation )
    {
        if (imessagepresentation.hasBranchMessage())
        {
            s = appendBranchSuffix(s);
            imessagepresentation.setIndex(s);
        } else
        {
            imessagepresentation.setIndex(s);
        }
        assignBranchIndexes(s, imessagepresentation);
        // The target presentation must be an activation, otherwise the cast throws
        // ClassCastException.
        IActivationPresentation iactivationpresentation = (IActivationPresentation) imessagepresentation
                .getTargetPresentation();
        IMessagePresentation imessagepresentation1 = iactivationpresentation
                .getTopestOutMessage();
        if (imessagepresentation1 == null)
            return;
        // Messages under the activation count up from index.1: under 1 they are 1.1, 1.2, and a
        // call nested under 1.1 becomes 1.1.1.
        String s1 = appendSubIndex(s);
        IMessagePresentation imessagepresentation2 = imessagepresentation1;
        while (imessagepresentation2 != null)
        {
            // Return messages get no index and do not advance the counter, but the walk continues
            // through them to their successors.
            if (!imessagepresentation2.isReturnMsgPresentation())
            {
                assignMessageIndex(s1, imessagepresentation2);
                s1 = nextSubIndex(s1);
            }
            UMessage umessage = (UMessage) imessagepresentation2.getModel();
            List list = umessage.getSuccessors();
            // Only the first successor, and only its first presentation, is followed. The walk
            // ends when successors are null or empty, or when that message has no presentation.
            if (list == null)
                break;
            if (list.size() < 1)
            {
                imessagepresentation2 = null;
                continue;
            }
            UMessage umessage1 = (UMessage) list.get(0);
            List list1 = umessage1.getPresentations();
            if (list1 == null || list1.size() <= 0)
            {
                imessagepresentation2 = null;
                continue;
            }
            imessagepresentation2 = (IMessagePresentation) list1.get(0);
        }
    }

    /**
     * Keeps the part before the first dot and adds one: 3 gives 4, and 1.2 gives 2.
     */
    public static String nextIndex( String s )
    {
        String s1 = null;
        int i = s.indexOf('.');
        if (i == -1)
            s1 = s;
        else
            s1 = s.substring(0, i);
        int j = Integer.parseInt(s1);
        j++;
        return Integer.toString(j);
    }

    public static String appendSubIndex( String s )
    {
        return s + ".1";
    }

    public static String appendBranchSuffix( String s )
    {
        return s + "-" + 'A';
    }

    /**
     * Increments the character code of the first character after the last dash and drops the rest,
     * so 1-A becomes 1-B and 1.1-B becomes 1.1-C. With no dash, -A is appended.
     */
    public static String nextBranchSuffix( String s )
    {
        String s2 = null;
        int i = s.lastIndexOf('-');
        String s1;
        if (i == -1)
            s1 = s + "-A";
        else
        {
            // advance the branch letter after the last '-'
            String s3 = s.substring(i + 1);
            int j = s3.charAt(0);
            j++;
            s3 = Character.toString((char) j);
            s2 = s.substring(0, i + 1);
            s1 = s2 + s3;
        }
        return s1;
    }

    /**
     * Adds one to the number after the last dot, so 1.1 becomes 1.2 and 1.1.9 becomes 1.1.10. With
     * no dot, .1 is appended.
     */
    public static String nextSubIndex( String s )
    {
        String s1;
        int i = s.lastIndexOf('.');
        if (i == -1)
        {
            s1 = s + ".1";
        } else
        {
            int j = Integer.parseInt(s.substring(i + 1));
            j++;
            String s2 = s.substring(0, i + 1);
            s1 = s2 + Integer.toString(j);
        }
        return s1;
    }

    /**
     * Sets this message's index, numbers its branches, then numbers its activation's messages
     * starting from the next integer after the message's own index. It returns the integer that
     * follows the last one used.
     */
    public static String numberFlatMessage( String s, IMessagePresentation imessagepresentation )
    {
        if (imessagepresentation.hasBranchMessage())
        {
            s = appendBranchSuffix(s);
            imessagepresentation.setIndex(s);
        } else
        {
            imessagepresentation.setIndex(s);
        }
        String s1 = s;
        // Branch numbering runs off the lettered index, and the number it returns is not kept.
        assignFlatBranchIndexes(s, imessagepresentation);
        // The next integer comes from the part before any dash, so 2-A gives 3.
        String s2 = nextFlatIndex(s1);
        IActivationPresentation iactivationpresentation = (IActivationPresentation) imessagepresentation
                .getTargetPresentation();
        IMessagePresentation imessagepresentation1 = iactivationpresentation
                .getTopestOutMessage();
        if (imessagepresentation1 == null)
            return s2;
        for (IMessagePresentation imessagepresentation2 = imessagepresentation1; imessagepresentation2 != null;)
        {
            if (!imessagepresentation2.isReturnMsgPresentation())
                s2 = numberFlatMessage(s2, imessagepresentation2);
            UMessage umessage = (UMessage) imessagepresentation2.getModel();
            List list = umessage.getSuccessors();
            if (list == null)
                break;
            if (list.size() < 1)
            {
                imessagepresentation2 = null;
                continue;
            }
            UMessage umessage1 = (UMessage) list.get(0);
            List list1 = umessage1.getPresentations();
            if (list1 == null || list1.size() <= 0)
            {
                imessagepresentation2 = null;
                continue;
            }
            imessagepresentation2 = (IMessagePresentation) list1.get(0);
        }

        return s2;
    }

    public static void assignFlatBranchIndexes( String s, IMessagePresentation imessagepresentation )
    {
        String s1 = null;
        if (!imessagepresentation.hasBranchMessage())
            s1 = appendBranchSuffix(s);
        else
            s1 = nextBranchSuffix(s);
        List list = imessagepresentation.getSortBranchMessage();
        IMessagePresentation imessagepresentation1;
        for (Iterator iterator = list.iterator(); iterator.hasNext(); s1 = nextBranchSuffix(s1))
        {
            imessagepresentation1 = (IMessagePresentation) iterator.next();
            numberFlatMessage(s1, imessagepresentation1);
        }

    }

    /**
     * Keeps the part before the first dash and adds one: 4 gives 5, and 4-A gives 5.
     */
    public static String nextFlatIndex( String s )
    {
        String s1 = null;
        int i = s.indexOf('-');
        if (i == -1)
            s1 = s;
        else
            s1 = s.substring(0, i);
        int j = Integer.parseInt(s1);
        j++;
        return Integer.toString(j);
    }

    /**
     * Throws NoClassDefFoundError instead of returning null when the name cannot be resolved.
     */
    public static Class loadClass( String s )
    {
        Class class_ = null;
        try
        {
            class_ = Class.forName(s);
        } catch (ClassNotFoundException _ex)
        {
            throw new NoClassDefFoundError(_ex.getMessage());
        }
        return class_;
    }
}
