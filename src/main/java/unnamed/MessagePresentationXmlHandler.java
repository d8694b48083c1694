/*
 * Writes and reads message presentations as "MessagePresentation" XML elements. It adds an index
 * attribute, three visibility flags, and lists of branch and parent messages on top of the
 * binary-relation presentation data. registerRules maps the same attributes and child lists back
 * onto properties when reading.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;

import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class MessagePresentationXmlHandler extends BinaryRelationPresentationPersister{

	private IMessagePresentation presentation;
	public static Class messagePresentationClass = null;
	public static Class iMessagePresentationClass = null;
	
	public MessagePresentationXmlHandler(){
		
	}
	
	public MessagePresentationXmlHandler(IMessagePresentation ip){
		super(ip);
		elementTag = "MessagePresentation";
		presentation = ip;
	}
	
	/**
	 * The index is written only when non-null, while the three visibility flags are always
	 * written.
	 */
	public void writeAttributes(AttributesImpl attrs){
		super.writeAttributes(attrs);
		String str = presentation.getIndex();
		if(str != null)
			XmiWriter.addAttribute(attrs, "index", str);
		String str1 = String.valueOf(presentation.getParameterVisibility());
		XmiWriter.addAttribute(attrs, "parameterVisibility", str1);
		str1 = String.valueOf(presentation.getParameterTypeVisibility());
		XmiWriter.addAttribute(attrs, "parameterTypeVisibility", str1);
		str1 = String.valueOf(presentation.getReturnValueVisibility());
		// The attribute is "retValueVisibility"; registerRules maps it back to the property
		// "returnValueVisibility".
		XmiWriter.addAttribute(attrs, "retValueVisibility", str1);
	}
	
	/**
	 * Each message list is written only when it is non-null and non-empty, so an empty list leaves
	 * no wrapper element.
	 */
	public void writeBody()throws SAXException{
		super.writeBody();
		List list = presentation.getAllBrachMessage();
		if(list != null && list.size() > 0)
			writeList("MessagePresentation.branchMessage", list);
		List list1 = presentation.getAllBrachParentMessage();
		if(list1 != null && list1.size() > 0)
			writeList("MessagePresentation.parentMessage", list1);
	}
	
	public static void registerRules(){
		// The concrete class is loaded only on first use and then cached.
		SharedDigester.addObjectCreate("!*/MessagePresentation", messagePresentationClass == null ? (messagePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation")) : messagePresentationClass);
		XmiWriterBase.addCommonRules("MessagePresentation");
		JomtPresentationXmi.addCommonRules("MessagePresentation");
		BinaryRelationPresentationPersister.addCommonRules("MessagePresentation");
		SharedDigester.addSetProperties("!*/MessagePresentation", "index", "index");
		SharedDigester.addSetProperties("!*/MessagePresentation", "parameterVisibility", "parameterVisibility");
		SharedDigester.addSetProperties("!*/MessagePresentation", "parameterTypeVisibility", "parameterTypeVisibility");
		SharedDigester.addSetProperties("!*/MessagePresentation", "retValueVisibility", "returnValueVisibility");
		// Each child of a branchMessage or parentMessage wrapper is passed to addBrachMessage or
		// addBrachParentMessage on the enclosing presentation; both rules share the cached
		// interface class.
		SharedDigester.addSetNext("!*/MessagePresentation.branchMessage/?", "addBrachMessage", (iMessagePresentationClass == null ? iMessagePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation") : iMessagePresentationClass).getName());
		SharedDigester.addSetNext("!*/MessagePresentation.parentMessage/?", "addBrachParentMessage", (iMessagePresentationClass == null ? iMessagePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation") : iMessagePresentationClass).getName());
	}

	public static Class loadClass(String s){
	    Class class1;
	    try{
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
