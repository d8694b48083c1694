/*
 * Writes a signal event to XMI, ending with a reference to its signal, and registers the rules
 * that read such events back in. The static registerRules maps each SignalEvent element to a new
 * instance of the implementation class and links nested signal references through setSignal.
 * writeContents emits the inherited content, then an optional SignalEvent.signal element.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.USignal;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USignalEvent;

import org.xml.sax.SAXException;

/**
 * XMI writer for SignalEvent elements.
 */
public class SignalEventWriter extends EventRule
{

    private USignalEvent element;  

    /**
     * Loaded by name on the first registerRules call and kept for later calls; a class stored here
     * beforehand is used instead of loading one.
     */
    public static Class signalEventImplClass;
    public static Class signalClass;
    
    // constructor
    public SignalEventWriter(USignalEvent element)
    {
        super(element);
        
        this.element = element;
        
        elementTag = "SignalEvent";
    }
    
    public static void registerRules()
    {
        // SignalEvent
        digester.addObjectCreate("!*/SignalEvent",
         signalEventImplClass != null ? signalEventImplClass :
          (signalEventImplClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USignalEventImp")));
                
        ModelElementXmiWriter.addCommonRules("SignalEvent");
        
        // The parameter type is passed as a class name, so USignal is resolved once and cached in
        // signalClass just like the implementation class.
        digester.addSetNext("!*/SignalEvent.signal/?", "setSignal",
         (signalClass != null ? signalClass :
          (signalClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.USignal"))).getName());
    }
    
    public void writeContents() throws SAXException
    {
        super.writeContents();

        String tag = "SignalEvent";
        String role = "signal";
        
        // signal
        USignal signal = element.getSignal();
        // With no signal, no SignalEvent.signal element is written at all.
        if (signal != null)
        {
            xmiWriter.startElement("org.omg.xmi.namespace.UML", tag + "." + role);
            writeReference(signal, "Signal");
            xmiWriter.endElement("org.omg.xmi.namespace.UML", tag + "." + role);
        }
    }

    /**
     * Rethrows the checked ClassNotFoundException as NoClassDefFoundError, so callers need no
     * throws clause and a missing class stops rule registration.
     */
    public static Class loadClass(String className)
    {
        try
        {  
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
