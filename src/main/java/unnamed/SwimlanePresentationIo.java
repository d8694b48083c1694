/*
 * Writes and reads a swimlane presentation in an XMI document. writeBody adds, after the inherited
 * body, a reference to the right lane and then to the left lane, each in its own wrapper element
 * and only when it is set. registerRules sets up the shared digester so that reading creates a
 * SwimlanePresentation and applies the common rules of each base level. It also passes lanes found
 * under the same wrapper names to setRightLane and setLeftLane.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ISwimlanePresentation;

import org.xml.sax.SAXException;

public class SwimlanePresentationIo extends LabelPresentationXmi {

    private ISwimlanePresentation presentation;
    /**
     * These class objects are loaded on first use in registerRules and cached here; they are null
     * before that.
     */
    public static Class swimlanePresentationClass;
    public static Class iSwimlanePresentationClass;

    /**
     * This constructor leaves presentation null, so writeBody needs an instance made with the
     * other constructor.
     */
    public SwimlanePresentationIo() {
    }

    public SwimlanePresentationIo(ISwimlanePresentation aSwimlanePresentation) {
        super(aSwimlanePresentation);
        elementTag = "SwimlanePresentation";
        presentation = aSwimlanePresentation;
    }

    public void writeBody() throws SAXException {
        super.writeBody();
        ISwimlanePresentation rightLane = presentation.getRightLane();
        if (rightLane != null) {
            // The wrapper names here must match the rightLane and leftLane patterns in
            // registerRules for a reference to be read back.
            xmiWriter.startElement("http://modeling.example/Jude/namespace/", "SwimlanePresentation.rightLane");
            UPresentationXmi.writeReference(rightLane, "SwimlanePresentation");
            xmiWriter.endElement("http://modeling.example/Jude/namespace/", "SwimlanePresentation.rightLane");
        }
        ISwimlanePresentation leftLane = presentation.getLeftLane();
        if (leftLane != null) {
            xmiWriter.startElement("http://modeling.example/Jude/namespace/", "SwimlanePresentation.leftLane");
            UPresentationXmi.writeReference(leftLane, "SwimlanePresentation");
            xmiWriter.endElement("http://modeling.example/Jude/namespace/", "SwimlanePresentation.leftLane");
        }
    }

    public static void registerRules() {
        SharedDigester.addObjectCreate("!*/SwimlanePresentation", swimlanePresentationClass == null ? (swimlanePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.SwimlanePresentation")) : swimlanePresentationClass);
        XmiWriterBase.addCommonRules("SwimlanePresentation");
        JomtPresentationXmi.addCommonRules("SwimlanePresentation");
        RectPresentationPersister.addCommonRules("SwimlanePresentation");
        LabelPresentationXmi.addCommonRules("SwimlanePresentation");
        // The same cached interface class serves both lane rules; whichever rule runs first loads
        // it.
        SharedDigester.addSetNext("!*/SwimlanePresentation.rightLane/?", "setRightLane", (iSwimlanePresentationClass == null ? (iSwimlanePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ISwimlanePresentation")) : iSwimlanePresentationClass).getName());
        SharedDigester.addSetNext("!*/SwimlanePresentation.leftLane/?", "setLeftLane", (iSwimlanePresentationClass == null ? (iSwimlanePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ISwimlanePresentation")) : iSwimlanePresentationClass).getName());
    }

    /**
     * A missing class becomes NoClassDefFoundError, an unchecked Error, so callers need not handle
     * a checked exception.
     */
    public static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
