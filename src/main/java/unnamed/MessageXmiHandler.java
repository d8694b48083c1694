/*
 * Reads and writes UML Message elements as XMI. registerRules adds static digester rules that
 * create a UMessageImp for each Message tag, copy its index and returnValue attributes, and attach
 * its member children to it. An instance wraps one UMessage. addAttributes adds its attributes,
 * and writeContents emits each member inside a "Message.<member>" element in the UML namespace,
 * skipping null members. Class objects named in the rules are loaded on first use and cached in
 * the static fields.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteraction;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UGuard;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * UMessage XMI出力クラス。
 *
 */
public class MessageXmiHandler extends ModelElementXmiWriter {

	/**
	 * The message being written; the same object is also handed to the superclass.
	 */
	private UMessage element;

	/**
	 *
	 * @param element_ MessageImp
	 */
	public MessageXmiHandler(final UMessage element_) {
		super(element_);
		element = element_;
		// elementTag names the XMI element this writer emits; it matches the "Message" patterns
		// registered in registerRules.
		elementTag = "Message";
	}

	/**
	 * Lazily filled caches for the classes named in the digester rules; each is set the first time
	 * registerRules finds it null.
	 */
	public static Class umessageImplClass;
	public static Class uguardClass;
	public static Class uclassifierRoleClass;
	public static Class umessageClass;
	public static Class uactionClass;
	public static Class uassociationRoleClass;
	public static Class uinteractionClass;


