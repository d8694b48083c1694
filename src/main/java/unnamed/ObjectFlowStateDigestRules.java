/*
 * Registers the shared-digester rules that rebuild object flow state presentations from
 * "ObjectFlowStatePresentation" elements. registerMappings adds an object-creation rule, then the
 * common rules of five base layers. A handler built with a presentation sets the element tag and
 * keeps it.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IObjectFlowStatePresentation;

public class ObjectFlowStateDigestRules extends SimpleStatePresentationXmi{

	private IObjectFlowStatePresentation presentation;
	public static Class objectFlowStatePresentationClass = null;
	
	public ObjectFlowStateDigestRules()
	{
	}
	
	public ObjectFlowStateDigestRules(IObjectFlowStatePresentation p){
		super(p);
		elementTag = "ObjectFlowStatePresentation";
		presentation = p;
	}
	
	public static void registerMappings(){
		// The concrete class is looked up only on the first call and cached in the static field.
		SharedDigester.addObjectCreate("!*/ObjectFlowStatePresentation", objectFlowStatePresentationClass == null ? (objectFlowStatePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ObjectFlowStatePresentation")) : objectFlowStatePresentationClass);
		XmiWriterBase.addCommonRules("ObjectFlowStatePresentation");
		JomtPresentationXmi.addCommonRules("ObjectFlowStatePresentation");
		RectPresentationPersister.addCommonRules("ObjectFlowStatePresentation");
		LabelPresentationXmi.addCommonRules("ObjectFlowStatePresentation");
		XmiStatePresentationBase.addCommonRules("ObjectFlowStatePresentation");
	}
	
	public static Class loadClass(String className)
    {
        Class class1;
        try
        {
            class1 = Class.forName(className);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            // A missing class becomes an Error, so callers need not handle ClassNotFoundException.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
        return class1;
    }
	
}
