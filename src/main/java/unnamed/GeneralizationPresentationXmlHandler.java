/*
 * Maps generalization presentations to and from XML elements named "GeneralizationPresentation". A
 * handler built with a presentation sets the element tag and keeps the presentation. registerRules
 * adds the object-creation rule and the common rules of three base layers to the shared digester.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IGeneralizationPresentation;

public class GeneralizationPresentationXmlHandler extends BinaryRelationPresentationPersister{

	private IGeneralizationPresentation presentation;
	/**
	 * Cached once on the first registerRules call and reused after.
	 */
	public static Class generalizationPresentationClass = null;
	
	public GeneralizationPresentationXmlHandler(){
		
	}

	public GeneralizationPresentationXmlHandler(IGeneralizationPresentation igeneralizationpresentation)
    {
        super(igeneralizationpresentation);
        elementTag = "GeneralizationPresentation";
        presentation = igeneralizationpresentation;
    }
	
	public static void registerRules(){
		// The class is loaded only when the cache is still null.
		SharedDigester.addObjectCreate("!*/GeneralizationPresentation", generalizationPresentationClass == null ? (generalizationPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.GeneralizationPresentation")) : generalizationPresentationClass);
		XmiWriterBase.addCommonRules("GeneralizationPresentation");
		JomtPresentationXmi.addCommonRules("GeneralizationPresentation");
		BinaryRelationPresentationPersister.addCommonRules("GeneralizationPresentation");
	}
	
	public static Class loadClass(String s)
    {
        Class class1;
        try
        {
            class1 = Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            // A missing class becomes an Error, so callers need not handle ClassNotFoundException.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
        return class1;
    }
	
}