	public static void registerRules() {

		// Messageの生成
		digester.addObjectCreate("!*/Message",
				umessageImplClass == null ?
						(umessageImplClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessageImp")) :
							umessageImplClass);
		// Attaches the rules shared by all model elements to the Message pattern before the
		// Message-specific ones.
		addCommonRules("Message");
		// Messageの属性
		digester.addSetProperties("!*/Message", "index", "index");
		digester.addSetProperties("!*/Message", "returnValue", "returnValue");
		// Messageのメンバ
		final String guardCName = uguardClass == null ?
				(uguardClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UGuard")).getName() : uguardClass.getName();
		// The guard child is handed to the message through setGuard, typed by the UGuard class
		// name.
		digester.addSetNext("!*/Message.guard/?",
				"setGuard", guardCName);

		final String uclassifierrolClass = uclassifierRoleClass == null ?
				(uclassifierRoleClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole")).getName() : uclassifierRoleClass.getName();
		// A sender child sets the message's sender, and a second rule on the same pattern calls
		// addSenderInv with the UMessage type; receiver repeats this pairing with addReceiverInv.
		digester.addSetNext("!*/Message.sender/?",
				"setSender", uclassifierrolClass);
		digester.addCallMethod("!*/Message.sender/?",
				"addSenderInv",
				umessageClass == null ?
						(umessageClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage")).getName() : umessageClass.getName());
		digester.addSetNext("!*/Message.receiver/?",
				"setReceiver", uclassifierrolClass);
		digester.addCallMethod("!*/Message.receiver/?",
				"addReceiverInv",
				umessageClass == null ?
						(umessageClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage")).getName() : umessageClass.getName());
		digester.addSetNext("!*/Message.action/?",
				"setAction", uactionClass == null ?
						(uactionClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction")).getName() : uactionClass.getName());
		// The same pairing holds for action and predecessor: after setAction, setMessage is called
		// with the UMessage type, and each predecessor is added with addPredecessor and then
		// addSuccessor.
		digester.addCallMethod("!*/Message.action/?",
				"setMessage", umessageClass == null ?
						(umessageClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage")).getName() : umessageClass.getName());
		digester.addSetNext("!*/Message.activator/?",
				"setActivator", umessageClass == null ?
						(umessageClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage")).getName() : umessageClass.getName());
		digester.addSetNext("!*/Message.predecessor/?",
				"addPredecessor", umessageClass == null ?
						(umessageClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage")).getName() : umessageClass.getName());
		digester.addCallMethod("!*/Message.predecessor/?",
				"addSuccessor", umessageClass == null ?
						(umessageClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage")).getName() : umessageClass.getName());
		digester.addSetNext("!*/Message.communicationConnection/?",
				"setCommunicationConnection", uassociationRoleClass == null ?
						(uassociationRoleClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationRole")).getName() : uassociationRoleClass.getName());
		digester.addSetNext("!*/Message.interaction/?",
				"setInteraction", uinteractionClass == null ?
						(uinteractionClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteraction")).getName() : uinteractionClass.getName());

	}

	public void addAttributes(final AttributesImpl attributes) {

		super.addAttributes(attributes);

		// index is written whenever it is non-null, even when empty, while returnValue below is
		// written only when non-empty.
		final String index = element.getIndex();

		if (index != null) {
			xmiWriter.addAttribute(attributes, "index", index);
		}

		String returnValue = element.getReturnValue();

		if (returnValue != null && returnValue.length() > 0) {
			// When the flag is set, the stored return value is replaced by a generated name: with
			// IdCounter.count at 5 the attribute becomes "element5" and the shared counter moves
			// to 6, so each such message gets a distinct name.
			if (isFlagSet()) {
				returnValue = "element".concat(String.valueOf((IdCounter.count++)));
			}

			xmiWriter.addAttribute(attributes, "returnValue", returnValue);
		}
	}

	public void writeContents() throws SAXException {

		// Superclass contents come first, then the members in a fixed order: guard, sender,
		// receiver, action, activator, predecessor, communicationConnection, interaction.
		super.writeContents();

		final String namesc = "org.omg.xmi.namespace.UML";
		final String prefix = "Message";
		String tag = "";
		String fqtag = "";

		tag = "guard";
		final UGuard guard = element.getGuard();

		if (guard != null) {
			fqtag = prefix + "." + tag;
			xmiWriter.startElement(namesc, fqtag);
			// Unlike the reference members, guard and action are written in full inside their
			// element.
			idRegistry.writeObservable((IExObservable) guard);
			xmiWriter.endElement(namesc, fqtag);
		}

		tag = "sender";
		final UClassifierRole sender = element.getSender();

		if (sender != null) {
			fqtag = prefix + "." + tag;
			xmiWriter.startElement(namesc, fqtag);

			// Sender, receiver, activator, communicationConnection and interaction are written as
			// references tagged with their metaclass name.
			writeReference(sender, "ClassifierRole");

			xmiWriter.endElement(namesc, fqtag);
		}

		tag = "receiver";
		final UClassifierRole receiver = element.getReceiver();

		if (receiver != null) {
			fqtag = prefix + "." + tag;
			xmiWriter.startElement(namesc, fqtag);

			writeReference(receiver, "ClassifierRole");

			xmiWriter.endElement(namesc, fqtag);
		}

		final String actionTag = "action";
		final UAction action = element.getAction();

		if (action != null) {
			fqtag = prefix + "." + actionTag;

			xmiWriter.startElement(namesc, fqtag);

			idRegistry.writeObservable((IExObservable) action);

			xmiWriter.endElement(namesc, fqtag);
		}

		tag = "activator";
		final UMessage activator = element.getActivator();

		if (activator != null) {
			fqtag = prefix + "." + tag;

			xmiWriter.startElement(namesc, fqtag);

			writeReference(activator, "Message");

			xmiWriter.endElement(namesc, fqtag);
		}

		tag = "predecessor";
		List predecessors = element.getPredecessors();

		// Predecessors form a list, so writeModelElements writes the whole collection under the
		// "Message.predecessor" tag; a null list writes nothing.
		if (predecessors != null) {
			writeModelElements(predecessors, namesc, prefix, tag);
		}

		tag = "communicationConnection";
		final UAssociationRole communicationConnection = element.getCommunicationConnection();

		if (communicationConnection != null) {
			fqtag = prefix + "." + tag;
			xmiWriter.startElement(namesc, fqtag);

			writeReference(communicationConnection, "AssociationRole");

			xmiWriter.endElement(namesc, fqtag);
		}

		tag = "interaction";
		final UInteraction interaction = element.getInteraction();

		if (interaction != null) {
			fqtag = prefix + "." + tag;

			xmiWriter.startElement(namesc, fqtag);

			writeReference(interaction, "Interaction");

			xmiWriter.endElement(namesc, fqtag);
		}
	}

	public static Class loadClass(final String s) {

		try {
			// A class missing at run time becomes NoClassDefFoundError, so registerRules needs no
			// checked-exception handling.
			return Class.forName(s);
		}
		catch (final ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}
}
