/*
 * Writes a UML subsystem as an XMI Subsystem element and registers the digester rules that rebuild
 * one when reading. On top of the inherited package output, it adds the isInstantiable and
 * isActive attributes. It also writes structural and behavioral features inside one
 * Classifier.feature wrapper, which is opened only when at least one feature is written.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.util.Iterator;
import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class SubsystemXmiWriter extends PackageMapping
{

    private USubsystem element;
    public static Class subsystemImplClass;
    public static Class generalizationClass;

    public SubsystemXmiWriter( USubsystem beingWritten )
    {
        super( beingWritten );
        this.element = beingWritten;
        this.elementTag = "Subsystem";
    }

    public void addAttributes( AttributesImpl attributes )
    {
        super.addAttributes( attributes );

        // isInstantiable
        String isInstantiable = String.valueOf( element.isInstantiable() );
        // The boolean is written as the text true or false through String.valueOf; isActive below
        // is handled the same way.
        xmiWriter.addAttribute( attributes, "isInstantiable", isInstantiable );

        //isActive
        String isActive = String.valueOf( element.isActive() );
        xmiWriter.addAttribute( attributes, "isActive", isActive );

    }

    public static void registerRules()
    {
        // Elements matched by the Subsystem pattern create a USubsystemImp, whose class is loaded
        // once and cached in subsystemImplClass.
        digester.addObjectCreate
                ( "!*/Subsystem",
                  ( subsystemImplClass == null )
                  ? ( subsystemImplClass
                      = loadClass( "JP.co.obnevio.caddies.uml.ModelManagement.USubsystemImp" ) )
                  : subsystemImplClass );
        // The shared model-element and generalizable-element rules are added for the same tag
        // name.
        ModelElementXmiWriter.addCommonRules( "Subsystem" );
        GeneralizableElementXmi.addCommonRules( "Subsystem" );
        // Maps the isInstantiable attribute to the instantiable property and isActive to active,
        // the reverse of what addAttributes writes.
        digester.addSetProperties( "!*/Subsystem", "isInstantiable",
                                   "instantiable" );
        digester.addSetProperties( "!*/Subsystem", "isActive", "active" );
        // Each child of the generalization container is passed to the subsystem through
        // addGeneralization, with the UGeneralization class name given as the parameter type.
        digester.addSetNext(
                "!*/Subsystem/GeneralizableElement.generalization/?",
                "addGeneralization",
                ( generalizationClass == null )
                ? ( generalizationClass
                    = loadClass( "JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization" ) )
                .getName()
                : generalizationClass.getName() );

    }

    public void writeContents() throws SAXException
    {
        super.writeContents();
        String parent = "Subsystem";

        String classifiersParent =
                "Classifier" + "." + "feature";

        // Both loops share this flag, so structural and behavioral features end up under a single
        // Classifier.feature element.
        boolean setParent = false;

        List featureList = element.getStructuralFeatures();
        // Features are written only when checkEnabled is set; a null or empty list writes nothing
        // and opens no wrapper.
        if( featureList != null && checkEnabled )
        {
            Iterator it = featureList.iterator();
            while( it.hasNext() )
            {
                Object feature = it.next();
                if( !setParent )
                {
                    xmiWriter.startElement( "org.omg.xmi.namespace.UML",
                                              classifiersParent );
                    setParent = true;
                }
                // Each entry is cast to IExObservable, so an entry of any other type throws
                // ClassCastException.
                idRegistry.writeObservable( (IExObservable)feature );
            }
        }
        List serviceList = element.getBehavioralFeatures();
        if( serviceList != null && checkEnabled )
        {
            Iterator it = serviceList.iterator();
            while( it.hasNext() )
            {
                Object op = it.next();
                if( !setParent )
                {
                    xmiWriter.startElement( "org.omg.xmi.namespace.UML",
                                              classifiersParent );
                    setParent = true;
                }
                idRegistry.writeObservable( (IExObservable)op );
            }
        }
        // The wrapper is closed only if it was opened, which keeps the start and end tags
        // balanced.
        if( setParent == true )
        {
            xmiWriter.endElement( "org.omg.xmi.namespace.UML",
                                    classifiersParent );
        }
    }


    public static Class loadClass( String className )
    {
        try
        {
            return Class.forName( className );
        }
        catch( ClassNotFoundException exception )
        {
            throw new NoClassDefFoundError( exception.getMessage() );
        }
    }


}
